/*
 * Holds typed references to a larger privacy dialog layout: a framed container, an image view and
 * a close image, two linear containers, a shape linear layout, a scroll view, six text views and
 * two view stubs. A subclass finds each view in the inflated tree and passes them all through the
 * protected constructor. The constructor keeps each one in a final public field so callers use
 * them without id lookups.
 */
package com.dramero.privacy_dialog.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.allen.library.shape.ShapeFrameLayout;
import com.allen.library.shape.ShapeLinearLayout;
import com.allen.library.shape.ShapeRelativeLayout;

public abstract class DialogPrivacy15Binding extends ViewDataBinding {
  @NonNull
  public final ShapeFrameLayout shapeFrameLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ShapeRelativeLayout shapeRelativeLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ShapeLinearLayout shapeLinearLayout;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final AppCompatTextView primaryText;

  @NonNull
  public final AppCompatTextView secondaryText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final TextView noteText;

  /**
   * Both stub proxies wrap stubs whose content exists only after inflation, so their views are
   * reached through the proxy.
   */
  @NonNull
  public final ViewStubProxy firstStub;

  @NonNull
  public final ViewStubProxy secondStub;

  /**
   * Fourteen views and two stub proxies arrive in this fixed order and are stored unchanged. The
   * text views come as three TextView and three AppCompatTextView arguments, so swapping two of
   * the same type compiles but wires the wrong view.
   */
  protected DialogPrivacy15Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeFrameLayout shapeFrameLayout, ImageView imageView,
      ImageView closeImage, LinearLayoutCompat linearLayoutCompat,
      LinearLayout linearLayout, ShapeRelativeLayout shapeRelativeLayout,
      ScrollView scrollView, ShapeLinearLayout shapeLinearLayout, TextView headerText,
      AppCompatTextView primaryText, AppCompatTextView secondaryText,
      TextView footerText, AppCompatTextView actionText, TextView noteText,
      ViewStubProxy firstStub, ViewStubProxy secondStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shapeFrameLayout = shapeFrameLayout;
    this.imageView = imageView;
    this.closeImage = closeImage;
    this.linearLayoutCompat = linearLayoutCompat;
    this.linearLayout = linearLayout;
    this.shapeRelativeLayout = shapeRelativeLayout;
    this.scrollView = scrollView;
    this.shapeLinearLayout = shapeLinearLayout;
    this.headerText = headerText;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.footerText = footerText;
    this.actionText = actionText;
    this.noteText = noteText;
    this.firstStub = firstStub;
    this.secondStub = secondStub;
  }

}
