// Stand-in for the AMap 3D map SDK activity com.amap.api.maps.offlinemap.OfflineMapActivity (offline map download screen).
package com.amap.api.maps.offlinemap;

import android.app.Activity;

public class OfflineMapActivity extends Activity {
    public void showScr() {
    }
}
