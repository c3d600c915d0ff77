/*
 * Builds a DialogPrivacy13Binding by mapping the inflated tree's ids to array slots, casting the
 * slots into the base class fields and connecting both stub proxies to this binding. After tagging
 * the root, it requests an initial rebind. The dirty flag is the only state: it is set by
 * invalidateAll, read by hasPendingBindings and cleared by executeBindings. executeBindings then
 * refreshes whichever stub bindings exist, since nothing else is bound.
 */
package com.dramero.privacy_dialog.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramero.privacy_dialog.R;

public class DialogPrivacy13BindingImpl extends DialogPrivacy13Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shape_relative_layout, 1);
        // The cover_image view at slot 2 becomes the base imageView field. Slots 1 to 10 are read
        // back in the constructor by these exact numbers.
        sViewsWithIds.put(R.id.cover_image, 2);
        sViewsWithIds.put(R.id.action_text, 3);
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.linear_layout_compat, 6);
        sViewsWithIds.put(R.id.content_text, 7);
        sViewsWithIds.put(R.id.first_stub, 8);
        sViewsWithIds.put(R.id.second_stub, 9);
        sViewsWithIds.put(R.id.shape_frame_layout, 10);
    }

    // views
    @NonNull
    private final FrameLayout rootFrame;

    public DialogPrivacy13BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root at 0 plus ten ids at 1 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private DialogPrivacy13BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base expects. If the view at a mapped id has another
        // type, construction fails here with a ClassCastException.
        super(bindingComponent, root, 0, (com.allen.library.shape.ShapeFrameLayout) bindings[10], (android.widget.ImageView) bindings[2],
                (androidx.appcompat.widget.LinearLayoutCompat) bindings[6], (com.allen.library.shape.ShapeRelativeLayout) bindings[1],
                (android.widget.ScrollView) bindings[5], (androidx.appcompat.widget.AppCompatTextView) bindings[4], (androidx.appcompat.widget.AppCompatTextView) bindings[7],
                (androidx.appcompat.widget.AppCompatTextView) bindings[3], new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[8]),
                new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[9]));
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.firstStub.setContainingBinding(this);
        this.secondStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    /**
     * The base is given 0 local fields, so no observable is registered and this always reports
     * that nothing changed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
