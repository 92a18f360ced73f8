/*
 * Wraps the outcome of one Retrofit call: data holds the body of a 2xx response, and errorMessage
 * describes anything else. For an HTTP error the message is the error body text, or the status
 * message when that is missing or blank. For a thrown failure it is the exception's message, or
 * its toString when the message is null.
 */
package e.e.a.net.response;

import android.util.Log;

import java.io.IOException;

import retrofit2.Response;

public class ApiResponse<T> {

    public T data;

    public String errorMessage;

    public ApiResponse(Response<T> response) {
        response.code();
        if (response.isSuccessful()) {
            // data can still be null, as for a 204 response with no body, and errorMessage stays
            // null on success.
            data = response.body();
        } else {
            errorMessage = null;
            if (response.errorBody() != null) {
                try {
                    // string() consumes the error body, so it can be read only once.
                    errorMessage = response.errorBody().string();
                } catch (IOException ignored) {
                    Log.e("ApiResponse", "error while parsing response:" + ignored.getMessage());
                }
            }
            if (errorMessage == null || errorMessage.trim().length() == 0) {
                errorMessage = response.message();
            }
        }
    }

    public ApiResponse(Throwable error) {
        errorMessage = error.getMessage() != null ? error.getMessage() : error.toString();
    }

}
