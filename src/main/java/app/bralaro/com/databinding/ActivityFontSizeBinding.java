/*
 * Exposes the font-size screen's eight TextViews as public final fields. Four of them are size
 * choices and four are preview texts. The class also provides factories that inflate or bind
 * R.layout.activity_font_size. Each overload without a component argument fills in
 * DataBindingUtil's default component and calls the deprecated form, which passes the layout id to
 * ViewDataBinding and returns the filled binding.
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
 * Holds direct references to the id'd views of R.layout.activity_font_size.
 */
public abstract class ActivityFontSizeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvFontExtraLarge;

  @NonNull
  public final android.widget.TextView tvFontLarge;

  @NonNull
  public final android.widget.TextView tvFontSmall;

  @NonNull
  public final android.widget.TextView tvFontStandard;

  @NonNull
  public final android.widget.TextView tvPreviewDesc;

  @NonNull
  public final android.widget.TextView tvPreviewMessage;

  @NonNull
  public final android.widget.TextView tvPreviewQuote1;

  @NonNull
  public final android.widget.TextView tvPreviewQuote2;

  /**
   * All eight parameters are TextViews, so only argument order decides which view each field
   * receives; a reordered call would compile and misassign them. _localFieldCount is passed
   * through to ViewDataBinding.
   */
  public ActivityFontSizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvFontExtraLarge,
      android.widget.TextView tvFontLarge,
      android.widget.TextView tvFontSmall,
      android.widget.TextView tvFontStandard,
      android.widget.TextView tvPreviewDesc,
      android.widget.TextView tvPreviewMessage,
      android.widget.TextView tvPreviewQuote1,
      android.widget.TextView tvPreviewQuote2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFontExtraLarge = tvFontExtraLarge;
    this.tvFontLarge = tvFontLarge;
    this.tvFontSmall = tvFontSmall;
    this.tvFontStandard = tvFontStandard;
    this.tvPreviewDesc = tvPreviewDesc;
    this.tvPreviewMessage = tvPreviewMessage;
    this.tvPreviewQuote1 = tvPreviewQuote1;
    this.tvPreviewQuote2 = tvPreviewQuote2;
  }

  @NonNull
  public static ActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component comes from DataBindingUtil and may be null.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Returns a tree with no parent. The root's layout_ attributes are not applied, so the caller
    // must place the view itself.
    return ViewDataBinding.<ActivityFontSizeBinding>inflateInternal(inflater, R.layout.activity_font_size, null, false, component);
  }

  @NonNull
  public static ActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only provides layout params; when true, the tree is added
    // to root.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFontSizeBinding>inflateInternal(inflater, R.layout.activity_font_size, root, attachToRoot, component);
  }

  public static ActivityFontSizeBinding bind(@NonNull View view) {
    // Binds a view tree that was already inflated instead of creating a new one.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFontSizeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to have been inflated from activity_font_size.
    return (ActivityFontSizeBinding)bind(component, view, R.layout.activity_font_size);
  }
}
