/*
 * Retrofit factory that supplies a LiveDataCallAdapter for service methods declared as
 * LiveData<ApiResponse<T>>, passing T on as the body type.
 */
package e.e.a.net.livedata;

import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import e.e.a.net.response.ApiResponse;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class ResponseCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit factory) {
        // Returning null lets Retrofit try the next registered factory for other return types,
        // such as Call.
        if (CallAdapter.Factory.getRawType(returnType) != LiveData.class) {
            return null;
        }

        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);

        Class<?> rawObservableType = getRawType(observableType);
        // LiveData<String> fails here, and LiveData with a raw ApiResponse fails the next check;
        // LiveData<ApiResponse<Foo>> passes with body type Foo.
        if (rawObservableType != ApiResponse.class)
            throw new IllegalArgumentException("type must be a resource");
        if (!(observableType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("resource must be parameterized");
        }
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) observableType);
        return new LiveDataCallAdapter<>(bodyType);
    }
}
