package app.analytics.util;

import android.util.Log;

/**
 * Holds the logger behind WeatherLog. Until setLogger is called, messages go to logcat.
 * trace and exception are logged at ASSERT, which FileLogger writes to its file.
 */
public class LoggerFactory {

    private static volatile LoggerBase logger = new LoggerBase() {
        @Override
        public boolean isLoggable(int priority) {
            return true;
        }

        @Override
        public void logInternal(int priority, String tag, String message, Throwable t) {
            Log.println(priority, tag, message);
        }
    };

    public static void setLogger(LoggerBase newLogger) {
        logger = newLogger;
    }

    public static Logger getLogger(String tag) {
        return new Logger(logger, tag);
    }

    /**
     * Decides which priorities are logged and where they go.
     */
    public abstract static class LoggerBase {
        public abstract boolean isLoggable(int priority);

        public abstract void logInternal(int priority, String tag, String message, Throwable t);
    }

    /**
     * A logger bound to a tag; messages are formatted with their args when there are any.
     */
    public static class Logger {
        private final LoggerBase base;
        private final String tag;

        Logger(LoggerBase base, String tag) {
            this.base = base;
            this.tag = tag;
        }

        public void verbose(String message, Object... args) {
            log(Log.VERBOSE, null, message, args);
        }

        public void debug(String message, Object... args) {
            log(Log.DEBUG, null, message, args);
        }

        public void info(String message, Object... args) {
            log(Log.INFO, null, message, args);
        }

        public void warning(String message, Object... args) {
            log(Log.WARN, null, message, args);
        }

        public void error(String message, Object... args) {
            log(Log.ERROR, null, message, args);
        }

        public void trace(String message, Object... args) {
            log(Log.ASSERT, null, message, args);
        }

        public void throwable(Throwable t, String message, Object... args) {
            log(Log.ERROR, t, message, args);
        }

        public void exception(Throwable t) {
            log(Log.ASSERT, t, null);
        }

        private void log(int priority, Throwable t, String message, Object... args) {
            if (!base.isLoggable(priority)) {
                return;
            }
            String text = String.valueOf(message);
            if (args != null && args.length > 0) {
                text = String.format(text, args);
            }
            if (t != null) {
                text = (message == null ? "" : text + "\n") + Log.getStackTraceString(t);
            }
            base.logInternal(priority, tag, text, t);
        }
    }
}
