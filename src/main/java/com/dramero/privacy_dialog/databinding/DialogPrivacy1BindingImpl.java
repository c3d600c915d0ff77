/*
 * Builds a DialogPrivacy1Binding for a privacy dialog layout with four dividers, an extra text
 * view and two private side panels, alongside a framed container, scroll area, title, content and
 * action texts, and two view stubs. A static id table and mapBindings fill an 18-slot array. The
 * constructor passes most slots to the base and keeps the root and both panels as private fields.
 * As in the other dialog bindings, one synchronized dirty flag drives rebinds, which only clear
 * the flag and refresh inflated stub bindings.
 */
package com.dramero.privacy_dialog.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramero.privacy_dialog.R;

public class DialogPrivacy1BindingImpl extends DialogPrivacy1Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 have no id entry, so mapBindings must fill them from the views' binding
        // tags; the constructor keeps them as the left and right panels. The dividers take slots 3
        // to 6 and the remaining ids run up to 17.
        sViewsWithIds.put(R.id.divider_1, 3);
        sViewsWithIds.put(R.id.divider_2, 4);
        sViewsWithIds.put(R.id.divider_3, 5);
        sViewsWithIds.put(R.id.divider_4, 6);
        sViewsWithIds.put(R.id.shape_relative_layout, 7);
        sViewsWithIds.put(R.id.action_text, 8);
        sViewsWithIds.put(R.id.title_text, 9);
        sViewsWithIds.put(R.id.scroll_view, 10);
        sViewsWithIds.put(R.id.linear_layout_compat, 11);
        sViewsWithIds.put(R.id.content_text, 12);
        sViewsWithIds.put(R.id.extra_text, 13);
        sViewsWithIds.put(R.id.linear_layout, 14);
        sViewsWithIds.put(R.id.first_stub, 15);
        sViewsWithIds.put(R.id.second_stub, 16);
        sViewsWithIds.put(R.id.shape_frame_layout, 17);
    }

    // views
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final LinearLayout leftPanel;
    @NonNull
    private final LinearLayout rightPanel;

    public DialogPrivacy1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root at 0 through shape_frame_layout at 17.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private DialogPrivacy1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The four dividers are passed as plain View from slots 3 to 6. The rest follow the base
        // constructor's parameter order rather than slot order, such as slot 17 first and slot 8
        // last among the views.
        super(bindingComponent, root, 0, (com.allen.library.shape.ShapeFrameLayout) bindings[17], (android.view.View) bindings[3], (android.view.View) bindings[4], (android.view.View) bindings[5], (android.view.View) bindings[6], (androidx.appcompat.widget.LinearLayoutCompat) bindings[11], (android.widget.LinearLayout) bindings[14], (com.allen.library.shape.ShapeRelativeLayout) bindings[7], (android.widget.ScrollView) bindings[10], (androidx.appcompat.widget.AppCompatTextView) bindings[9], (androidx.appcompat.widget.AppCompatTextView) bindings[12], (androidx.appcompat.widget.AppCompatTextView) bindings[13], (androidx.appcompat.widget.AppCompatTextView) bindings[8], new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[15]), new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[16]));
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        // The panels stay private to this class. Their tags are cleared as the root's is, so the
        // markers mapBindings used to find them do not remain on the views.
        this.leftPanel = (android.widget.LinearLayout) bindings[1];
        this.leftPanel.setTag(null);
        this.rightPanel = (android.widget.LinearLayout) bindings[2];
        this.rightPanel.setTag(null);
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

    /**
     * Every variable id is accepted and reported as handled, though nothing is stored or bound.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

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
