/*
 * Retrofit CallAdapter that turns a Call into a CallLiveData, which enqueues the request once its
 * first observer becomes active and then posts an ApiResponse. responseType is the body type, such
 * as Foo for LiveData<ApiResponse<Foo>>, and tells Retrofit which converter to use.
 */
package e.e.a.net.livedata;

import androidx.lifecycle.LiveData;

import java.lang.reflect.Type;

import e.e.a.net.response.ApiResponse;
import retrofit2.Call;
import retrofit2.CallAdapter;

public class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>> {

    public final Type responseType;

    public LiveDataCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public LiveData<ApiResponse<R>> adapt(Call<R> call) {
        return new CallLiveData(this, call);
    }
}
