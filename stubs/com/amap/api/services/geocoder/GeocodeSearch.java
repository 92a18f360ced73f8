// Stand-in for the AMap search SDK class com.amap.api.services.geocoder.GeocodeSearch. AMap's
// reverse geocoding needs its servers, so this one asks Android's Geocoder. The asynchronous form
// answers on the main thread with AMap's codes: 1000 success, 1902 an I/O failure.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws IOException {
        List<Address> list = new Geocoder(context, Locale.getDefault())
                .getFromLocation(query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
        return new RegeocodeAddress(list == null || list.isEmpty() ? null : list.get(0));
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress address = null;
                int code = 1000;
                try {
                    address = getFromLocation(query);
                } catch (IOException e) {
                    code = 1902;
                }
                final RegeocodeResult result = new RegeocodeResult(query, address);
                final int rCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(result, rCode);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }
}
