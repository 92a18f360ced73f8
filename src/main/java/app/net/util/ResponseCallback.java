package app.net.util;

/**
 * Result of a request: the parsed object, or an error message.
 */
public interface ResponseCallback {

    void onSuccess(UtilHolder util, Object object);

    void onError(String error);
}
