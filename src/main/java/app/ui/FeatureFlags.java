/*
 * Holds one flag, parsed from a fixed literal, so always true.
 */
package app.ui;

public final class FeatureFlags {
    public static final boolean enabled =
            Boolean.parseBoolean("true");
}
