/*
 * Gives callers direct references to the views of the dialog_ad layout: an IconFontTextView and an
 * ImageView under a ConstraintLayout root. inflate builds the layout and passes its root to bind.
 * bind finds the two views by ID and returns a binding holding them, or throws naming the first
 * one that is missing.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public final class DialogAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftvClose;

  @NonNull
  public final ImageView ivAd;

  private DialogAdBinding(@NonNull ConstraintLayout rootView, @NonNull IconFontTextView iftvClose,
      @NonNull ImageView ivAd) {
    this.rootView = rootView;
    this.iftvClose = iftvClose;
    this.ivAd = ivAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than the parent. Any
    // attaching is done explicitly below, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdBinding bind(@NonNull View rootView) {
    // The name of the first view that is not found is reported in the exception.
    int id;
    String name;
    // iftvClose is checked before ivAd. If both are missing, the message names only "iftvClose".
    missingId: {
      id = R.id.iftvClose;
      name = "iftvClose";
      // A view with this ID that is not an IconFontTextView makes the cast throw
      // ClassCastException instead.
      IconFontTextView iftvClose = (IconFontTextView) rootView.findViewById(id);
      if (iftvClose == null) {
        break missingId;
      }

      id = R.id.ivAd;
      name = "ivAd";
      ImageView ivAd = (ImageView) rootView.findViewById(id);
      if (ivAd == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view given to bind is not a
      // ConstraintLayout.
      return new DialogAdBinding((ConstraintLayout) rootView, iftvClose, ivAd);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
