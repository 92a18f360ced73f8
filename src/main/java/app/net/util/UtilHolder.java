/*
 * Declares an empty class with no fields or methods, holding no state.
 */
package app.net.util;

public class UtilHolder {
}
