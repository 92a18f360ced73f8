/*
 * Shows a web page in a WebView, chosen by the int intent extra "type": 1 sets the user-protocol
 * title and loads the agreement URL, and 2 sets the privacy title and loads the privacy URL. Both
 * URLs come from string resources.
 */
package com.android.fyweather.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import app.splash.BaseActivity;

import com.android.mapweather.R;

public class SettingVersionActivity extends BaseActivity{
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_version);
        setStatusBarTransparent();

        webView = (WebView) findViewById(R.id.content);
        try {
            Intent intent = getIntent();
            // A missing extra defaults to 0, which, like any value other than 1 or 2, sets no
            // title and loads nothing.
            int type = intent.getIntExtra("type", 0);
            if(type == 1){
                setTitleRes(R.string.right_tips_user_protocol);
                webView.loadUrl(getResources().getString(R.string.agreement_url));
            }else if(type == 2){
                setTitleRes(R.string.right_tips_private_policy);
                webView.loadUrl(getResources().getString(R.string.privacy_url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
