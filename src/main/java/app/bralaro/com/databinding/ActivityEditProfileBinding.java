/*
 * Presents the edit-profile screen's ten views as public final fields: an avatar ImageView, a save
 * Button, and four row layouts, each with a matching TextView. It also provides factories that
 * inflate or bind R.layout.activity_edit_profile. The overloads without a component argument fill
 * in DataBindingUtil's default component and then call the deprecated forms. Those forms hand the
 * layout id to ViewDataBinding, which returns the filled binding.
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
 * Holds direct references to the id'd views of R.layout.activity_edit_profile.
 */
public abstract class ActivityEditProfileBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView avatar;

  /**
   * btnSave is an android.widget.Button; the other interactive rows are plain LinearLayouts.
   */
  @NonNull
  public final android.widget.Button btnSave;

  @NonNull
  public final android.widget.LinearLayout layBirthday;

  @NonNull
  public final android.widget.LinearLayout layBirthplace;

  @NonNull
  public final android.widget.LinearLayout layGender;

  @NonNull
  public final android.widget.LinearLayout layUsername;

  @NonNull
  public final android.widget.TextView tvBirthday;

  @NonNull
  public final android.widget.TextView tvBirthplace;

  @NonNull
  public final android.widget.TextView tvGender;

  @NonNull
  public final android.widget.TextView tvUsername;

  /**
   * Each argument is stored in the field of the same name. The four LinearLayout parameters are
   * adjacent and share a type, as are the four TextViews, so a reordered call would compile and
   * still misassign views.
   */
  public ActivityEditProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView avatar,
      android.widget.Button btnSave,
      android.widget.LinearLayout layBirthday,
      android.widget.LinearLayout layBirthplace,
      android.widget.LinearLayout layGender,
      android.widget.LinearLayout layUsername,
      android.widget.TextView tvBirthday,
      android.widget.TextView tvBirthplace,
      android.widget.TextView tvGender,
      android.widget.TextView tvUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.btnSave = btnSave;
    this.layBirthday = layBirthday;
    this.layBirthplace = layBirthplace;
    this.layGender = layGender;
    this.layUsername = layUsername;
    this.tvBirthday = tvBirthday;
    this.tvBirthplace = tvBirthplace;
    this.tvGender = tvGender;
    this.tvUsername = tvUsername;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component, possibly null, comes from DataBindingUtil.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree; the root's layout_ attributes
    // are not applied without a parent.
    return ViewDataBinding.<ActivityEditProfileBinding>inflateInternal(inflater, R.layout.activity_edit_profile, null, false, component);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params, and the caller adds the view
    // later.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEditProfileBinding>inflateInternal(inflater, R.layout.activity_edit_profile, root, attachToRoot, component);
  }

  public static ActivityEditProfileBinding bind(@NonNull View view) {
    // Binds a tree that was already inflated rather than creating a new one.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from activity_edit_profile.
    return (ActivityEditProfileBinding)bind(component, view, R.layout.activity_edit_profile);
  }
}
