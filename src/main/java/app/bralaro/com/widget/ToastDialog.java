/*
 * Shows short, self-dismissing message dialogs through one shared ToastDialog. The static show
 * methods route to showDialog or showCustomDialog. These first dismiss any current dialog and
 * timer, skip activities that are finishing or destroyed, and show a new centered Dialog. They
 * then start a CountDownTimer whose onFinish calls dismiss. The dialog and timer live in the
 * shared instance, so a new message replaces the old one. show(String) needs init to have stored a
 * context first.
 */
package app.bralaro.com.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.bralaro.com.R;

//只是提示框
public class ToastDialog {
    private static ToastDialog instance;
    /**
     * Context stored by init for show(String); it stays until init is called again.
     */
    private Context mContext;
    /**
     * The dialog on screen, or null; dismiss and a failed show reset it to null.
     */
    private Dialog dialog;
    private CountDownTimer countDownTimer;

    private ToastDialog() {

    }

    public static ToastDialog getInstance() {
        if (instance == null) {
            synchronized (ToastDialog.class) {
                if (instance == null) {
                    instance = new ToastDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the given context, which needs a window token (an activity) for the dialog to show.
     * This must be called before show(String).
     */
    public static void init(Context context) {
        getInstance().mContext = context;
    }

    /**
     * 显示 Toast（方便调用，类似 Toast.makeText().show()）
     */
    public static void show(String text) {
        if (getInstance().mContext == null) {
            throw new IllegalStateException("Please call init() first or use show(Context, String)");
        }
        getInstance().showDialog(getInstance().mContext, text);
    }

    public static void show(Context context, String text) {
        getInstance().showDialog(context, text);
    }

    public static void showCustom(Context context, int width, View view) {
        getInstance().showCustomDialog(context, width, view);
    }

    public static void dismiss() {
        ToastDialog toastDialog = getInstance();
        // Exceptions while dismissing are swallowed, and the fields are cleared either way, so the
        // next show starts from an empty state.
        if (toastDialog.dialog != null) {
            try {
                if (toastDialog.dialog.isShowing()) {
                    toastDialog.dialog.dismiss();
                }
            } catch (Exception ignored) {

            }
            toastDialog.dialog = null;
        }
        if (toastDialog.countDownTimer != null) {
            toastDialog.countDownTimer.cancel();
            toastDialog.countDownTimer = null;
        }
    }

    private boolean isContextUsable(Context context) {
        // Only an Activity is checked. Any other context counts as usable, and dialog.show decides
        // whether it works.
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return false;
        }
        return !activity.isDestroyed();
    }

    /**
     * 显示 Toast
     *
     * @param context 上下文
     * @param vMsg    要显示的消息
     */
    private void showDialog(Context context, String vMsg) {
        // Dismissing first cancels the previous message's pending timer before a new one starts.
        dismiss();
        if (!isContextUsable(context)) {
            return;
        }
        dialog = new Dialog(context, R.style.dialogToast);
        View contentView = View.inflate(context, R.layout.dialog_toast, null);
        ImageView ivLog = contentView.findViewById(R.id.ivLog);
        TextView tvTit = contentView.findViewById(R.id.tvTit);
        tvTit.setText(vMsg);

        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }

        try {
            // A context without a valid window token makes show throw. The dialog is then dropped
            // and no timer is started.
            dialog.show();
        } catch (WindowManager.BadTokenException | IllegalArgumentException ignored) {

            dialog = null;
            return;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The interval equals the total, so onTick does no work and onFinish fires about one
        // second after show.
        countDownTimer = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        countDownTimer.start();
    }

    private void showCustomDialog(Context context, int width, View view) {
        dismiss();
        if (!isContextUsable(context)) {
            return;
        }
        dialog = new Dialog(context, R.style.dialogToast);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // width is written straight into the window's layout params as pixels, with no
            // conversion.
            lp.width = width;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException | IllegalArgumentException ignored) {

            dialog = null;
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Custom views stay up for 800 ms instead of 1000 ms.
        countDownTimer = new CountDownTimer(800, 800) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        countDownTimer.start();
    }

    /**
     * Reads the density from the given context's resources, unlike DisplayUtils, which uses the
     * application instance.
     */
    public float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }
}
