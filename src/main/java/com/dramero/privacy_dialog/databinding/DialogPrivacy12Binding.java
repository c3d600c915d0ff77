/*
 * Holds typed references to the views of a privacy dialog layout that adds an image view to a
 * framed container, a scrolling text area, title, content and action texts, and two view stubs. A
 * subclass locates the views and hands them to the protected constructor, which keeps each one in
 * a final public field so callers avoid lookups.
 */
package com.dramero.privacy_dialog.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.allen.library.shape.ShapeFrameLayout;
import com.allen.library.shape.ShapeRelativeLayout;

public abstract class DialogPrivacy12Binding extends ViewDataBinding {
  @NonNull
  public final ShapeFrameLayout shapeFrameLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayoutCompat linearLayout;

  @NonNull
  public final ShapeRelativeLayout shapeRelativeLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final ViewStubProxy firstStub;

  @NonNull
  public final ViewStubProxy secondStub;

  /**
   * Parameters must be passed in this order and are kept as given. The three AppCompatTextView
   * arguments are interchangeable to the compiler, so the caller's order alone decides which view
   * lands in titleText, contentText and actionText.
   */
  protected DialogPrivacy12Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeFrameLayout shapeFrameLayout, ImageView imageView,
      LinearLayoutCompat linearLayout, ShapeRelativeLayout shapeRelativeLayout,
      ScrollView scrollView, AppCompatTextView titleText, AppCompatTextView contentText,
      AppCompatTextView actionText, ViewStubProxy firstStub, ViewStubProxy secondStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shapeFrameLayout = shapeFrameLayout;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.shapeRelativeLayout = shapeRelativeLayout;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.contentText = contentText;
    this.actionText = actionText;
    this.firstStub = firstStub;
    this.secondStub = secondStub;
  }

}
