// Stand-in for the private "support.loader" SDK's ContextInstaller (a class-loader installer run in
// Application.attachBaseContext). Only the member the app calls; it installs nothing.
package support.loader;

import android.app.Application;

public class ContextInstaller {

    public static void install(Application application) {
    }
}
