package app.weather.data;

import com.android.fyweather.common.bean.RadarPicBean;

import k.b0;

import o.r;
import o.y.i_2;
import o.y.l_2;

/**
 * ApiClient keeps the instance built with zmDbUrl and GsonConverterFactory.
 */
public interface RadarApi {

    @i_2("Content-type:text/plain;charset=UTF-8")
    @l_2("zmDbServer/3.0/")
    f.a.f_2<r<RadarPicBean>> getRadar(@o.y.a b0 body);
}
