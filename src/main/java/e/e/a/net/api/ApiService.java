package e.e.a.net.api;

import e.d.c.m_2;

import retrofit2.Call;
import retrofit2.http.Body;

public interface ApiService {

    /**
     * Both calls post to the same URL. Only the request code in the body built by WeatherApi
     * differs.
     */
    @o.y.l_2("https://xmb.weather.example/xmbServer/3.0/")
    Call<m_2> submitTask(@Body String body);

    @o.y.l_2("https://xmb.weather.example/xmbServer/3.0/")
    Call<m_2> fetchTaskStatus(@Body String body);

}
