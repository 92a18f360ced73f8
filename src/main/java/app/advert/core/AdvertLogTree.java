package app.advert.core;

import java.util.ArrayList;

/**
 * Advert log tree class
 *
 */
public final class AdvertLogTree {

    public static final LogTree[] EMPTY_TREES = {
    };

    /**
     * Starts empty, so logging does nothing until trees are placed here.
     */
    public static volatile LogTree[] forest;

    /**
     * Dispatches every call to all trees in the forest.
     */
    public final static LogTree treeDispatcher;

    static {
        new ArrayList<>();
        forest = EMPTY_TREES;
        treeDispatcher = new LogTree() {

            @Override
            public void logDebug(String message, Object... args) {
                for (LogTree tree : forest) {
                    tree.logDebug(message, args);
                }
            }

            @Override
            public void logVerbose(String message, Object... args) {
                for (LogTree tree : forest) {
                    tree.logVerbose(message, args);
                }
            }
        };
    }

    /**
     * The tag is stored per thread in each tree, so other threads keep their own tag.
     */
    public static LogTree tag(String tag) {
        for (LogTree tree : forest) {
            tree.tagHolder.set(tag);
        }
        return treeDispatcher;
    }

    public static abstract class LogTree {
        /**
         * Set by AdvertLogTree.tag just before each dispatch on the same thread.
         */
        public final ThreadLocal<String> tagHolder = new ThreadLocal<>();

        /**
         * Log a debug message with optional format args.
         */
        public abstract void logDebug(String message, Object... args);

        /**
         * Log a verbose message with optional format args.
         */
        public abstract void logVerbose(String message, Object... args);
    }
}
