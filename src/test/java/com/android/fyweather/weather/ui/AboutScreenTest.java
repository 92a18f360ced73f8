package com.android.fyweather.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.android.mapweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About: version and the two links with their own titles. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    @Test
    public void showsVersionAndOpensBothPages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = about.findViewById(R.id.about_version);
        assertTrue(version.getText().toString().endsWith("1.0.0"));

        TextView links = about.findViewById(R.id.user_protocol_tv);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        String[][] expected = {
                {about.getString(R.string.agreement_url), about.getString(R.string.right_tips_user_protocol)},
                {about.getString(R.string.privacy_url), about.getString(R.string.right_tips_private_policy)}};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(expected[i][0], intent.getStringExtra("url"));
            assertEquals(expected[i][1], intent.getStringExtra("title"));
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(expected[i][1], ((TextView) web.findViewById(R.id.titlebar_text)).getText().toString());
            assertEquals(expected[i][0], shadowOf(web.webView).getLastLoadedUrl());
        }
    }
}
