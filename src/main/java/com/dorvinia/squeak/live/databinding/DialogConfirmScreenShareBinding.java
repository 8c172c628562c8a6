/*
 * Inflates or wraps the dialog_confirm_screen_share layout, whose root is a CardView, and keeps
 * one ImageView and three TextViews from it. bind finds the children in field order and only
 * constructs a binding when all four exist, so callers can use every field without null checks.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

/**
 * getRoot and the constructor use CardView, matching the root type that bind casts to.
 */
public final class DialogConfirmScreenShareBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvConfirm;

  private DialogConfirmScreenShareBinding(@NonNull CardView rootView,
      @NonNull ImageView imageView2, @NonNull TextView textView, @NonNull TextView textView3,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.textView = textView;
    this.textView3 = textView3;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with no parent and no attaching.
   */
  @NonNull
  public static DialogConfirmScreenShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmScreenShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the returned view is the CardView root itself, which
    // bind needs for its cast.
    View root = inflater.inflate(R.layout.dialog_confirm_screen_share, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmScreenShareBinding bind(@NonNull View rootView) {
    // The field name of each view is recorded before its lookup so the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "imageView2";
      // findViewById searches rootView and its descendants, so a view with this ID anywhere in the
      // tree satisfies the check.
      ImageView imageView2 = rootView.findViewById(R.id.imageView2);
      if (imageView2 == null) {
        break missingId;
      }

      missingId = "textView";
      TextView textView = rootView.findViewById(R.id.textView);
      if (textView == null) {
        break missingId;
      }

      missingId = "textView3";
      TextView textView3 = rootView.findViewById(R.id.textView3);
      if (textView3 == null) {
        break missingId;
      }

      missingId = "tvConfirm";
      TextView tvConfirm = rootView.findViewById(R.id.tvConfirm);
      if (tvConfirm == null) {
        break missingId;
      }

      // If rootView is not a CardView, this cast throws ClassCastException instead of the
      // NullPointerException below.
      return new DialogConfirmScreenShareBinding((CardView) rootView, imageView2, textView,
          textView3, tvConfirm);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
