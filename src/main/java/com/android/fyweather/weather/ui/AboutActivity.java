/*
 * Shows the about screen. onCreate fills in the app's version line and appends two clickable
 * links, one for the user agreement and one for the privacy policy, to a text view; each link
 * opens WebViewActivity with its URL and title as extras. onDestroy releases the logo bitmap if
 * one was set, and onPause/onResume pass the activity to the analytics helper.
 */
package com.android.fyweather.weather.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mapweather.R;
import com.selrelia.android.utils.AppUtils;

import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.SystemUtils;
import app.splash.BaseActivity;

import java.util.Locale;

public class AboutActivity extends BaseActivity {

    public TextView aboutWebText;
    public ImageView aboutWebLogo;
    /**
     * Nothing in this class assigns it. onDestroy recycles it only when it is non-null and not yet
     * recycled, then clears the reference so a second onDestroy pass cannot recycle it twice.
     */
    public Bitmap logoBitmap = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setStatusBarTransparent();
        setTitleRes(R.string.weather_setting_item_about);

        aboutWebText = (TextView)findViewById(R.id.about_web_text);
        aboutWebLogo = (ImageView) findViewById(R.id.about_web_logo);

        SystemUtils.isSupported();

        // A failure while reading the version name only prints a stack trace. The rest of
        // onCreate, including the protocol links, still runs.
        try {
            TextView version = (TextView) findViewById(R.id.about_version);
            String versionString = getResources().getString(R.string.about_activity_version);
            // The localized label and the version name are joined with one space.
            version.setText(versionString + " " + AppUtils.getAppVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        appendProtocolLinks(this, (TextView) findViewById(R.id.user_protocol_tv));
    }

    /**
     * Builds one SpannableString per link, each span covering the whole text so every character of
     * the phrase is clickable. It then appends to whatever the text view already shows: a space,
     * the agreement link, the localized "and" word padded with spaces, and the privacy link. An
     * exception is printed, and the view keeps whatever was appended before it.
     */
    public final void appendProtocolLinks(final Context context, TextView textView) {
        try {
            String  userProtocolText = context.getResources().getString(R.string.right_tips_user_protocol);
            SpannableString userSpannable = new SpannableString(userProtocolText);
            String  privacyPolicyText = context.getResources().getString(R.string.right_tips_private_policy);
            SpannableString privacySpannable = new SpannableString(privacyPolicyText);
            userSpannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // getString resolves through the enclosing activity while startActivity uses
                    // the passed context; onCreate passes this, so both are the same activity.
                    String url = getString(R.string.agreement_url);
                    Intent intent = new Intent();
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", getString(R.string.right_tips_user_protocol));
                    // If a WebViewActivity is already at the top of the stack, the intent goes to
                    // it instead of creating a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Replaces the default link color with the app's link color and keeps the
                    // underline. The privacy span below draws the same way.
                    ds.setColor(context.getResources().getColor(R.color.smsmms_link_text_color));
                    ds.setUnderlineText(true);
                }
            }, 0, userSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacySpannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
                    String url = getString(R.string.privacy_url);
                    Intent intent = new Intent();
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title",getString(R.string.right_tips_private_policy));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.smsmms_link_text_color));
                    ds.setUnderlineText(true);
                }
            }, 0, privacySpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive
            // taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.append(" ");
            textView.append(userSpannable);
            textView.append(" "+context.getResources().getString(R.string.right_tips_and)+" ");
            textView.append(privacySpannable);
        }catch(Exception e){e.printStackTrace();}
    }

    @Override
    public void onPause() {
        super.onPause();
        DataAnalyticsUtils.onPauseIfAllowed(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DataAnalyticsUtils.onResumeIfAllowed(this);
    }
}
