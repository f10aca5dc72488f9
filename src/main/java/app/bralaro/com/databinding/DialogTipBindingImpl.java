package app.bralaro.com.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.bralaro.com.R;

public class DialogTipBindingImpl extends DialogTipBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnRecordsGuestLogin, 1);
        sViewsWithIds.put(R.id.btnRecordsSearch, 2);
        sViewsWithIds.put(R.id.ivClose, 3);
        sViewsWithIds.put(R.id.ivCollect, 4);
        sViewsWithIds.put(R.id.layBatchDeleteBar, 5);
        sViewsWithIds.put(R.id.layCollect, 6);
        sViewsWithIds.put(R.id.layDel, 7);
        sViewsWithIds.put(R.id.layDelList, 8);
        sViewsWithIds.put(R.id.layEditTitle, 9);
        sViewsWithIds.put(R.id.layRecordsEmpty, 10);
        sViewsWithIds.put(R.id.layRecordsGuest, 11);
        sViewsWithIds.put(R.id.layRecordsStatCollect, 12);
        sViewsWithIds.put(R.id.layRecordsStatMonth, 13);
        sViewsWithIds.put(R.id.layRecordsStatToday, 14);
        sViewsWithIds.put(R.id.layRecordsStatTotal, 15);
        sViewsWithIds.put(R.id.layRecordsTabs, 16);
        sViewsWithIds.put(R.id.layRecordsTitleBar, 17);
        sViewsWithIds.put(R.id.layTop, 18);
        sViewsWithIds.put(R.id.rvRecords, 19);
        sViewsWithIds.put(R.id.tvCancel, 20);
        sViewsWithIds.put(R.id.tvCollect, 21);
        sViewsWithIds.put(R.id.tvDel, 22);
        sViewsWithIds.put(R.id.tvDelete, 23);
        sViewsWithIds.put(R.id.tvRecordsStatCollect, 24);
        sViewsWithIds.put(R.id.tvRecordsStatMonth, 25);
        sViewsWithIds.put(R.id.tvRecordsStatToday, 26);
        sViewsWithIds.put(R.id.tvRecordsStatTotal, 27);
        sViewsWithIds.put(R.id.tvRecordsTabText, 28);
        sViewsWithIds.put(R.id.tvScan, 29);
        sViewsWithIds.put(R.id.tvTit, 30);
        sViewsWithIds.put(R.id.tvTop, 31);
        sViewsWithIds.put(R.id.vRecordsTabIndicator, 32);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogTipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private DialogTipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.view.View) bindings[32]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
