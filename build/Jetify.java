import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

/**
 * Rewrites Support-Library AARs/JARs to AndroidX in place, as Gradle's android.enableJetifier does.
 * Run as a single-file program: java -cp JETIFIER_CLASSPATH build/Jetify.java a.aar b.aar ...
 */
public class Jetify {
  public static void main(String[] args) throws Exception {
    Processor processor = Processor.Companion.createProcessor3(
        ConfigParser.INSTANCE.loadDefaultConfig(),
        false, // reversedMode
        false, // rewritingSupportLib
        true,  // useFallbackIfTypeIsMissing
        false, // allowAmbiguousPackages
        false, // stripSignatures
        null); // dataBindingVersion
    for (String arg : args) {
      File in = new File(arg);
      File out = new File(in.getParentFile(), "jetified-" + in.getName());
      processor.transform2(Set.of(new FileMapping(in, out)), true, false);
      Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
      System.out.println("jetified " + in.getName());
    }
  }
}
