/*
 * Connects the activity_membership layout to its abstract binding. The public constructor has
 * ViewDataBinding.mapBindings walk the root view into a 29-slot array, using the slot numbers in
 * sViewsWithIds. The private constructor then casts each slot to its view type and passes it up.
 * No variables or observed fields are handled, so the rebind cycle only moves a dirty flag:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports it.
 */
package app.bralaro.com.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bralaro.com.R;

public class ActivityMembershipBindingImpl extends ActivityMembershipBinding {

    /**
     * With no included layouts, mapBindings only collects the root and the views whose ids are
     * listed below.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each view id is given its slot in the bindings array. Slot 0 is reserved for the root,
        // so the numbers run from 1 to 28, and that is why 29 is passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.memberTopBar, 1);
        sViewsWithIds.put(R.id.btnMemberBack, 2);
        sViewsWithIds.put(R.id.layMemberTab, 3);
        sViewsWithIds.put(R.id.tabVip, 4);
        sViewsWithIds.put(R.id.ivTabVipIcon, 5);
        sViewsWithIds.put(R.id.ivTabVipText, 6);
        sViewsWithIds.put(R.id.tabSvip, 7);
        sViewsWithIds.put(R.id.ivTabSvip, 8);
        sViewsWithIds.put(R.id.tvMemberRecord, 9);
        sViewsWithIds.put(R.id.rvMembershipPlans, 10);
        sViewsWithIds.put(R.id.vBenefitDividerMid, 11);
        sViewsWithIds.put(R.id.vBenefitHighlightVip, 12);
        sViewsWithIds.put(R.id.vBenefitHighlightSvip, 13);
        sViewsWithIds.put(R.id.vBenefitHeaderDividerVip, 14);
        sViewsWithIds.put(R.id.vBenefitHeaderDividerSvip, 15);
        sViewsWithIds.put(R.id.tvBenefitHeaderVip, 16);
        sViewsWithIds.put(R.id.tvBenefitHeaderSvip, 17);
        sViewsWithIds.put(R.id.layBenefitRows, 18);
        sViewsWithIds.put(R.id.layMemberPurchase, 19);
        sViewsWithIds.put(R.id.layPayWechat, 20);
        sViewsWithIds.put(R.id.ivPayWechatRadio, 21);
        sViewsWithIds.put(R.id.layPayAlipay, 22);
        sViewsWithIds.put(R.id.ivPayAlipayRadio, 23);
        sViewsWithIds.put(R.id.btnMemberOpen, 24);
        sViewsWithIds.put(R.id.ivMemberAgreement, 25);
        sViewsWithIds.put(R.id.tvMemberAgreement, 26);
        sViewsWithIds.put(R.id.memberExpireGroup, 27);
        sViewsWithIds.put(R.id.tvMemberExpire, 28);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMembershipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The mapped array is built before the private constructor runs, because the superclass
        // constructor needs the finished views as arguments.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument is read from its id's slot, for example btnMemberBack from slot 2 and
     * tvMemberRecord from slot 9, then reordered to the superclass's alphabetical order. If a
     * layout view of another class sits in a slot, its cast throws ClassCastException. A local
     * field count of 0 means nothing is observed.
     */
    private ActivityMembershipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[12]
            );
        // The root ConstraintLayout is the only view kept privately, and slot 0 is always the
        // root.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's plain tag is cleared first, then setRootTag records this binding on the root
        // so it can be found again from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer sets all ones after the superclass constructor returns, and
        // this call then replaces that value with 0x1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings and hasPendingBindings also read and
        // write under the same monitor. 0x1 is the only bit in use.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction, or from any invalidateAll call, until executeBindings resets
     * the flag to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variable is stored for any id, yet the method returns true whatever id and value it is
     * given.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * With no observable fields registered, a field change never triggers a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only the dirty flag is reset. No view is written, so view content comes from the layout or
     * from callers using the public fields.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
