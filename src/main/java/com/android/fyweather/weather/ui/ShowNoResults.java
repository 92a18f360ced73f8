/*
 * Shows the none-found state after an online search returned nothing. Whichever of cityAdapter and
 * localCityAdapter is attached to the list gets an empty list for this task's input; then the list
 * is hidden and noCityText shows the search_none text.
 */
package com.android.fyweather.weather.ui;

import android.view.View;

import com.android.fyweather.common.bean.CityBean;
import com.android.fyweather.weather.adapter.CityAdapter;
import com.android.fyweather.weather.adapter.LocalCityAdapter;
import com.android.mapweather.R;

import java.util.ArrayList;

public class ShowNoResults implements Runnable {

    public final SearchTask searchTask;

    public ShowNoResults(SearchTask searchTask) {
        this.searchTask = searchTask;
    }

    @Override
    public void run() {
        // Hides the spinner from runCitySearch; the list is shown only for the adapter refresh and
        // hidden again below.
        searchTask.cityAdd.loadingBar.setVisibility(View.GONE);
        searchTask.cityAdd.cityList.setVisibility(View.VISIBLE);
        if (searchTask.cityAdd.cityAdapter != null
                && (searchTask.cityAdd.cityList.getAdapter() instanceof CityAdapter)) {
            searchTask.cityAdd.cityAdapter.setData(searchTask.input, new ArrayList<CityBean>());

            searchTask.cityAdd.cityAdapter.notifyDataSetChanged();
        }
        if (searchTask.cityAdd.localCityAdapter != null && (searchTask.cityAdd.cityList.getAdapter() instanceof LocalCityAdapter)) {
            searchTask.cityAdd.localCityAdapter.setData(searchTask.input, new ArrayList<CityBean>());

            searchTask.cityAdd.localCityAdapter.notifyDataSetChanged();
        }
        searchTask.cityAdd.cityList.setVisibility(View.GONE);
        if (searchTask.cityAdd.searchHintView != null) {
            searchTask.cityAdd.searchHintView.setVisibility(View.GONE);
        }
        if (searchTask.cityAdd.noCityText != null) {
            searchTask.cityAdd.noCityText.setText(R.string.search_none);
            searchTask.cityAdd.noCityText.setVisibility(View.VISIBLE);
        }
    }
}
