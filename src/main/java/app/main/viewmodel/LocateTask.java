/*
 * Runs one non-interactive domestic location through AutoLocator and turns the listener result
 * into a post on the view model's cityLive. A null bean, or an exception, posts an empty
 * MyCityBean. A bean without a cityId posts its coordinates only when at least one is non-zero.
 * With a cityId, the code is saved, and only a changed city posts the stored located city and
 * refreshes widgets.
 */
package app.main.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.util.LocationUtils;
import app.location.base.BaseLocator;
import app.location.base.LocationBean;
import app.location.base.CityLocatedListener;
import app.location.control.AutoLocator;
import app.weather.db.WeatherStore;
import app.widget.dualcity.WidgetUpdater;

import com.android.fyweather.common.bean.MyCityBean;

public class LocateTask implements Runnable {
  public final MainViewModel viewModel;

  public LocateTask(MainViewModel viewModel) {
    this.viewModel = viewModel;
  }

  public void run() {
    AutoLocator locator = AutoLocator.getInstance();
    locator.setInteractive(false);
    BaseLocator.LocationMode mode = BaseLocator.LocationMode.Domestic_location;
    locator.startLocation(
        viewModel.getApplication(),
        new CityLocatedListener() {
          @Override
          public void onLocated(Context context, LocationBean bean) {
            // Cleared before any check, so every outcome, including the early returns, ends the
            // locating state.
            viewModel.locating = false;
            try {
              if (null == bean) {
                viewModel.cityLive.postValue(new MyCityBean());
                return;
              }
              if (TextUtils.isEmpty(bean.cityId)) {
                // A fix of exactly 0.0, 0.0 is treated as no position and gives an empty bean
                // instead of coordinates.
                if (bean.longitude != 0.0 || bean.latitude != 0.0) {
                  MainViewModel.logTagged("MainViewModel", "onLocated: longitude");
                  MyCityBean mCity = new MyCityBean();
                  mCity.latitude = String.valueOf(bean.latitude);
                  mCity.longitude = String.valueOf(bean.longitude);
                  viewModel.cityLive.postValue(mCity);
                } else {
                  viewModel.cityLive.postValue(new MyCityBean());
                }
                return;
              }
              LocationUtils.saveCityCode(context, bean.cityId);
              MainViewModel.logTagged("MainViewModel", "onLocated: " + bean.cityId + " isChange=" + bean.changed);
              // 没改变就不需要更新了
              if (!bean.changed) {
                // An unchanged city posts nothing, so observers keep the value they already have.
                return;
              }
              // 如果定位到的城市改变了
              try {
                // The store is read again because saveLocatedCity has just written the new located
                // city there.
                MyCityBean mCity = WeatherStore.getInstance(context).queryLocatedCity();
                viewModel.cityLive.postValue(mCity);
              } catch (Exception e) {
                e.printStackTrace();
              }
              // 定位到的城市变了，也要更新Widget
              WidgetUpdater.sendUpdateBroadcasts(context);
            } catch (Exception e) {
              e.printStackTrace();
              viewModel.cityLive.postValue(new MyCityBean());
            }
          }
        },
        mode);
  }
}
