/*
 * Binds the views of the more-settings layout. A static table gives seven view ids the slots 1 to
 * 7. The base class's mapBindings walks the inflated tree into an array with the root at slot 0,
 * and the constructor hands the found views to the superclass. No expressions or variables are
 * bound, so the dirty flag only moves between pending, set by invalidateAll, and clean, cleared by
 * executeBindings.
 */
package app.bralaro.com.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bralaro.com.R;

public class ActivityMoreSettingsBindingImpl extends ActivityMoreSettingsBinding  {

    /**
     * There are no included layouts, so mapBindings receives null and resolves only the ids listed
     * below.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are slot indices in the bindings array. Slot 0 is left out
        // of the table and is read below as the root layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layUserPreferences, 1);
        sViewsWithIds.put(R.id.layVoiceSetting, 2);
        sViewsWithIds.put(R.id.tvVoiceValue, 3);
        sViewsWithIds.put(R.id.layTheme, 4);
        sViewsWithIds.put(R.id.tvThemeValue, 5);
        sViewsWithIds.put(R.id.layFontSize, 6);
        sViewsWithIds.put(R.id.tvFontSizeValue, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMoreSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 8: the seven listed ids plus the root in slot 0. Adding an id to the
        // table means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityMoreSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first binding pass is scheduled.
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
