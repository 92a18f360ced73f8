package app.main.viewmodel;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.amap.api.maps.model.LatLng;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.RadarPicBean;

import advert.comm.AdvertResponse;
import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.DateUtils;
import app.analytics.util.ThreadCompat;
import app.analytics.util.WeatherLog;
import app.net.gson.HttpConfig;
import app.net.gson.Resource;
import app.util.ThreadPools;
import app.weather.data.AdvertRepository;
import app.weather.data.WeatherRepository;
import app.weather.db.WeatherStore;
import app.weather.model.CityMapInfo;
import app.weather.news.NewsApi;
import app.weather.news.NewsRepository;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Holds the main screen's LiveData streams: located city, weather, top news, radar frames and
 * adverts. Each loader fetches through a repository or a thread pool. Results reached on the main
 * thread are published with setValue, and results from background threads with postValue. Rx
 * subscriptions are gathered in disposables through addDisposable. onCleared disposes that
 * container and sets it to null, after which new subscriptions are no longer tracked.
 */
public class MainViewModel extends AndroidViewModel {

  public MainViewModel(Application application) {
    super(application);
  }

  public CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Set to false by LocateTask when a location result arrives.
   */
  public boolean locating;
  public MutableLiveData<MyCityBean> cityLive = new MutableLiveData<>();

  public MyCityBean getCurrentCity() {
    return WeatherStore.getInstance(getApplication()).queryLocatedCity();
  }

  public MutableLiveData<MyCityBean> getCityLiveData() {
    return cityLive;
  }

  /**
   * Records an analytics event, then runs the location off the calling thread. The outcome arrives
   * later through cityLive.
   */
  public void refreshLocation() {
    DataAnalyticsUtils.onEvent(getApplication(), "weather_location");
    ThreadPools.executeCpuTask(new LocateTask(this));
  }

  public void postCurrentCity(MyCityBean myCityBean) {
    cityLive.postValue(myCityBean);
  }

  public MutableLiveData<Resource<CityWeatherInfoBean>> weatherLive = new MutableLiveData<>();

  public MutableLiveData<Resource<CityWeatherInfoBean>> getWeatherLiveData() {
    return weatherLive;
  }

  /**
   * An empty cityId is logged and ignored. Results are observed on the main thread, so setValue is
   * allowed. Null resources and errors are dropped, and weatherLive keeps its last value.
   */
  public void loadCityWeather(Context context, String cityId) {
    if (TextUtils.isEmpty(cityId)) {
      WeatherLog.logInfo("MainViewModel", "requestCityWeather cityId is null");
      return;
    }
    WeatherRepository.getInstance()
        .getCityWeather(context, cityId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Observer<Resource<CityWeatherInfoBean>>() {
              @Override
              public void onSubscribe(Disposable d) {
                addDisposable(d);
              }

              @Override
              public void onNext(Resource<CityWeatherInfoBean> resource) {
                if (resource != null) {
                  weatherLive.setValue(resource);
                }
              }

              @Override
              public void onError(Throwable e) {}

              @Override
              public void onComplete() {}
            });
  }

