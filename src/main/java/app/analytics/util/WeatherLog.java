/*
 * Static logging facade: each call gets a logger for the tag from LoggerFactory and forwards the
 * message and arguments. init installs FileLogger, which sends ordinary priorities to logcat and
 * writes ASSERT messages to a rotating file in the cache directory. Those file writes run on a
 * single background thread.
 */
package app.analytics.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WeatherLog {
    public static void logVerbose(String tag, String message, Object... args) {
        LoggerFactory.getLogger(tag).verbose(message, args);
    }

    public static void logInfo(String tag, String message, Object... args) {
        LoggerFactory.getLogger(tag).info(message, args);
    }

    public static void logDebug(String tag, String message, Object... args) {
        LoggerFactory.getLogger(tag).debug(message, args);
    }

    public static void logWarning(String tag, String message, Object... args) {
        LoggerFactory.getLogger(tag).warning(message, args);
    }

    public static void logTrace(String tag, String message, Object... args) {
        LoggerFactory.getLogger(tag).trace(message, args);
    }

    public static void logThrowable(String tag, Throwable t, String message, Object... args) {
        LoggerFactory.getLogger(tag).throwable(t, message, args);
    }

    public static void logError(String tag, String message, Object... args) {
        LoggerFactory.getLogger(tag).error(message, args);
    }

    public static void logException(String tag, Throwable t) {
        LoggerFactory.getLogger(tag).exception(t);
    }

    public static void init(Context context, boolean isDebug)
    {
        LoggerFactory.setLogger(new WeatherLog.FileLogger(context, isDebug));
    }

    public static class FileLogger extends LoggerFactory.LoggerBase {

        /**
         * A single worker keeps file writes in submission order and confines the SimpleDateFormat
         * below, which is not thread-safe, to one thread.
         */
        private final Executor writeExecutor = Executors.newSingleThreadExecutor();
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());

        private final Context context;
        /**
         * Flag passed to init; it gates every priority except ERROR and ASSERT, and also the
         * timing log after file writes.
         */
        private final Boolean loggable;


        FileLogger(Context context, boolean loggable) {
            this.context = context;
            this.loggable = loggable;
        }
        @Override
        public boolean isLoggable(int priority) {
            if(priority == Log.ASSERT || priority == Log.ERROR) {
                return true;
            }
            return loggable;
        }

        @Override
        public void logInternal(int priority, final String tag, String message, Throwable t) {

            // Messages under 4000 characters go out whole; ASSERT is the only priority written to
            // the file, and all others go to logcat.
            if(message.length() < 4000) {
                if(priority == Log.ASSERT) {
                    writeToFile(tag, message);
                } else {
                    Log.println(priority, tag, message);
                }
                return;
            }

            int length = message.length();
            // 一行一行打印
            for (int i = 0; i < length; i++) {
                // Longer messages are split per line, and each line into chunks of at most 4000
                // characters. E.g. 9000 characters with no newline give chunks 0-4000, 4000-8000
                // and 8000-9000. After a chunk ends at a newline, the loop's i++ skips that
                // newline character.
                int newLine = message.indexOf('\n', i);
                newLine = (newLine != -1) ? newLine : length;
                int end;
                do {
                    end = Math.min(newLine, i + 4000);
                    String part = message.substring(i, end);
                    if(priority == Log.ASSERT) {
                        writeToFile(tag, part);
                    } else {
                        Log.println(priority, tag, part);
                    }
                    i = end;
                } while (i < newLine);

            }
        }

        private void writeToFile(final String tag, final String message) {
            // Formatting, rotation and appending all happen inside the task, so the caller returns
            // at once and the timestamp reflects when the task runs, not when it was queued.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Date date = new Date();

                    String dateString = dateFormat.format(date);
                    String writeString = dateString + " " + tag + ": " + message;
                    File file = getLogFileByName("weatherlog.txt");

                    BufferedWriter bw = null;
                    FileWriter fw = null;
                    try {
                        // move the log aside once it reaches 1 MB
                        rotateFile(file, 1024 * 1024);
                        // true = append file
                        fw = new FileWriter(file, true);
                        bw = new BufferedWriter(fw);

                        bw.write(writeString);
                        bw.newLine();

                    } catch (IOException e) {
                    } catch (Exception e) {
                    } finally {
                        // Closing the BufferedWriter flushes it and also closes fw, so the second
                        // close has no further effect.
                        try {
                            if (bw != null)
                                bw.close();
                            if (fw != null)
                                fw.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }

                    if(loggable) {
                        // Elapsed time covers rotation and the write, measured from the Date
                        // created at the start of the task.
                        String logString = "<" + (System.currentTimeMillis() - date.getTime()) + " ms> " + message;
                        Log.d(tag, logString);
                    }
                }
            };
            writeExecutor.execute(runnable);


        }

        private File getLogFileByName(String fileName) {
            // Log and backup files sit in the same cache directory, so the rename in rotateFile
            // stays within one directory.
            File file = new File(FileUtils.getCacheDir(context), fileName);
            return file;
        }

        private boolean rotateFile(File file, long maxFileSize) {
            // Once the file reaches maxFileSize it becomes the single backup, replacing any older
            // one, and the next write starts a new file; returns whether it rotated.
            if(file != null && file.exists()) {
                long fileSize = file.length();
                if(fileSize >= maxFileSize) {
                    File bakFile = getLogFileByName("weather_bak.log");
                    if(bakFile.exists()) {
                        bakFile.delete();
                    }
                    file.renameTo(bakFile);
                    return true;
                }
            }
            return false;
        }

    }
}
