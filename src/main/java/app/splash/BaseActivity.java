/*
 * Provides a base screen that wraps each subclass layout in a shared frame with a title bar,
 * background images and a content area. onCreate installs that frame, binds its views in
 * initViews, and posts a task to the window's content view that sets contentLaidOut to true when
 * it runs. The overridden setContentView then inflates subclass layouts into contentLayout, so
 * subclasses must call it only after super.onCreate. Back and close clicks finish the activity,
 * and the status and navigation bar helpers change window colors according to the API level.
 */
package app.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mapweather.R;

import app.analytics.util.StringUtils;
import app.analytics.util.WeatherLog;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    public ImageView backButton;
    public ImageView shareButton;
    public ImageView baseBackground;
    public ImageView titleBackground;
    public TextView titleText;
    public RelativeLayout contentLayout;

    public ImageView closeButton;
    public FrameLayout contentRoot;
    public boolean contentLaidOut;
    /**
     * Static setter that stores the flag on the given activity and returns the same value, so a
     * caller can set and test it in one expression.
     */
    public static boolean setContentReady(BaseActivity base,boolean content){
        base.contentLaidOut=content;
        return content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The super call makes the base frame go through the platform method rather than the
        // override below, which would add into contentLayout before initViews has found it.
        super.setContentView(R.layout.baseactivity_layout);


        initViews();

        contentRoot = (FrameLayout) findViewById(android.R.id.content);
        // The runnable waits on the content view's queue, so contentLaidOut is still false while
        // onCreate runs and becomes true only when the posted task runs later on the UI thread.
        contentRoot.post(new Runnable() {
            @Override
            public void run() {
                setContentReady(BaseActivity.this,true);
                WeatherLog.logInfo("BaseActivity", "content 布局完成");

            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        Context context = this;
        // Inflated with no parent, so the layout attributes on the subclass root are ignored; the
        // view is then added to fill contentLayout in both directions.
        View view = LayoutInflater.from(context).inflate(layoutResID, null);
        contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitleRes(int titleRes) {
        titleText.setText(titleRes);
    }


    public void setTitleText(String text) {
        titleText.setText(text);
    }



    public void setNavigationBarBlack(){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                int color = getWindow().getNavigationBarColor();
                WeatherLog.logInfo("BaseActivity", "setNavigationBarBlack color:" + Integer.toHexString(color));
                // Example: an opaque bar color 0xFF3F51B5 gives "ff3f51b5", and the last six
                // digits split from the left into red "3f", yellow "51" and blue "b5"; a hex
                // string shorter than six digits, such as "0" for color 0, skips the check.
                String colorInt =Integer.toHexString(color);
                if(!app.analytics.util.StringUtils.isEmptyString(colorInt)&&colorInt.length()>=6){
                    String blue= colorInt.substring(colorInt.length()-2);
                    String yellow= colorInt.substring(colorInt.length()-4,colorInt.length()-2);
                    String red= colorInt.substring(colorInt.length()-6,colorInt.length()-4);
                    WeatherLog.logInfo("BaseActivity", "setNavigationBarBlack blue:" + blue + " yellow:" + yellow+" red:"+red);
                    int blueInt= Integer.parseInt(blue,16);
                    int yellowInt=Integer.parseInt(yellow,16);
                    int redInt=Integer.parseInt(red,16);
                    WeatherLog.logInfo("BaseActivity", "setNavigationBarBlack blueInt:" + blueInt + " yellowInt:" + yellowInt+" redInt:"+redInt);
                    // 33 is 0x21, the per-byte value of #FF212121 itself, so the bar is recolored
                    // only when some byte is above it; in the example blue b5 is 181 and the bar
                    // turns #FF212121, while 0xFF000000 stays unchanged.
                    if (blueInt>33||yellowInt>33||redInt>33){
                        getWindow().setNavigationBarColor(Color.parseColor("#FF212121"));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Must run after the base layout is set; only the back and close buttons get this activity as
     * their click listener, and the share button gets none here.
     */
    public final void initViews() {
        backButton = (ImageView) findViewById(R.id.titlebar_back);
        shareButton = (ImageView) findViewById(R.id.titlebar_share);
        closeButton = (ImageView) findViewById(R.id.titlebar_close);
        baseBackground = (ImageView) findViewById(R.id.baseactivity_bg);
        titleText = (TextView) findViewById(R.id.titlebar_text);
        titleBackground = (ImageView)findViewById(R.id.titlebar_bg);
        contentLayout = (RelativeLayout) findViewById(R.id.baseactivity_content);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Compared by reference with the bound views; clicks on any other view do nothing unless a
        // subclass overrides this method.
        if (view == backButton || view == closeButton) {
            finish();
        }
    }

    public final boolean isImmersiveSupported() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }

    /**
     * 设置状态栏为透明
     *
     */
    public void setStatusBarTransparent() {
        try {
            if (!isImmersiveSupported()) {
                return;
            }
            // Only API 20 reaches this branch, because 19 and below returned above; it gets the
            // translucent status flag instead of a colored bar.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // This call replaces the visibility flags set just above, so on API 23 and
                    // later LAYOUT_STABLE is dropped and dark status icons are requested over the
                    // white bar.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.setStatusBarColor(Color.WHITE);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // API 21 and 22 have no light status bar flag, so the bar takes the
                    // status_color_51 resource color instead of white.
                    window.setStatusBarColor(getResources().getColor(R.color.status_color_51));
                }

            }
            // Runs at every supported level after the status bar changes; an exception from either
            // step is printed and ignored.
            setNavigationBarBlack();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
