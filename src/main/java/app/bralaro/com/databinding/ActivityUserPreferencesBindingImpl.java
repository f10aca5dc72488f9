/*
 * Concrete binding for R.layout.activity_user_preferences with no variables and no observed
 * fields. Its static table gives the twenty button ids slots 1 to 20, in the same order as the
 * parent constructor's parameters. mapBindings fills a 21-slot array by walking the root, with
 * slot 0 as the root LinearLayout, and the private constructor casts each slot onto its parameter.
 * mDirtyFlags is the only mutable state: invalidateAll marks it and asks for a rebind,
 * executeBindings zeroes it, and hasPendingBindings reads it under the same lock.
 */
package app.bralaro.com.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.bralaro.com.R;

public class ActivityUserPreferencesBindingImpl extends ActivityUserPreferencesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnAddr0, 1);
        sViewsWithIds.put(R.id.btnAddr1, 2);
        sViewsWithIds.put(R.id.btnAddr2, 3);
        sViewsWithIds.put(R.id.btnLen0, 4);
        sViewsWithIds.put(R.id.btnLen1, 5);
        sViewsWithIds.put(R.id.btnLen2, 6);
        sViewsWithIds.put(R.id.btnMode0, 7);
        sViewsWithIds.put(R.id.btnMode1, 8);
        sViewsWithIds.put(R.id.btnMode2, 9);
        sViewsWithIds.put(R.id.btnResetPreferences, 10);
        sViewsWithIds.put(R.id.btnSavePreferences, 11);
        sViewsWithIds.put(R.id.btnSen0, 12);
        sViewsWithIds.put(R.id.btnSen1, 13);
        sViewsWithIds.put(R.id.btnSen2, 14);
        sViewsWithIds.put(R.id.btnTone0, 15);
        sViewsWithIds.put(R.id.btnTone1, 16);
        sViewsWithIds.put(R.id.btnTone2, 17);
        sViewsWithIds.put(R.id.btnYq0, 18);
        sViewsWithIds.put(R.id.btnYq1, 19);
        sViewsWithIds.put(R.id.btnYq2, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityUserPreferencesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the twenty mapped ids plus the root slot. The count must cover the highest slot
        // number, 20, or the array would be too short.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityUserPreferencesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot n goes to the nth view argument, so bindings[10] becomes btnResetPreferences and
        // bindings[11] becomes btnSavePreferences. Zero observed fields are declared.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[20]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the layout tag that let mapBindings recognise the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 exists. Setting it replaces the all-ones start value, and either way
                // hasPendingBindings stays true until executeBindings runs.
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
        // There are no variables, so every id is accepted without being stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so executing just clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
