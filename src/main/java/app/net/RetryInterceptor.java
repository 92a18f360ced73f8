package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Repeats a request up to maxRetry more times after an I/O failure and, when retryOnFailure is
 * set, after an unsuccessful response.
 */
public class RetryInterceptor implements Interceptor {

    public final int maxRetry;
    public final boolean retryOnFailure;

    public RetryInterceptor(int maxRetry, boolean retryOnFailure) {
        this.maxRetry = maxRetry;
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retries = 0;
        while (true) {
            try {
                Response response = chain.proceed(request);
                if (response.isSuccessful() || !retryOnFailure || retries >= maxRetry) {
                    return response;
                }
                response.close();
            } catch (IOException e) {
                if (retries >= maxRetry) {
                    throw e;
                }
            }
            retries++;
        }
    }
}
