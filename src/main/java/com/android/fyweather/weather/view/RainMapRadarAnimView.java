/*
 * Converts a WeatherRadarBean's per-minute rain series into labelled points and hands them to a
 * RainMapRadarLineView that fills this layout's width. drawRadarData parses mDataSeries as a JSON
 * array of numeric strings and labels point i with the HH:mm time i minutes after mServerTime. It
 * then appends one extra point and picks line mode 0 when mWeather is RAIN, 1 otherwise.
 * updateRadar and drawRadarData both return false on every path, so callers learn nothing from the
 * result.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.android.fyweather.common.bean.WeatherRadarBean;

import app.analytics.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class RainMapRadarAnimView extends RelativeLayout {

    public RainMapRadarLineView lineView;

    public RainMapRadarAnimView(Context context) {
        super(context);
        initView(context);
    }

    public RainMapRadarAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        lineView = new RainMapRadarLineView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(lineView, layoutParams);
    }

    public boolean updateRadar(WeatherRadarBean radarInfo) {
        if (radarInfo == null) return false;

        drawRadarData(radarInfo);
        return false;
    }

    /**
     * Returns the largest entry, or 0 for an empty string, an all-negative series or unparseable
     * JSON. Empty entries are skipped, and an unparseable entry stops the scan, keeping the
     * maximum found so far.
     */
    public final float findMaxValue(String mDataSeries) {
        float maxValue = 0f;
        if (TextUtils.isEmpty(mDataSeries)) {
            return maxValue;
        }

        try {
            JSONArray jsonArray = new JSONArray(mDataSeries);

            for (int i = 0; i < jsonArray.length(); i++) {
                RainMapRadarLineView.RainMapPoint data = new RainMapRadarLineView.RainMapPoint();
                String radar = jsonArray.optString(i);
                if (!TextUtils.isEmpty(radar)) {
                    float rainValue = Float.parseFloat(radar);
                    if (maxValue < rainValue) {
                        maxValue = rainValue;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return maxValue;
    }

    public final boolean drawRadarData(WeatherRadarBean radarInfo) {
        if (radarInfo == null || TextUtils.isEmpty(radarInfo.mDataSeries)) {
            return false;
        }

        List<RainMapRadarLineView.RainMapPoint> dataSet = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // mServerTime is in seconds; parsed before the try, so a non-numeric value is thrown to the
        // caller.
        long serverTime = Long.parseLong(radarInfo.mServerTime) * 1000;
        long curTime = System.currentTimeMillis();
        // Whole minutes elapsed since the server time, e.g. server time 10:00 and now 10:07:40
        // give 7; maxValueAfterNow counts only points from that index on.
        int minuteGap = (int) ((curTime - serverTime) / (1000 * 60));
        float maxValue = findMaxValue(radarInfo.mDataSeries);
        try {
            JSONArray jsonArray = new JSONArray(radarInfo.mDataSeries);
            float maxValueAfterNow = 0f;

            for (int i = 0; i < jsonArray.length(); i++) {
                RainMapRadarLineView.RainMapPoint data = new RainMapRadarLineView.RainMapPoint();
                // Unlike findMaxValue, one empty or non-numeric entry throws NumberFormatException
                // here, which aborts the whole build and leaves lineView with its previous data.
                float rainValue = Float.parseFloat(jsonArray.optString(i));
                if (maxValueAfterNow < rainValue && i >= minuteGap) {
                    maxValueAfterNow = rainValue;
                }
                // Three values starting at 10:00 give labels 10:00, 10:01 and 10:02, and the
                // appended point below becomes 10:03.
                data.label = DateUtils.formatMillisWith(
                        serverTime + (i * 60 * 1000), format);
                data.rainValue = rainValue;
                dataSet.add(data);
            }

            // 增加最后一个点，数值沿用最后一个数据
            RainMapRadarLineView.RainMapPoint data = new RainMapRadarLineView.RainMapPoint();
            // For an empty array the index is -1, optString returns an empty string and parseFloat
            // throws, so lineView is not updated.
            float rainValue = Float.parseFloat(jsonArray.optString(jsonArray.length() - 1));
            data.label = DateUtils.formatMillisWith(
                    serverTime + ((jsonArray.length()) * 60 * 1000), format);
            data.rainValue = rainValue;
            dataSet.add(data);

            // Reached only when every point parsed, so the line view never receives a partial
            // series.
            lineView.setData(dataSet, "RAIN".equals(radarInfo.mWeather) ? 0 : 1);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return false;
    }
}
