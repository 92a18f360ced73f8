/*
 * Declares the radar endpoint: a plain-text POST to a fixed path, returning the whole Retrofit
 * Response through an Observable.
 */
package app.weather.data;

import com.android.fyweather.common.bean.RadarPicBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RadarApi {

    @Headers("Content-type:text/plain;charset=UTF-8")
    @POST("zmDbServer/3.0/")
    Observable<Response<RadarPicBean>> getRadar(@Body RequestBody body);
}
