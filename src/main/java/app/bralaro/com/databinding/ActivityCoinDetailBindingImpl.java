/*
 * Fills ActivityCoinDetailBinding from an inflated activity_coin_detail tree and tracks one dirty
 * flag. mapBindings fills a seven-slot array: slot 0 is the root ConstraintLayout and slots 1 to 6
 * follow sViewsWithIds. The private constructor casts those slots into the superclass fields in
 * that class's parameter order. invalidateAll sets the flag, hasPendingBindings reads it and
 * executeBindings clears it, all while holding the instance lock.
 */
package app.bralaro.com.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bralaro.com.R;

public class ActivityCoinDetailBindingImpl extends ActivityCoinDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot numbers here must match the indexes cast in the private constructor. For example,
        // btnCoinDetailRetry is put at 6 and read from bindings[6].
        sViewsWithIds.put(R.id.detailTopBar, 1);
        sViewsWithIds.put(R.id.btnDetailBack, 2);
        sViewsWithIds.put(R.id.rvCoinDetail, 3);
        sViewsWithIds.put(R.id.coinDetailEmpty, 4);
        sViewsWithIds.put(R.id.coinDetailError, 5);
        sViewsWithIds.put(R.id.btnCoinDetailRetry, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityCoinDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 is the root plus the six registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityCoinDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two LinearLayouts come from slots 4 and 5, and their order decides which one becomes
        // coinDetailEmpty. Swapping them would compile unchanged.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // The superclass has no field for the root, so it is kept here. Its tag is cleared so that
        // setRootTag can store this binding on it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A value of 1 means a rebind is pending. requestRebind then asks the base class
                // to schedule it.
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
        // Clearing the flag is the only effect, after which hasPendingBindings returns false until
        // the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
