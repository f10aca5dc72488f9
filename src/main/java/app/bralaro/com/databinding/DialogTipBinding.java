package app.bralaro.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.bralaro.com.R;

/**
 * Holds direct references to the id'd views of R.layout.dialog_tip.
 */
public abstract class DialogTipBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View btnRecordsGuestLogin;

  @NonNull
  public final android.view.View btnRecordsSearch;

  @NonNull
  public final android.view.View ivClose;

  @NonNull
  public final android.widget.ImageView ivCollect;

  @NonNull
  public final android.widget.LinearLayout layBatchDeleteBar;

  @NonNull
  public final android.view.View layCollect;

  @NonNull
  public final android.view.View layDel;

  @NonNull
  public final android.view.View layDelList;

  @NonNull
  public final android.view.View layEditTitle;

  @NonNull
  public final android.widget.LinearLayout layRecordsEmpty;

  @NonNull
  public final android.widget.LinearLayout layRecordsGuest;

  @NonNull
  public final android.widget.LinearLayout layRecordsStatCollect;

  @NonNull
  public final android.widget.LinearLayout layRecordsStatMonth;

  @NonNull
  public final android.widget.LinearLayout layRecordsStatToday;

  @NonNull
  public final android.widget.LinearLayout layRecordsStatTotal;

  @NonNull
  public final android.widget.LinearLayout layRecordsTabs;

  @NonNull
  public final android.view.View layRecordsTitleBar;

  @NonNull
  public final android.view.View layTop;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvRecords;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvCollect;

  @NonNull
  public final android.widget.TextView tvDel;

  @NonNull
  public final android.widget.TextView tvDelete;

  @NonNull
  public final android.widget.TextView tvRecordsStatCollect;

  @NonNull
  public final android.widget.TextView tvRecordsStatMonth;

  @NonNull
  public final android.widget.TextView tvRecordsStatToday;

  @NonNull
  public final android.widget.TextView tvRecordsStatTotal;

  @NonNull
  public final android.widget.TextView tvRecordsTabText;

  @NonNull
  public final android.widget.TextView tvScan;

  @NonNull
  public final android.widget.TextView tvTit;

  @NonNull
  public final android.widget.TextView tvTop;

  @NonNull
  public final android.view.View vRecordsTabIndicator;

  public DialogTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View btnRecordsGuestLogin,
      android.view.View btnRecordsSearch,
      android.view.View ivClose,
      android.widget.ImageView ivCollect,
      android.widget.LinearLayout layBatchDeleteBar,
      android.view.View layCollect,
      android.view.View layDel,
      android.view.View layDelList,
      android.view.View layEditTitle,
      android.widget.LinearLayout layRecordsEmpty,
      android.widget.LinearLayout layRecordsGuest,
      android.widget.LinearLayout layRecordsStatCollect,
      android.widget.LinearLayout layRecordsStatMonth,
      android.widget.LinearLayout layRecordsStatToday,
      android.widget.LinearLayout layRecordsStatTotal,
      android.widget.LinearLayout layRecordsTabs,
      android.view.View layRecordsTitleBar,
      android.view.View layTop,
      androidx.recyclerview.widget.RecyclerView rvRecords,
      android.widget.TextView tvCancel,
      android.widget.TextView tvCollect,
      android.widget.TextView tvDel,
      android.widget.TextView tvDelete,
      android.widget.TextView tvRecordsStatCollect,
      android.widget.TextView tvRecordsStatMonth,
      android.widget.TextView tvRecordsStatToday,
      android.widget.TextView tvRecordsStatTotal,
      android.widget.TextView tvRecordsTabText,
      android.widget.TextView tvScan,
      android.widget.TextView tvTit,
      android.widget.TextView tvTop,
      android.view.View vRecordsTabIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRecordsGuestLogin = btnRecordsGuestLogin;
    this.btnRecordsSearch = btnRecordsSearch;
    this.ivClose = ivClose;
    this.ivCollect = ivCollect;
    this.layBatchDeleteBar = layBatchDeleteBar;
    this.layCollect = layCollect;
    this.layDel = layDel;
    this.layDelList = layDelList;
    this.layEditTitle = layEditTitle;
    this.layRecordsEmpty = layRecordsEmpty;
    this.layRecordsGuest = layRecordsGuest;
    this.layRecordsStatCollect = layRecordsStatCollect;
    this.layRecordsStatMonth = layRecordsStatMonth;
    this.layRecordsStatToday = layRecordsStatToday;
    this.layRecordsStatTotal = layRecordsStatTotal;
    this.layRecordsTabs = layRecordsTabs;
    this.layRecordsTitleBar = layRecordsTitleBar;
    this.layTop = layTop;
    this.rvRecords = rvRecords;
    this.tvCancel = tvCancel;
    this.tvCollect = tvCollect;
    this.tvDel = tvDel;
    this.tvDelete = tvDelete;
    this.tvRecordsStatCollect = tvRecordsStatCollect;
    this.tvRecordsStatMonth = tvRecordsStatMonth;
    this.tvRecordsStatToday = tvRecordsStatToday;
    this.tvRecordsStatTotal = tvRecordsStatTotal;
    this.tvRecordsTabText = tvRecordsTabText;
    this.tvScan = tvScan;
    this.tvTit = tvTit;
    this.tvTop = tvTop;
    this.vRecordsTabIndicator = vRecordsTabIndicator;
  }

  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogTipBinding>inflateInternal(inflater, R.layout.dialog_tip, null, false, component);
  }

  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogTipBinding>inflateInternal(inflater, R.layout.dialog_tip, root, attachToRoot, component);
  }

  public static DialogTipBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTipBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogTipBinding)bind(component, view, R.layout.dialog_tip);
  }
}
