/*
 * Gives typed access to the three text views of the login_set_portait_dialog layout, whose root is
 * an EnhancerLinearLayout. inflate builds the layout, optionally adds it to a parent, and hands
 * the root to bind. bind finds tvCancel, tvChooseGallery and tvTakePhoto by id, in that order. It
 * throws a NullPointerException naming the first one that is absent.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.enhancer.EnhancerLinearLayout;
import com.dorvinia.squeak.login_tiya.R;

public final class LoginSetPortaitDialogBinding implements ViewBinding {
  @NonNull
  private final EnhancerLinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvChooseGallery;

  @NonNull
  public final TextView tvTakePhoto;

  private LoginSetPortaitDialogBinding(@NonNull EnhancerLinearLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvChooseGallery, @NonNull TextView tvTakePhoto) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvChooseGallery = tvChooseGallery;
    this.tvTakePhoto = tvTakePhoto;
  }

  @Override
  @NonNull
  public EnhancerLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSetPortaitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its layout_ attributes and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSetPortaitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns this layout's root for bind. A given parent
    // only supplies LayoutParams, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.login_set_portait_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSetPortaitDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with id holding that view's id.
    int id;
    missingId: {
      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvChooseGallery;
      TextView tvChooseGallery = rootView.findViewById(id);
      if (tvChooseGallery == null) {
        break missingId;
      }

      id = R.id.tvTakePhoto;
      TextView tvTakePhoto = rootView.findViewById(id);
      if (tvTakePhoto == null) {
        break missingId;
      }

      // The cast requires the root to be an EnhancerLinearLayout and throws ClassCastException
      // otherwise.
      return new LoginSetPortaitDialogBinding((EnhancerLinearLayout) rootView, tvCancel,
          tvChooseGallery, tvTakePhoto);
    }
    // For example, a missing tvTakePhoto produces "Missing required view with ID: tvTakePhoto".
    String missingId = rootView.getResources().getResourceEntryName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
