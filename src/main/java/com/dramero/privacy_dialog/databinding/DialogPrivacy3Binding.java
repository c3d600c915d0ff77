/*
 * Holds final, typed references to a dialog layout's ten views and two ViewStub proxies, so
 * callers reach them directly instead of searching the view tree. Each reference is set once by
 * the protected constructor, which DialogPrivacy3BindingImpl calls with views taken from its id
 * map. The binding component, root and local field count go on to ViewDataBinding. The class does
 * nothing beyond storing these references.
 */
package com.dramero.privacy_dialog.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogPrivacy3Binding extends ViewDataBinding {
    @NonNull
    public final com.allen.library.shape.ShapeFrameLayout shapeFrame;
    @NonNull
    public final android.widget.ImageView logoImage;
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
    public final androidx.appcompat.widget.AppCompatTextView agreeText;
    @NonNull
    public final android.widget.TextView policyText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView cancelText;
    /**
     * This is a proxy, not a view: the stub's layout is inflated only on demand, and until then
     * getBinding() on it returns null.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy firstStub;
    @NonNull
    public final androidx.databinding.ViewStubProxy secondStub;

    /**
     * _localFieldCount is handed to ViewDataBinding, which sizes its table of observed fields from
     * it; DialogPrivacy3BindingImpl passes 0.
     */
    protected DialogPrivacy3Binding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allen.library.shape.ShapeFrameLayout shapeFrame
        , android.widget.ImageView logoImage
        , androidx.appcompat.widget.LinearLayoutCompat buttonLayout
        , com.allen.library.shape.ShapeRelativeLayout bottomLayout
        , android.widget.ScrollView scrollContent
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatTextView contentText
        , androidx.appcompat.widget.AppCompatTextView agreeText
        , android.widget.TextView policyText
        , androidx.appcompat.widget.AppCompatTextView cancelText
        , androidx.databinding.ViewStubProxy firstStub
        , androidx.databinding.ViewStubProxy secondStub
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shapeFrame = shapeFrame;
        this.logoImage = logoImage;
        this.buttonLayout = buttonLayout;
        this.bottomLayout = bottomLayout;
        this.scrollContent = scrollContent;
        this.titleText = titleText;
        this.contentText = contentText;
        this.agreeText = agreeText;
        this.policyText = policyText;
        this.cancelText = cancelText;
        this.firstStub = firstStub;
        this.secondStub = secondStub;
    }

}
