/*
 * Exposes three views of R.layout.activity_qr: the ImageViews imgAlbum and imgBack and a ZXingView
 * from the bingoogolapple qrcode library, each as a final field. The static inflate overloads end
 * in inflateInternal with that layout id, filling in DataBindingUtil's default component when none
 * is passed. bind wraps an already inflated tree and casts the result. Callers use the fields
 * directly, for example to start or stop the scanner view.
 */
package app.bralaro.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.bralaro.com.R;

/**
 * Holds direct references to the id'd views of R.layout.activity_qr.
 */
public abstract class ActivityQrBinding extends ViewDataBinding {
  /**
   * Its view id is img_album; the field uses the camel-case form of that id.
   */
  @NonNull
  public final android.widget.ImageView imgAlbum;

  @NonNull
  public final android.widget.ImageView imgBack;

  /**
   * Typed as the library's ZXingView, so inflating this layout needs that class available.
   */
  @NonNull
  public final cn.bingoogolapple.qrcode.zxing.ZXingView zxView;

  /**
   * Parameters are in name order: imgAlbum from slot 3, imgBack from slot 2, then zxView from slot
   * 1.
   */
  public ActivityQrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imgAlbum,
      android.widget.ImageView imgBack,
      cn.bingoogolapple.qrcode.zxing.ZXingView zxView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAlbum = imgAlbum;
    this.imgBack = imgBack;
    this.zxView = zxView;
  }

  @NonNull
  public static ActivityQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityQrBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent; the caller attaches the returned root.
    return ViewDataBinding.<ActivityQrBinding>inflateInternal(inflater, R.layout.activity_qr, null, false, component);
  }

  @NonNull
  public static ActivityQrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityQrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot true adds the tree to root. Otherwise root only lends
    // layout params.
    return ViewDataBinding.<ActivityQrBinding>inflateInternal(inflater, R.layout.activity_qr, root, attachToRoot, component);
  }

  public static ActivityQrBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQrBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses the binding stored on view or maps view as an activity_qr root, then casts.
    return (ActivityQrBinding)bind(component, view, R.layout.activity_qr);
  }
}
