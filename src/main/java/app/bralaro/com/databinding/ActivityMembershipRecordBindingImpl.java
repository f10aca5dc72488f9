/*
 * Connects the activity_membership_record layout to its abstract binding. mapBindings fills a
 * 15-slot array from the root view using the slot numbers in sViewsWithIds. The private
 * constructor then casts each slot and passes it to the superclass. No variables or observed
 * fields are involved, so binding only sets a dirty flag in invalidateAll and clears it in
 * executeBindings, and no view is written.
 */
package app.bralaro.com.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bralaro.com.R;

public class ActivityMembershipRecordBindingImpl extends ActivityMembershipRecordBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The ids take slots 1 to 14 and slot 0 is kept for the root, so 15 is the array size
        // given to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recordTopBar, 1);
        sViewsWithIds.put(R.id.btnRecordBack, 2);
        sViewsWithIds.put(R.id.cardCurrentTier, 3);
        sViewsWithIds.put(R.id.groupTierSvip, 4);
        sViewsWithIds.put(R.id.tvSvipExpire, 5);
        sViewsWithIds.put(R.id.tvSvipAutoRenew, 6);
        sViewsWithIds.put(R.id.tvSvipFrozen, 7);
        sViewsWithIds.put(R.id.tierDivider, 8);
        sViewsWithIds.put(R.id.groupTierVip, 9);
        sViewsWithIds.put(R.id.tvVipExpire, 10);
        sViewsWithIds.put(R.id.tvVipAutoRenew, 11);
        sViewsWithIds.put(R.id.tvVipFrozen, 12);
        sViewsWithIds.put(R.id.rvMembershipRecord, 13);
        sViewsWithIds.put(R.id.membershipRecordEmpty, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMembershipRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are reordered to match the superclass: tvSvipExpire comes from slot 5 but is the tenth
     * view argument. A view of the wrong class in a slot fails its cast.
     */
    private ActivityMembershipRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's plain tag is cleared, then setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial flag with 0x1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is only touched under this object's lock, in this method and in the two that
        // follow.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true until executeBindings has reset the flag after construction or after the
        // latest invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id and value are ignored, and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no field is watched and this never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is the whole binding step, since there is nothing to copy into the
        // views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
