/*
 * Builds the concrete binding for the a_main layout. A static table gives each view that has an id
 * a slot number. mapBindings walks the root and fills an array of 61 slots, and the private
 * constructor casts each slot into the matching field of AMainBinding. Slots 0, 1 and 2 have no
 * entry in that table; mapBindings fills them from the layout's own binding tags, which the
 * constructor then clears. With no variables or observed fields, a rebind only resets the dirty
 * flag and, once the sidebar stub has been inflated, flushes that nested binding.
 */
package app.bralaro.com.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.bralaro.com.R;

public class AMainBindingImpl extends AMainBinding {

    /**
     * No included layouts are bound as nested bindings, so every slot holds a plain view;
     * homeConsultGridInclude at slot 4 is cast to View, not to a binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot index in the array that mapBindings returns.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here must match the indices the private constructor reads. For example,
        // chatListView is put at 12 and comes back as bindings[12], the fifth view argument passed
        // to the superclass.
        sViewsWithIds.put(R.id.paipanHeaderCard, 3);
        sViewsWithIds.put(R.id.homeConsultGridInclude, 4);
        sViewsWithIds.put(R.id.layoutFirstConsultTip, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.menuButton, 7);
        sViewsWithIds.put(R.id.layHeaderModeLabel, 8);
        sViewsWithIds.put(R.id.tvHeaderModeLabel, 9);
        sViewsWithIds.put(R.id.settingsButton, 10);
        sViewsWithIds.put(R.id.loginPromptBanner, 11);
        sViewsWithIds.put(R.id.chatListView, 12);
        sViewsWithIds.put(R.id.historyLoadErrorLayout, 13);
        sViewsWithIds.put(R.id.btnRetryHistoryLoad, 14);
        sViewsWithIds.put(R.id.fabScrollToBottom, 15);
        sViewsWithIds.put(R.id.ivBorder, 16);
        sViewsWithIds.put(R.id.ivArrow, 17);
        sViewsWithIds.put(R.id.emptyStateLayout, 18);
        sViewsWithIds.put(R.id.welcomeScrollView, 19);
        sViewsWithIds.put(R.id.welcomeHomeContent, 20);
        sViewsWithIds.put(R.id.ivHeroIllustration, 21);
        sViewsWithIds.put(R.id.heroTextBlock, 22);
        sViewsWithIds.put(R.id.tvWelcomeTitle, 23);
        sViewsWithIds.put(R.id.tvWelcomeSubtitle, 24);
        sViewsWithIds.put(R.id.composerPanelBg, 25);
        sViewsWithIds.put(R.id.voiceRecordingBgMask, 26);
        sViewsWithIds.put(R.id.composerUsageRow, 27);
        sViewsWithIds.put(R.id.tvComposerCoin, 28);
        sViewsWithIds.put(R.id.tvComposerCost, 29);
        sViewsWithIds.put(R.id.tvComposerCostQuota, 30);
        sViewsWithIds.put(R.id.tvComposerVipExpire, 31);
        sViewsWithIds.put(R.id.ivComposerVipIcon, 32);
        sViewsWithIds.put(R.id.modeSwitchLayout, 33);
        sViewsWithIds.put(R.id.ttsControlPanel, 34);
        sViewsWithIds.put(R.id.ivTtsPlayPause, 35);
        sViewsWithIds.put(R.id.ivTtsClose, 36);
        sViewsWithIds.put(R.id.bottomInputLayout, 37);
        sViewsWithIds.put(R.id.voiceOverlayCard, 38);
        sViewsWithIds.put(R.id.tvVoiceHint, 39);
        sViewsWithIds.put(R.id.voiceWaveform, 40);
        sViewsWithIds.put(R.id.inputContainer, 41);
        sViewsWithIds.put(R.id.modeToggleContainer, 42);
        sViewsWithIds.put(R.id.btnModeToggle, 43);
        sViewsWithIds.put(R.id.tvModeToggleLabel, 44);
        sViewsWithIds.put(R.id.inputPillContainer, 45);
        sViewsWithIds.put(R.id.inputWrap, 46);
        sViewsWithIds.put(R.id.inputEditText, 47);
        sViewsWithIds.put(R.id.sendButton, 48);
        sViewsWithIds.put(R.id.ivSendIcon, 49);
        sViewsWithIds.put(R.id.tvSendLabel, 50);
        sViewsWithIds.put(R.id.endedFooterLayout, 51);
        sViewsWithIds.put(R.id.viewEndedCardBg, 52);
        // Snake-case ids still land in camel-case fields: tv_ended_title at slot 54 is passed on
        // as the tvEndedTitle argument.
        sViewsWithIds.put(R.id.iv_ended_illustration, 53);
        sViewsWithIds.put(R.id.tv_ended_title, 54);
        sViewsWithIds.put(R.id.tv_ended_desc, 55);
        sViewsWithIds.put(R.id.btn_new_conversation, 56);
        sViewsWithIds.put(R.id.iv_new_conv, 57);
        sViewsWithIds.put(R.id.tv_new_conv, 58);
        sViewsWithIds.put(R.id.navigationView, 59);
        // Slot 60 holds the ViewStub itself, which the constructor wraps in a ViewStubProxy
        // instead of casting it.
        sViewsWithIds.put(R.id.stubSidebar, 60);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    /**
     * The count 61 must be one more than the highest slot in sViewsWithIds, which is 60, so that
     * every index the constructor reads exists in the array.
     */
    public AMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 61, sIncludes, sViewsWithIds));
    }
    private AMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: nothing observable is tracked, which is why
        // onFieldChange never reports a change. The arguments follow AMainBinding's parameter
        // order, and bindings[0], the root slot, becomes drawerLayout.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[37]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[43]
            , (android.view.View) bindings[56]
            , (android.widget.TextView) bindings[14]
            , (app.bralaro.com.widget.ChatListView) bindings[12]
            , (android.view.View) bindings[25]
            , (android.widget.LinearLayout) bindings[27]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[51]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[13]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.EditText) bindings[47]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[5]
            , (com.hjq.shape.layout.ShapeLinearLayout) bindings[11]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[42]
            , (com.google.android.material.navigation.NavigationView) bindings[59]
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.ImageButton) bindings[10]
            , new ViewStubProxy((ViewStub) bindings[60])
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.view.View) bindings[52]
            , (android.widget.LinearLayout) bindings[38]
            , (android.view.View) bindings[26]
            , (app.bralaro.com.widget.VoiceWaveformView) bindings[40]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.core.widget.NestedScrollView) bindings[19]
            );
        // The three views mapped through tags instead of ids have those tags reset, which leaves
        // getTag() null on them after binding.
        this.drawerLayout.setTag(null);
        this.heroSection.setTag(null);
        // mboundView1 is kept only in this class and not in AMainBinding, so outside code cannot
        // reach the slot 1 ConstraintLayout through the binding.
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Linking the proxy lets the sidebar's own binding be created under this one when the stub
        // inflates; executeBindings later reaches it through getBinding().
        this.stubSidebar.setContainingBinding(this);
        // Stores this binding on the root view so that a later lookup from that view returns it.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass through executeBindings.
        invalidateAll();
    }

    /**
     * Only bit 0x1 is used, since there are no variables to track separately. The write happens
     * under the lock because executeBindings clears the same field.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; it schedules executeBindings to run later rather than running
        // it now.
        requestRebind();
    }

    /**
     * Returns true from construction until executeBindings clears the flags, and again after each
     * invalidateAll; the sidebar stub's binding is not consulted.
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
     * Stores nothing, because this class has no variable fields, and returns true for every
     * variableId and value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observable fields are registered, since the local field count is 0, so this always
     * returns false and never triggers a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are cleared first, under the lock, so an invalidateAll that arrives while this
     * runs sets them again and is not lost.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The sidebar binding exists only after stubSidebar has been inflated; before that,
        // getBinding() is null and nothing is flushed.
        if (this.stubSidebar.getBinding() != null) {
            executeBindingsOn(this.stubSidebar.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
