/*
 * Shared state and helpers for setting up the one-tap phone number login screen. create picks a
 * concrete subclass by style number, and that subclass builds its UI in applyConfig through the
 * activity, application context and PhoneNumberAuthHelper stored here. updateSizeForOrientation
 * reads the screen size through the converters below and writes widthDp and heightDp, so it has to
 * run before any layout code reads those fields, which hold 0 until then.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.bralaro.com.R;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * 一键登录 UI 配置抽象基类。
 * 子类通过实现 {@link #applyConfig()} 来应用配置。
 */
public abstract class AuthViewBase {
    public Activity activity;
    public Context appContext;
    public PhoneNumberAuthHelper authHelper;
    /**
     * Window size in dp, written only by updateSizeForOrientation; width and height trade places
     * when the result is landscape.
     */
    public int widthDp;
    public int heightDp;

    public AuthViewBase(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    /**
     * 根据 style 创建对应的实现。
     */
    public static AuthViewBase create(int style, Activity activity, PhoneNumberAuthHelper helper) {
        // Styles 0 and 1 choose the two layouts; any other value returns null, so callers must
        // check the result before calling applyConfig.
        switch (style) {
            case 0:
                return new PortraitAuthPage(activity, helper);
            case 1:
                return new DialogAuthView(activity, helper);
            default:
                return null;
        }
    }

    /**
     * dp → px
     */
    public int dpToPx(Context context, float dp) {
        try {
            float density = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest value for positive input, e.g.
            // 10dp at density 2.75 is 27.5, which becomes 28.
            return (int) (dp * density + 0.5f);
        } catch (Exception e) {
            // If the resources cannot be read, the value comes back unscaled, as if the density
            // were 1.
            return (int) dp;
        }
    }

    /**
     * px → dp
     */
    public int pxToDp(Context context, float px) {
        try {
            float density = context.getResources().getDisplayMetrics().density;
            return (int) (px / density + 0.5f);
        } catch (Exception e) {
            return (int) px;
        }
    }

    /**
     * 配置入口，子类必须实现。
     */
    public abstract void applyConfig();

    public int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Without a window manager the metrics keep their default of 0, so this method and
        // getScreenWidth both return 0.
        if (windowManager != null)
            windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (windowManager != null)
            windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 子类可覆写，默认空实现。
     */
    public void onRelease() {
    }

    /**
     * 根据屏幕方向计算窗口宽高（dp）。
     */
    public void updateSizeForOrientation(int orientation) {
        // Both sizes come from the current display metrics, converted to dp; e.g. 1080x2340 px at
        // density 3 gives sw 360 and sh 780.
        int sh = pxToDp(appContext, getScreenHeight(appContext));
        int sw = pxToDp(appContext, getScreenWidth(appContext));

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // The code 3 defers to whatever orientation the activity itself requested, which then goes
        // through the same checks below.
        if (orientation == 3) {
            orientation = activity.getRequestedOrientation();
        }
        // 明确请求的横/竖屏方向优先于当前旋转角度
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            // Any landscape request forces the swapped branch of the switch, whatever the
            // display's real rotation is.
            rotation = Surface.ROTATION_90;
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            // ROTATION_180 is chosen only because it shares the unswapped branch with ROTATION_0;
            // values matching neither group leave the real rotation in charge.
            rotation = Surface.ROTATION_180;
        }

        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                widthDp = sw;
                heightDp = sh;
                return;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                // Landscape swaps the pair: with sw 360 and sh 780, widthDp becomes 780 and
                // heightDp 360.
                widthDp = sh;
                heightDp = sw;
                return;
            default:
                return;
        }
    }

    /**
     * 创建 switch_msg 提示文本视图。
     */
    public View createSwitchMessageView(int topMarginDp) {
        TextView view = new TextView(appContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPx(appContext, 34f));
        // The height is fixed at 34dp and the top margin is converted from dp, so in a
        // RelativeLayout parent the text sits that far down, centred horizontally.
        lp.setMargins(0, dpToPx(appContext, (float) topMarginDp), 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        view.setText(R.string.switch_msg);
        view.setTextColor(ContextCompat.getColor(appContext, R.color.text_secondary));
        view.setTextSize(2, 13f);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(lp);
        return view;
    }
}
