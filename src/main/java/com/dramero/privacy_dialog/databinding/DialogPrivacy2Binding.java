package com.dramero.privacy_dialog.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.allen.library.shape.ShapeFrameLayout;
import com.allen.library.shape.ShapeRelativeLayout;

/** The views of dialog_privacy_2 that DialogPrivacy2BindingImpl binds, in the order it passes them. */
public abstract class DialogPrivacy2Binding extends ViewDataBinding {
  @NonNull
  public final ShapeFrameLayout shapeFrame;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayoutCompat buttonLayout;

  @NonNull
  public final ShapeRelativeLayout bottomLayout;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final TextView policyText;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final ViewStubProxy firstStub;

  @NonNull
  public final ViewStubProxy secondStub;

  protected DialogPrivacy2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeFrameLayout shapeFrame,
      ImageView logoImage,
      LinearLayoutCompat buttonLayout,
      ShapeRelativeLayout bottomLayout,
      ScrollView scrollContent,
      AppCompatTextView titleText,
      AppCompatTextView contentText,
      TextView detailText,
      TextView extraText,
      TextView policyText,
      TextView noticeText,
      AppCompatTextView actionText,
      ViewStubProxy firstStub,
      ViewStubProxy secondStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shapeFrame = shapeFrame;
    this.logoImage = logoImage;
    this.buttonLayout = buttonLayout;
    this.bottomLayout = bottomLayout;
    this.scrollContent = scrollContent;
    this.titleText = titleText;
    this.contentText = contentText;
    this.detailText = detailText;
    this.extraText = extraText;
    this.policyText = policyText;
    this.noticeText = noticeText;
    this.actionText = actionText;
    this.firstStub = firstStub;
    this.secondStub = secondStub;
  }
}
