/*
 * Declares a single no-argument hook invoked once work completes.
 */
package advert.callback;

public interface Callback {
    void onDone();
}
