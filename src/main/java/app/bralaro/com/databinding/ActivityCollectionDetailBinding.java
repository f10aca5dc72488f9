/*
 * Provides typed references to the five id'd views of R.layout.activity_collection_detail (one
 * ImageView and four TextViews), with static methods that either inflate that layout or bind an
 * existing tree of it. All of them defer to ViewDataBinding, which constructs the subclass the
 * mapper registers for this layout id.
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
 * Holds direct references to the id'd views of R.layout.activity_collection_detail.
 */
public abstract class ActivityCollectionDetailBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivPan;

  @NonNull
  public final android.widget.TextView textRightButton;

  @NonNull
  public final android.widget.TextView tvAiContent;

  @NonNull
  public final android.widget.TextView tvTogglePan;

  @NonNull
  public final android.widget.TextView tvUserContent;

  /**
   * The class is abstract, so only a subclass calls this, passing the views in the listed order;
   * each final field is set once.
   */
  public ActivityCollectionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivPan,
      android.widget.TextView textRightButton,
      android.widget.TextView tvAiContent,
      android.widget.TextView tvTogglePan,
      android.widget.TextView tvUserContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPan = ivPan;
    this.textRightButton = textRightButton;
    this.tvAiContent = tvAiContent;
    this.tvTogglePan = tvTogglePan;
    this.tvUserContent = tvUserContent;
  }

  @NonNull
  public static ActivityCollectionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCollectionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The root is returned detached; the caller adds it to the window or to a container.
    return ViewDataBinding.<ActivityCollectionDetailBinding>inflateInternal(inflater, R.layout.activity_collection_detail, null, false, component);
  }

  @NonNull
  public static ActivityCollectionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCollectionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot through to the inflater unchanged.
    return ViewDataBinding.<ActivityCollectionDetailBinding>inflateInternal(inflater, R.layout.activity_collection_detail, root, attachToRoot, component);
  }

  public static ActivityCollectionDetailBinding bind(@NonNull View view) {
    // Takes a view already inflated from this layout and uses the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCollectionDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the mapper maps R.layout.activity_collection_detail to a subclass of
    // this binding.
    return (ActivityCollectionDetailBinding)bind(component, view, R.layout.activity_collection_detail);
  }
}
