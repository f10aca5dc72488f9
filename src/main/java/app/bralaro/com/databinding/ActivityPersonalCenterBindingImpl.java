/*
 * Wires the personal-center layout into the ActivityPersonalCenterBinding fields. It has
 * thirty-four id-bearing views plus a FrameLayout root. mapBindings uses the static id-to-slot
 * table to fill a thirty-five-slot array, and the constructor reorders those slots into the
 * superclass's alphabetical parameter order. No expressions or variables are bound, so rebinding
 * only sets and clears a dirty flag under the binding's lock.
 */
package app.bralaro.com.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bralaro.com.R;

public class ActivityPersonalCenterBindingImpl extends ActivityPersonalCenterBinding  {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is not listed and is read as
        // the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pcHeaderBackground, 1);
        sViewsWithIds.put(R.id.pcStatusBarSpacer, 2);
        sViewsWithIds.put(R.id.pcBackButton, 3);
        sViewsWithIds.put(R.id.pcTitleMine, 4);
        sViewsWithIds.put(R.id.pcTitleSub, 5);
        sViewsWithIds.put(R.id.pcNotificationButton, 6);
        sViewsWithIds.put(R.id.pcInfoCard, 7);
        sViewsWithIds.put(R.id.pcNameRow, 8);
        sViewsWithIds.put(R.id.pcUsername, 9);
        sViewsWithIds.put(R.id.pcGenderBadge, 10);
        sViewsWithIds.put(R.id.pcBirthdayRow, 11);
        sViewsWithIds.put(R.id.pcBirthdayValue, 12);
        sViewsWithIds.put(R.id.pcLocationRow, 13);
        sViewsWithIds.put(R.id.pcLocationValue, 14);
        sViewsWithIds.put(R.id.pcPerson, 15);
        sViewsWithIds.put(R.id.pcAvatarContainer, 16);
        sViewsWithIds.put(R.id.pcAvatar, 17);
        sViewsWithIds.put(R.id.pcAvatarGuest, 18);
        sViewsWithIds.put(R.id.pcVipCard, 19);
        sViewsWithIds.put(R.id.pcVipBadge, 20);
        sViewsWithIds.put(R.id.pcVipTitle, 21);
        sViewsWithIds.put(R.id.tv_expired, 22);
        sViewsWithIds.put(R.id.pcVipActionButton, 23);
        sViewsWithIds.put(R.id.pcSvcGuide, 24);
        sViewsWithIds.put(R.id.pcSvcCoin, 25);
        sViewsWithIds.put(R.id.pcSvcPoint, 26);
        sViewsWithIds.put(R.id.pcSvcInvite, 27);
        sViewsWithIds.put(R.id.pcToolMore, 28);
        sViewsWithIds.put(R.id.pcToolAccount, 29);
        sViewsWithIds.put(R.id.pcToolFeedback, 30);
        sViewsWithIds.put(R.id.pcToolContact, 31);
        sViewsWithIds.put(R.id.pcToolAbout, 32);
        sViewsWithIds.put(R.id.pcAboutRedDot, 33);
        sViewsWithIds.put(R.id.pcUpdateTooltip, 34);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityPersonalCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 slots: the 34 ids in the table plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityPersonalCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // pcAboutRedDot comes first because the parameters are alphabetical, so it reads
        // bindings[33], the slot the table gives R.id.pcAboutRedDot. Likewise the last argument,
        // tvExpired, reads bindings[22], which the table fills from R.id.tv_expired.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[33]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (com.hjq.shape.view.ShapeView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[15]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.FrameLayout) bindings[34]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            );
        // Slot 0 is the root, so the top view of the layout must be a FrameLayout or this cast
        // fails.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the flag and schedules the first binding pass once construction is finished.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written under this binding's lock, so a change made by one thread
        // is seen by a pass running on another.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule a pass that ends in executeBindings instead of running
        // it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and stores nothing, because this binding has no variable fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were given to the superclass, so no observable field change reaches
        // this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        // With no expressions to evaluate, the pass only clears the flag, which makes
        // hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
