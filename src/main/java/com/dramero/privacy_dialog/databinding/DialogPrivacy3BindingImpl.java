/*
 * Builds the DialogPrivacy3Binding fields from a single scan of the inflated view tree. Twelve ids
 * map to slots, the root FrameLayout takes slot 0, and both stub proxies are linked back to this
 * binding. Nothing is bound from variables, so the state is a dirty flag. invalidateAll sets it,
 * hasPendingBindings reads it, and executeBindings clears it before forwarding to stubs that are
 * already inflated.
 */
package com.dramero.privacy_dialog.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dramero.privacy_dialog.R;

public class DialogPrivacy3BindingImpl extends DialogPrivacy3Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 12 are given here, but the field each view ends up in is chosen by the cast
        // positions in the private constructor, not by the id name.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottom_layout, 1);
        sViewsWithIds.put(R.id.logo_image, 2);
        sViewsWithIds.put(R.id.action_text, 3);
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.scroll_content, 5);
        sViewsWithIds.put(R.id.button_layout, 6);
        sViewsWithIds.put(R.id.detail_text, 7);
        sViewsWithIds.put(R.id.extra_text, 8);
        sViewsWithIds.put(R.id.policy_text, 9);
        sViewsWithIds.put(R.id.first_stub, 10);
        sViewsWithIds.put(R.id.second_stub, 11);
        sViewsWithIds.put(R.id.shape_frame, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public DialogPrivacy3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 covers slot 0 for the root plus the twelve slots mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DialogPrivacy3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Position decides the field. For example, contentText receives slot 7 (detail_text),
        // agreeText slot 8 (extra_text) and cancelText slot 3 (action_text), so reordering either
        // list changes which view a field holds.
        super(bindingComponent, root, 0
            , (com.allen.library.shape.ShapeFrameLayout) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (com.allen.library.shape.ShapeRelativeLayout) bindings[1]
            , (android.widget.ScrollView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[10])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[11])
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the root's view tag once mapping has read it; setRootTag then attaches this
        // binding to the root.
        this.rootLayout.setTag(null);
        this.firstStub.setContainingBinding(this);
        this.secondStub.setContainingBinding(this);
        setRootTag(root);
        // Replaces the all-ones initial flag with 0x1 and queues the first executeBindings.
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
            // Only this binding's own flag is read; pending work inside an inflated stub's binding
            // does not count here.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no observable is registered that could call this, so there is
        // never a change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // stubs that have not been inflated yet have no binding
        if (firstStub.getBinding() != null) {
            executeBindingsOn(firstStub.getBinding());
        }
        if (secondStub.getBinding() != null) {
            executeBindingsOn(secondStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
