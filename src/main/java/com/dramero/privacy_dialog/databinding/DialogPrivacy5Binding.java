/*
 * Declares typed handles for the eight views and two ViewStub proxies of the dialog_privacy_5
 * layout and provides the entry points that inflate it. inflate passes the library's default
 * binding component to inflateWithComponent. inflateWithComponent inflates the layout with no
 * parent and casts the binding the library builds for it. DialogPrivacy5BindingImpl then fills
 * every field through the protected constructor here.
 */
package com.dramero.privacy_dialog.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dramero.privacy_dialog.R;

public abstract class DialogPrivacy5Binding extends ViewDataBinding {
    @NonNull
    public final com.allen.library.shape.ShapeFrameLayout shapeFrame;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat buttonLayout;
    @NonNull
    public final com.allen.library.shape.ShapeRelativeLayout bottomLayout;
    @NonNull
    public final android.widget.ScrollView scrollContent;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView contentText;
    @NonNull
    public final android.widget.TextView policyText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView agreeText;
    @NonNull
    public final androidx.databinding.ViewStubProxy firstStub;
    @NonNull
    public final androidx.databinding.ViewStubProxy secondStub;

    /**
     * _localFieldCount is handed to ViewDataBinding, which sizes its observed-field table from it;
     * DialogPrivacy5BindingImpl passes 0.
     */
    protected DialogPrivacy5Binding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allen.library.shape.ShapeFrameLayout shapeFrame
        , androidx.appcompat.widget.LinearLayoutCompat buttonLayout
        , com.allen.library.shape.ShapeRelativeLayout bottomLayout
        , android.widget.ScrollView scrollContent
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatTextView contentText
        , android.widget.TextView policyText
        , androidx.appcompat.widget.AppCompatTextView agreeText
        , androidx.databinding.ViewStubProxy firstStub
        , androidx.databinding.ViewStubProxy secondStub
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shapeFrame = shapeFrame;
        this.buttonLayout = buttonLayout;
        this.bottomLayout = bottomLayout;
        this.scrollContent = scrollContent;
        this.titleText = titleText;
        this.contentText = contentText;
        this.policyText = policyText;
        this.agreeText = agreeText;
        this.firstStub = firstStub;
        this.secondStub = secondStub;
    }

    @NonNull
    public static DialogPrivacy5Binding inflate(@NonNull LayoutInflater inflater) {
        // Uses whatever component DataBindingUtil currently holds as its default, which may be
        // null.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogPrivacy5Binding inflateWithComponent(
        @NonNull LayoutInflater inflater, @Nullable Object bindingComponent
    ) {
        // With a null parent and attachToRoot false, the returned root is detached and its layout_
        // attributes produce no LayoutParams, so the caller must add it to a container itself. The
        // cast expects the binding created for dialog_privacy_5 to extend this class.
        return (DialogPrivacy5Binding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_privacy_5, null, false, bindingComponent);
    }
}
