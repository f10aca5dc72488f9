/*
 * Maps the confirm-order layout's views into the fields of ActivityConfirmOrderBinding. A static
 * table gives seventeen view ids the slots 1 to 17, and mapBindings collects the views into an
 * eighteen-slot array with the root in slot 0. The private constructor reads those slots out of
 * order to match the parent's alphabetical parameter order. One dirty bit is the only binding
 * state: invalidateAll sets it and executeBindings clears it.
 */
package app.bralaro.com.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.bralaro.com.R;

public class ActivityConfirmOrderBindingImpl extends ActivityConfirmOrderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow this table, not field order. For example, tvOrderScope is slot 1 but
        // is passed as the thirteenth constructor argument.
        sViewsWithIds.put(R.id.tvOrderScope, 1);
        sViewsWithIds.put(R.id.tvOrderTitle, 2);
        sViewsWithIds.put(R.id.tvOrderPrice, 3);
        sViewsWithIds.put(R.id.tvOrderPayAmount, 4);
        sViewsWithIds.put(R.id.tvPayTotal, 5);
        sViewsWithIds.put(R.id.tvOrderBirthday, 6);
        sViewsWithIds.put(R.id.tvOrderAddr, 7);
        sViewsWithIds.put(R.id.btnOrderReturn, 8);
        sViewsWithIds.put(R.id.tvOrderBalance, 9);
        sViewsWithIds.put(R.id.tvPayHint, 10);
        sViewsWithIds.put(R.id.tvPaySubtitle, 11);
        sViewsWithIds.put(R.id.layOrderBirthday, 12);
        sViewsWithIds.put(R.id.layOrderAddr, 13);
        sViewsWithIds.put(R.id.btnOrderPay, 14);
        sViewsWithIds.put(R.id.layPayMethod, 15);
        sViewsWithIds.put(R.id.ivOrderAvatar, 16);
        sViewsWithIds.put(R.id.btnOrderBack, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityConfirmOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots hold the root plus the 17 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityConfirmOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot that sViewsWithIds gave that id. For example, R.id.btnOrderBack
        // maps to 17, so ImageButton comes from bindings[17]. A number changed in the table
        // without the matching index here hands a field the wrong view, or throws
        // ClassCastException when the types differ.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 is the root, which must be a LinearLayout. After its tag is cleared, setRootTag
        // stores this binding on it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is written under the lock on this, but requestRebind is called after
                // the lock is released.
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
        // Returns true for any id and value and keeps nothing, because this binding has no
        // variable field to store into.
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
