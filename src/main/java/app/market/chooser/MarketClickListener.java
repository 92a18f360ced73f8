/*
 * Handles a tap on one store in the chooser. When the dialog's checkbox is ticked, the store's
 * package is saved as the launcher default and persisted under "defualt_market". The store is then
 * opened either way.
 */
package app.market.chooser;

import android.view.View;

import app.analytics.util.PreferenceUtils;

public class MarketClickListener implements View.OnClickListener {

    public final MarketAdapter adapter;
    public final MarketLauncher.AppInfo appInfo;

    public MarketClickListener(MarketAdapter adapter, MarketLauncher.AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }
    @Override
    public void onClick(View view) {
        if(adapter.checkBox.isChecked()) {
            // 记住选择，下次默认打开该市场
            MarketLauncher.setDefaultMarket(adapter.launcher, appInfo.getPackageName());
            // launchPreferredMarket reads this key back on later runs.
            PreferenceUtils.putDefaultString(adapter.context, "defualt_market", MarketLauncher.getDefaultMarket(adapter.launcher));
        }
        // 打开应用市场
        adapter.launcher.openMarket(adapter.context, appInfo.getPackageName());
    }
}
