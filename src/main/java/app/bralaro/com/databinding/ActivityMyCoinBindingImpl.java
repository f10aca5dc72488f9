/*
 * Wires the thirteen id-bearing views of the my-coin layout, plus its ConstraintLayout root, into
 * the ActivityMyCoinBinding fields. The static id-to-slot table drives mapBindings, which fills a
 * fourteen-slot array. The constructor then reorders those slots into the superclass's parameter
 * order and tags the root. Rebinding does no view work here: invalidateAll marks the binding dirty
 * and schedules a pass, and executeBindings only clears the flag.
 */
package app.bralaro.com.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bralaro.com.R;

public class ActivityMyCoinBindingImpl extends ActivityMyCoinBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the order in which the ids are listed. The constructor reads each
        // slot by these numbers, so renumbering an id here means changing the matching bindings
        // index below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.coinTopBar, 1);
        sViewsWithIds.put(R.id.btnCoinBack, 2);
        sViewsWithIds.put(R.id.coinBottomBar, 3);
        sViewsWithIds.put(R.id.btnRecharge, 4);
        sViewsWithIds.put(R.id.tvCoinBalance, 5);
        sViewsWithIds.put(R.id.layCoinDetail, 6);
        sViewsWithIds.put(R.id.rvPackages, 7);
        sViewsWithIds.put(R.id.tvPerUseTitle, 8);
        sViewsWithIds.put(R.id.layPerUseModes, 9);
        sViewsWithIds.put(R.id.layPayWechat, 10);
        sViewsWithIds.put(R.id.ivPayWechatRadio, 11);
        sViewsWithIds.put(R.id.layPayAlipay, 12);
        sViewsWithIds.put(R.id.ivPayAlipayRadio, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMyCoinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the thirteen ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityMyCoinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments run in the superclass's parameter order. For example, btnCoinBack comes first
        // and is read from bindings[2], the slot the table gives R.id.btnCoinBack. A cast that
        // does not match the view's class throws ClassCastException during construction.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            );
        // Slot 0 holds the layout root, so the top view of activity_my_coin must be a
        // ConstraintLayout or this cast fails.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules a pass that ends in executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a rebind has been requested and executeBindings has not yet cleared
            // it.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were given to the superclass, so there is no observed field to react
        // to.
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
}
