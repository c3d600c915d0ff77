package com.dramero.privacy_dialog.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.allen.library.shape.ShapeFrameLayout;
import com.allen.library.shape.ShapeRelativeLayout;

/** The views of dialog_privacy_1 that DialogPrivacy1BindingImpl binds, in the order it passes them. */
public abstract class DialogPrivacy1Binding extends ViewDataBinding {
  @NonNull
  public final ShapeFrameLayout shapeFrameLayout;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ShapeRelativeLayout shapeRelativeLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final AppCompatTextView extraText;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final ViewStubProxy firstStub;

  @NonNull
  public final ViewStubProxy secondStub;

  protected DialogPrivacy1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeFrameLayout shapeFrameLayout,
      View divider1,
      View divider2,
      View divider3,
      View divider4,
      LinearLayoutCompat linearLayoutCompat,
      LinearLayout linearLayout,
      ShapeRelativeLayout shapeRelativeLayout,
      ScrollView scrollView,
      AppCompatTextView titleText,
      AppCompatTextView contentText,
      AppCompatTextView extraText,
      AppCompatTextView actionText,
      ViewStubProxy firstStub,
      ViewStubProxy secondStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shapeFrameLayout = shapeFrameLayout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.linearLayoutCompat = linearLayoutCompat;
    this.linearLayout = linearLayout;
    this.shapeRelativeLayout = shapeRelativeLayout;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.contentText = contentText;
    this.extraText = extraText;
    this.actionText = actionText;
    this.firstStub = firstStub;
    this.secondStub = secondStub;
  }
}