  /**
   * Same flow as loadCityWeather, keyed by coordinates instead of a city id, and it publishes to
   * the same weatherLive.
   */
  public void loadWeatherByLocation(Context context, double latitude, double longitude) {
    WeatherRepository.getInstance()
        .getWeatherByLocation(context, latitude, longitude)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Observer<Resource<CityWeatherInfoBean>>() {
              @Override
              public void onSubscribe(Disposable d) {
                addDisposable(d);
              }

              @Override
              public void onNext(Resource<CityWeatherInfoBean> resource) {
                if (resource != null) {
                  weatherLive.setValue(resource);
                }
              }

              @Override
              public void onError(Throwable e) {}

              @Override
              public void onComplete() {}
            });
  }

  public boolean isNewsLoaded() {
    return NewsRepository.getInstance().hasDetails();
  }

  /**
   * The load result is only logged; nothing is published from here.
   */
  public void refreshNews() {
    NewsRepository.getInstance()
        .loadChannels(
            new NewsRepository.LoadCallback() {
              @Override
              public void onSuccess() {
                WeatherLog.logInfo("News", "onSuccess");
              }

              @Override
              public void onFail() {}
            });
  }

  public AdvertResponse.AdvertDetail topNews;
  public MutableLiveData<AdvertResponse.AdvertDetail> topNewsLive = new MutableLiveData<>();

  public LiveData<AdvertResponse.AdvertDetail> getTopNewsLiveData() {
    return topNewsLive;
  }

  public AdvertResponse.AdvertDetail getTopNews() {
    return topNews;
  }

  public boolean hasTopNewsUrl() {
    return !(topNews == null || TextUtils.isEmpty(topNews.clickUrl));
  }

  /**
   * Fetches on the IO pool and switches to the UI thread to publish. Both topNews and topNewsLive
   * are set there, so they change together. A null or empty response leaves both untouched.
   */
  public void loadTopNews(Context context) {
    ThreadPools.executeIoTask(
        new Runnable() {
          @Override
          public void run() {
            final AdvertResponse newsRespBean = NewsApi.getNewsByChannel(context, "A_1100", "");
            if (newsRespBean != null) {
              ArrayList<AdvertResponse.AdvertDetail> details = newsRespBean.details;
              if (details != null && details.size() > 0) {
                ThreadCompat.runOnUiThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        topNews = newsRespBean.details.get(0);
                        topNewsLive.setValue(newsRespBean.details.get(0));
                      }
                    });
              }
            }
          }
        });
  }

  public long lastRefreshTime;
  /**
   * 20 × 60 × 1000 = 1,200,000 ms, which is 20 minutes.
   */
  public long refreshIntervalMs = 20 * 60 * 1000;
  public CityMapInfo radarData = new CityMapInfo();
  public MutableLiveData<CityMapInfo> radarLive = new MutableLiveData<>();

  public LiveData getRadarLive() {
    return radarLive;
  }

  public CityMapInfo getRadarData() {
    return radarData;
  }

  public boolean isRefreshExpired() {
    // Stays false until a radar load has completed, because lastRefreshTime starts at 0. For
    // example, with the last load at T and now at T + 1,300,000 ms, it returns true.
    return lastRefreshTime != 0 && System.currentTimeMillis() - lastRefreshTime > refreshIntervalMs;
  }

  public boolean hasRadarImages() {
    return radarData != null && radarData.bitmaps != null && radarData.bitmaps.size() > 0;
  }

  public void loadRadarPic(Context context) {
    WeatherLog.logInfo("MainViewModel", "getRadarPic requestRadarPic");
    // subscribeOn(io) with no observeOn means processRadarData and its blocking downloads run on
    // an IO thread, which is why it uses postValue.
    WeatherRepository.getInstance()
        .getRadarPic(context)
        .subscribeOn(Schedulers.io())
        .subscribe(
            new Observer<Response<RadarPicBean>>() {
              @Override
              public void onSubscribe(Disposable d) {
                addDisposable(d);
              }

              @Override
              public void onNext(Response<RadarPicBean> response) {
                if (response != null
                    && response.isSuccessful()
                    && response.body().getData() != null) {
                  MainViewModel.this.processRadarData(context, response.body().getData());
                }
              }

              @Override
              public void onError(Throwable e) {}

              @Override
              public void onComplete() {}
            });
  }

  /**
   * The first loop sets state to the largest index whose timestamp is already past, or -1 if none
   * is. For example, with frames at 10:00, 10:06 and 10:12 and the time now 10:08, state is 1. It
   * also records an hour:minute label for each frame.
   */
  public final void processRadarData(Context context, final List<RadarPicBean.DataBean> listBeanList) {
    if (null != listBeanList && listBeanList.size() > 0) {
      radarData.cityCodes = new ArrayList<>();
      radarData.state = -1;
      int i = -1;
      for (RadarPicBean.DataBean dataBean : listBeanList) {
        ++i;
        long millis = DateUtils.dateStringToMillis(dataBean.getImgTimePoint());
        if (System.currentTimeMillis() > millis) {
          radarData.state = i;
        }
        radarData.cityCodes.add(DateUtils.formatHourMinute(millis));
      }

      radarData.bitmaps = new ArrayList<>();
      // Only the first entry's points are used, and they must split into exactly four parts. For
      // example, "[30.1,120.2,31.5,121.8]" gives bounds (30.1, 120.2) and center (31.5, 121.8).
      // Any other count leaves center and bounds as they were.
      String[] pointStr = listBeanList.get(0).getPoints().split(",");
      if (pointStr.length == 4) {
        radarData.center =
            new LatLng(
                Double.valueOf(pointStr[2]),
                Double.valueOf(pointStr[3].replace("]", "")));
        radarData.bounds =
            new LatLng(
                Double.valueOf(pointStr[0].replace("[", "")), Double.valueOf(pointStr[1]));
      }
      long startTime = System.currentTimeMillis();
      i = 0;
      // The index advances for every entry, including empty URLs and failed downloads. The early
      // post therefore happens only when entry 0 itself downloads, so the first frame shows before
      // the rest load.
      for (RadarPicBean.DataBean dataBean : listBeanList) {
        String url = dataBean.getImgUrl();
        if (TextUtils.isEmpty(url)) {
          ++i;
        } else {
          Bitmap bitmap = downloadBitmap(url);
          if (bitmap != null) {
            // A new list is built for each added frame, so a list already posted to observers is
            // not changed in place.
            ArrayList<Bitmap> frames = new ArrayList<>(radarData.bitmaps);
            frames.add(bitmap);
            radarData.bitmaps = frames;
            if (i == 0) {
              WeatherLog.logInfo("MainViewModel", "getRadarPic first image");
              radarLive.postValue(radarData);
            }
          }
          ++i;
        }
      }
      WeatherLog.logInfo(
          "MainViewModel",
          "getRadarPic image location : "
              + radarData.center
              + " -- "
              + radarData.bounds
              + "  cost: "
              + (System.currentTimeMillis() - startTime));
      HashMap<String, String> map = new HashMap<>();
      map.put("event", "" + (System.currentTimeMillis() - startTime));
      DataAnalyticsUtils.onEventWithParams(context, "radar_pic_cost_time", map);
      // The final post and the refresh time happen only when the list was non-empty; an empty or
      // null list changes nothing.
      radarLive.postValue(radarData);
      lastRefreshTime = System.currentTimeMillis();
    }
  }

  /**
   * A synchronous call that must run off the main thread. Each call builds a new client with the
   * shared SSL socket factory. It returns null on a malformed URL, an IO error, OutOfMemoryError
   * or undecodable image data, and the stream is closed in finally with close errors ignored.
   */
  public Bitmap downloadBitmap(String urlStr) {
    InputStream inputStream = null;
    Bitmap bitmap = null;

    try {
      long times = System.currentTimeMillis();
      URL url = new URL(urlStr);
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.sslSocketFactory(HttpConfig.getSslSocketFactory());
      OkHttpClient okHttpClient = builder.build();
      Request request = (new Request.Builder()).url(url).build();
      ResponseBody body = okHttpClient.newCall(request).execute().body();
      inputStream = body.byteStream();
      WeatherLog.logInfo(
          "MainViewModel",
          "getRadarPic  download : url=" + urlStr + " cost=" + (System.currentTimeMillis() - times));
      long decodeStart = System.currentTimeMillis();
      bitmap = BitmapFactory.decodeStream(inputStream);
      WeatherLog.logInfo(
          "MainViewModel", "getRadarPic  decode  cost=" + (System.currentTimeMillis() - decodeStart));
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (OutOfMemoryError w) {
      w.printStackTrace();
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (Exception e) {
      }
    }

    return bitmap;
  }

  public MutableLiveData<AdvertResponse[]> advertLive = new MutableLiveData<>();
  /**
   * Four slots, filled by index; an index outside 0–3 throws when a response is stored.
   */
  public AdvertResponse[] adverts = new AdvertResponse[4];
  public int advertCount = 0;

  public LiveData<AdvertResponse[]> getAdvertLiveData() {
    return advertLive;
  }

  public void loadAdvert(Context context, int index) {
    // The counter restarts at each call and rises by one for each answer or error. advertLive is
    // set once it reaches 4, carrying the same array object that getAdvertList returns.
    advertCount = 0;
    AdvertRepository.getInstance()
        .loadAdvert(context, index)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Observer<AdvertResponse>() {
              @Override
              public void onSubscribe(Disposable d) {
                addDisposable(d);
              }

              @Override
              public void onNext(AdvertResponse advertResponse) {
                adverts[index] = advertResponse;
                advertCount++;

                WeatherLog.logInfo("lifeAdvert", " onNext");
                // publish once all four slots have answered
                if (advertCount >= 4) {
                  advertLive.setValue(adverts);
                }
              }

              @Override
              public void onError(Throwable e) {
                // Errors count toward the four and publish like a normal answer when they are
                // the fourth.
                adverts[index] = null;
                advertCount++;
                if (advertCount >= 4) {
                  advertLive.setValue(adverts);
                }
              }

              @Override
              public void onComplete() {
                WeatherLog.logInfo("lifeAdvert", " onComplete");
              }
            });
  }

  /**
   * Writes the message twice: as info under a fixed tag with the given tag prefixed, and as an
   * error under the given tag. Logging exceptions are printed and dropped.
   */
  public static void logTagged(String tag, String msg) {
    try {
      WeatherLog.logInfo("jdoe", tag + " " + msg);
      WeatherLog.logError(tag, msg);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCleared() {
    super.onCleared();
    if (disposables != null) {
      disposables.dispose();
      // Nulling the field makes later addDisposable calls do nothing, so subscriptions started
      // after clearing are not tracked or disposed.
      disposables = null;
    }
  }

  public void addDisposable(Disposable disposable) {
    if (disposables != null) {
      disposables.add(disposable);
    }
  }

  public AdvertResponse[] getAdvertList() {
    return adverts;
  }
}
