/*
 * Binds R.layout.activity_main_shell's tree into a sixteen-slot array with the root LinearLayout
 * at slot 0. The constructor casts the fifteen id'd slots into the base class's type-grouped
 * parameter order, keeps the root private and marks the binding dirty. No variables or observed
 * fields exist, so a rebind only clears the dirty flag.
 */
package app.bralaro.com.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.bralaro.com.R;

public class ActivityMainShellBindingImpl extends ActivityMainShellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the order listed here, from shellContainer at 1 to tvTabSquare at 15. They
        // are not grouped by tab.
        sViewsWithIds.put(R.id.shellContainer, 1);
        sViewsWithIds.put(R.id.btnTabConsult, 2);
        sViewsWithIds.put(R.id.tvTabConsult, 3);
        sViewsWithIds.put(R.id.ivTabHome, 4);
        sViewsWithIds.put(R.id.ivTabSquare, 5);
        sViewsWithIds.put(R.id.ivTabRecords, 6);
        sViewsWithIds.put(R.id.ivTabMine, 7);
        sViewsWithIds.put(R.id.tabHome, 8);
        sViewsWithIds.put(R.id.tabMine, 9);
        sViewsWithIds.put(R.id.tabRecords, 10);
        sViewsWithIds.put(R.id.tabSquare, 11);
        sViewsWithIds.put(R.id.tvTabHome, 12);
        sViewsWithIds.put(R.id.tvTabMine, 13);
        sViewsWithIds.put(R.id.tvTabRecords, 14);
        sViewsWithIds.put(R.id.tvTabSquare, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMainShellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 16 is the highest slot, 15, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityMainShellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at that slot. ImageViews sit at slots 2, 4, 5, 6 and
        // 7, LinearLayouts at 1 and 8 to 11, and TextViews at 3 and 12 to 15.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag before setRootTag stores this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x1, replacing the all-ones start value, and schedules a rebind.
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
                // A nonzero flag means the scheduled rebind has not run yet.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Zeroing the flags under the lock is the entire rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
