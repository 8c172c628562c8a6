/*
 * Binds the dialog_activite layout, exposing a RoundedImageView and an ActivityCountDownTextView
 * under a ConstraintLayout root. The one-argument inflate forwards null and false. Either inflate
 * path then relies on bind to find both children and build the holder. The binding only stores
 * references and does not configure or start the countdown view.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.views.widget.ActivityCountDownTextView;

public final class DialogActiviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView ivActivity;

  @NonNull
  public final ActivityCountDownTextView tvCountDown;

  private DialogActiviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivActivity, @NonNull ActivityCountDownTextView tvCountDown) {
    this.rootView = rootView;
    this.ivActivity = ivActivity;
    this.tvCountDown = tvCountDown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActiviteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is not attached
    // anywhere. The caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActiviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_activite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActiviteBinding bind(@NonNull View rootView) {
    // Holds the field name of the first view that is not found.
    String missingId;
    // ivActivity is checked before tvCountDown, so the error names ivActivity whenever that view
    // is missing, whatever the state of the other.
    missingId: {
      missingId = "ivActivity";
      RoundedImageView ivActivity = rootView.findViewById(R.id.iv_activity);
      if (ivActivity == null) {
        break missingId;
      }

      missingId = "tvCountDown";
      ActivityCountDownTextView tvCountDown = rootView.findViewById(R.id.tvCountDown);
      if (tvCountDown == null) {
        break missingId;
      }

      return new DialogActiviteBinding((ConstraintLayout) rootView, ivActivity, tvCountDown);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
