/*
 * Adapts Retrofit's callback to a CallLiveData. Any HTTP response, successful or not, becomes an
 * ApiResponse built from the Response, and a transport or conversion failure becomes one built
 * from the Throwable. Both are passed to deliver, which uses postValue, so observers receive them
 * on the main thread.
 */
package e.e.a.net.livedata;

import e.e.a.net.response.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallCallback implements Callback {
    public final CallLiveData liveData;

    public CallCallback(CallLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onResponse(Call call, Response response) {
        liveData.deliver(new ApiResponse(response));
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        liveData.deliver(new ApiResponse(throwable));
    }
}
