/*
 * Typed data-binding handle for the a_agr layout, holding final references to eight widgets in it.
 * Its static entry points create the binding either by inflating the layout or by wrapping an
 * already inflated view. The overloads without a component fill in DataBindingUtil's default
 * component and forward to the component variants. Those variants call
 * ViewDataBinding.inflateInternal or bind with R.layout.a_agr. The class is abstract, so the
 * object returned is the concrete binding that the data-binding library maps to that layout id.
 */
package app.bralaro.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.bralaro.com.R;

public abstract class AAgrBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout agrContainer;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView ivSplashBg;

  @NonNull
  public final FrameLayout layAgrWebContainer;

  @NonNull
  public final ProgressBar pbAgr;

  @NonNull
  public final TextView tvAgrWebFallback;

  @NonNull
  public final TextView tvMsg;

  /**
   * Receives the widgets already located by the subclass and stores them; _localFieldCount goes to
   * ViewDataBinding as the number of observed fields.
   */
  public AAgrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout agrContainer, Button btnNo, Button btnOk, ImageView ivSplashBg,
      FrameLayout layAgrWebContainer, ProgressBar pbAgr, TextView tvAgrWebFallback,
      TextView tvMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agrContainer = agrContainer;
    this.btnNo = btnNo;
    this.btnOk = btnOk;
    this.ivSplashBg = ivSplashBg;
    this.layAgrWebContainer = layAgrWebContainer;
    this.pbAgr = pbAgr;
    this.tvAgrWebFallback = tvAgrWebFallback;
    this.tvMsg = tvMsg;
  }

  @NonNull
  public static AAgrBinding inflate(@NonNull LayoutInflater inflater) {
    // With no root given, the view is inflated detached through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AAgrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AAgrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so every inflate overload produces a binding for a_agr only.
    return ViewDataBinding.<AAgrBinding>inflateInternal(inflater, R.layout.a_agr, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AAgrBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false yields an unattached view, so the caller must add
    // getRoot() to its hierarchy itself.
    return ViewDataBinding.<AAgrBinding>inflateInternal(inflater, R.layout.a_agr, null, false, component);
  }

  public static AAgrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AAgrBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from R.layout.a_agr.
    return (AAgrBinding)bind(component, view, R.layout.a_agr);
  }
}
