// Stand-in for BGAQRCode's camera scanning view (a camera is a device that can't be had here): it
// shows an empty frame, never opens a camera, and so reports no scan.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    protected Delegate delegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Starts looking for a code after the delay; with no camera nothing is found. */
    public void startSpotDelay(int delay) {
    }

    public void stopCamera() {
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
