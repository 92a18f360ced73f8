/*
 * Retrofit interface with two POST calls on the same relative path, each sending a prebuilt string
 * body and expecting a Gson JsonObject; the two differ only in method name.
 */
package e.e.a.net.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    @POST("xmbServer/3.0/")
    Call<JsonObject> submitTask(@Body String body);

    @POST("xmbServer/3.0/")
    Call<JsonObject> fetchTaskStatus(@Body String body);

}
