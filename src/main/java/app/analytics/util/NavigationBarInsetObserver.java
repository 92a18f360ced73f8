/*
 * Treats the bottom margin of a LinearLayout found above the activity's content view as the
 * navigation bar height, and lets callers watch it. findContentLinearLayout resolves the activity
 * from any wrapped context, then climbs from the content view toward the decor view, skipping
 * FitWindowsLinearLayout and non-linear parents. addObserver posts the creation of a
 * BottomInsetObserver onto that layout, registers it as a global layout listener and stores it
 * under the caller's tag in a shared static map. removeObserver takes it out by tag and detaches
 * it. The observer calls back only when the margin differs from the last value it saw.
 */
package app.analytics.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.FitWindowsLinearLayout;

import java.util.HashMap;
import java.util.Map;

public class NavigationBarInsetObserver {



    /**
     * <p>监听{@link android.R.id#content}的父线性布局底部边距(navigation bar的高度)的变化。</p>
     * <p>通过{@link #addObserver}注册，通过{@link #removeObserver}移除。</p>
     */

    public interface BottomInsetListener {
        /**
         * insets is the target layout's bottom margin in pixels.
         */
        void onInsetChanged(int insets);
    }





    /**
     * One entry per tag; adding again under a used tag replaces the entry, and removeObserver then
     * detaches only the newest one.
     */
    public static final Map<Object,BottomInsetObserver> observers = new HashMap<>();

    public static Map getObservers() {
        return observers;
    }

    /**
     * <p>添加通知手机页面底部的内容区域布局将要发生变化的监听器
     * 当{@link android.R.id#content}的父布局是线性布局时，监听的是此线性布局底部边距的变化。
     * 参看{@link BottomInsetListener}
     */
    public static void addObserver(final Activity activity,
                                   final Object tag, final BottomInsetListener listener) {
        final ViewGroup rootLinearLayout = findContentLinearLayout(activity);
        if (rootLinearLayout==null) {
            return;
        }
        // Registration runs later from the view's message queue, so a removeObserver made before
        // it runs finds no entry for the tag.
        rootLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                BottomInsetObserver observer = new BottomInsetObserver(
                        rootLinearLayout, listener);
                //绑定到content视图内容变化
                rootLinearLayout.getViewTreeObserver()
                        .addOnGlobalLayoutListener(observer);
                getObservers().put(tag, observer);
            }
        });
    }

    public static void removeObserver(Activity activity, Object tag) {
        ViewGroup rootLinearLayout = findContentLinearLayout(activity);
        if (rootLinearLayout==null) {
            return;
        }
        ViewTreeObserver.OnGlobalLayoutListener l = observers.remove(tag);
        rootLinearLayout.getViewTreeObserver()
                .removeOnGlobalLayoutListener(l);
    }

    /**
     * Returns 0 when no such layout is found, otherwise its current bottom margin without waiting
     * for a layout pass.
     */
    public static int getNavigationBarHeight(Context context) {
        int res=0;
        ViewGroup rootLinearLayout = findContentLinearLayout(context);
        if (rootLinearLayout!=null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootLinearLayout.getLayoutParams();
            res = layoutParams.bottomMargin;
        }
        return res;
    }
    public static final class BottomInsetObserver
            implements ViewTreeObserver.OnGlobalLayoutListener {
        public final ViewGroup targetView;
        /**
         * -1 differs from a zero margin, so the first layout pass reports the current value, even
         * when it is 0.
         */
        public int lastBottomMargin = -1;
        public final BottomInsetListener listener;
        public BottomInsetObserver(ViewGroup targetView, BottomInsetListener listener) {
            this.targetView = targetView;
            this.listener = listener;
        }
        /**
         * Runs on every layout pass of the tree. Only a changed margin reaches the listener.
         */
        @Override
        public void onGlobalLayout() {
            if (targetView != null && listener!=null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                        targetView.getLayoutParams();
                if (lastBottomMargin != params.bottomMargin) {
                    lastBottomMargin = params.bottomMargin;
                    listener.onInsetChanged(params.bottomMargin);
                }
            }
        }
    }
    public static ViewGroup findContentLinearLayout(Context context) {
        ViewGroup onlyLinearLayout = null;
        try {
            Window window = getWindow(context);
            if (window == null) {
                return null;
            }
            ViewGroup decorViewRoot = (ViewGroup) window.getDecorView();
            View contentView = getActivity(context)
                    .findViewById(android.R.id.content);
            if (contentView == null) {
                return null;
            }
            View tempView = contentView;
            // Example: decor > LinearLayout > FitWindowsLinearLayout > content returns the outer
            // LinearLayout; if no other LinearLayout sits below the decor view, the loop ends with
            // the result still null.
            while (tempView.getParent() != decorViewRoot) {
                ViewGroup parent = (ViewGroup) tempView.getParent();
                if (parent instanceof LinearLayout) {
                    if (parent instanceof FitWindowsLinearLayout) {
                        tempView = parent;
                    } else {
                        onlyLinearLayout=parent;
                        break;
                    }
                } else {
                    tempView = parent;
                }
            }
        }catch (Exception e){
            // Any failure, such as a missing activity or a parent chain ending before the decor
            // view, is printed and the method returns null.
            e.printStackTrace();
        }
        return onlyLinearLayout;
    }

    /** 获取与当前上下文关联的Activity的Window */
    public static Window getWindow(Context context) {
        // With no Activity in the wrapper chain, findActivity returns null and this call throws
        // NullPointerException, which findContentLinearLayout catches.
        if(getAppCompatActivity(context)!=null){
            return getAppCompatActivity(context).getWindow();
        }else{
            return findActivity(context).getWindow();
        }
    }

    /** 获取与当前上下文关联的Activity，优先AppCompatActivity */
    public static Activity getActivity(Context context) {
        if(getAppCompatActivity(context)!=null){
            return getAppCompatActivity(context);
        }else{
            return findActivity(context);
        }
    }

    /** 获得与当前上下文关联的AppCompatActivity */
    public static AppCompatActivity getAppCompatActivity(Context context) {
        if (context == null) return null;
        if (context instanceof AppCompatActivity) { // 是否属于AppCompatActivity
            return (AppCompatActivity)context;
        } else if (context instanceof ContextThemeWrapper) { // 继续查找被包装的上下文
            // Only ContextThemeWrapper levels are unwrapped here; an AppCompatActivity behind
            // another ContextWrapper is still found by findActivity.
            return getAppCompatActivity(((ContextThemeWrapper)context).getBaseContext());
        } else {
            return null;
        }
    }

    /** 根据上下文查找上下文所属Activity */
    public static Activity findActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) {
            return (Activity)context;
        } else if (context instanceof ContextWrapper) {
            // Recursion ends at the first Activity, or with null at a context that is not a
            // wrapper.
            return findActivity(((ContextWrapper)context).getBaseContext());
        } else {

            return null;
        }
    }
}
