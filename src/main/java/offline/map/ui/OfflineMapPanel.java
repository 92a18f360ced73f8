/*
 * Abstract base for panels hosted by an OfflineMapActivity: subclasses supply the layout, view
 * binding, update and release, while the activity given to setActivity backs showScreen and
 * dpToPx.
 */
package offline.map.ui;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.maps.offlinemap.OfflineMapActivity;

public abstract class OfflineMapPanel {
   public OfflineMapActivity activity = null;

   public final void setActivity(OfflineMapActivity activity) {
      this.activity = activity;
   }

   public abstract void attachView(View view);

   public abstract void release();

   public final void showScreen() {
      this.activity.showScr();
   }

   public abstract void update();

   public boolean isAvailable() {
      return true;
   }

   public abstract RelativeLayout getRootLayout();

   public final int dpToPx(float dp) {
      Activity activity = this.activity;
      // Scales by densityDpi / 160 and rounds half up, so 10 dp at 320 dpi gives 20 px; with no
      // activity the dp value is only truncated.
      return activity != null?(int)(dp * ((float)activity.getResources().getDisplayMetrics().densityDpi / 160.0F) + 0.5F):(int)dp;
   }
}
