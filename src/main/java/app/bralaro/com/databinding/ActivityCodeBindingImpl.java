/*
 * Maps the views of activity_code into ActivityCodeBinding and keeps one dirty flag. mapBindings
 * returns a fourteen-slot array: slot 0 is the root and slots 1 to 13 follow sViewsWithIds. The
 * root is not kept in a private field but becomes codeRoot in the superclass, so the constructor
 * clears its tag through that field. executeBindings only clears the flag, which makes
 * invalidateAll, hasPendingBindings and executeBindings the whole lifecycle.
 */
package app.bralaro.com.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bralaro.com.R;

public class ActivityCodeBindingImpl extends ActivityCodeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Thirteen ids take slots 1 to 13. Adding one means raising the count of 14 passed to
        // mapBindings and reading the new slot in the private constructor.
        sViewsWithIds.put(R.id.ivLoginBg, 1);
        sViewsWithIds.put(R.id.ivClose, 2);
        sViewsWithIds.put(R.id.formTopGuide, 3);
        sViewsWithIds.put(R.id.centerContainer, 4);
        sViewsWithIds.put(R.id.tvPhone, 5);
        sViewsWithIds.put(R.id.layoutCodeInput, 6);
        sViewsWithIds.put(R.id.etCode1, 7);
        sViewsWithIds.put(R.id.etCode2, 8);
        sViewsWithIds.put(R.id.etCode3, 9);
        sViewsWithIds.put(R.id.etCode4, 10);
        sViewsWithIds.put(R.id.etCode5, 11);
        sViewsWithIds.put(R.id.etCode6, 12);
        sViewsWithIds.put(R.id.tvCountdown, 13);
    }

    public ActivityCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 14 is the root in slot 0 plus the thirteen registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root ConstraintLayout, is passed as codeRoot. The EditTexts take slots 7 to
        // 12 in order, so etCode1 is slot 7 and etCode6 is slot 12.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            );
        // codeRoot is assigned by the superclass constructor, so it can only be used after super
        // returns. Clearing its tag removes the layout tag before setRootTag stores this binding
        // on the root.
        this.codeRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flag to 1 marks a rebind as pending. Until executeBindings runs,
                // hasPendingBindings returns true.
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
        // Clearing the flag is the only effect. hasPendingBindings then returns false until
        // invalidateAll sets it again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
