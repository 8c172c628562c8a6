/*
 * Binds the dialog_invitation_of_attend layout to nine typed fields. Besides plain text and image
 * views, these include an IconFontTextView and a LottieAnimationView. Callers get an instance from
 * either inflate overload or from bind on an existing root. bind resolves each child by ID from
 * iftvTo through tvRefuse and stops at the first null result, throwing with that view's name. The
 * fields are final and assigned once, so an instance keeps referring to the views it was bound to.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class DialogInvitationOfAttendBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as ConstraintLayout because bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftvTo;

  @NonNull
  public final ImageView ivRoomOwner;

  @NonNull
  public final LottieAnimationView playTrackLottie;

  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TextView tvIdentity;

  @NonNull
  public final TextView tvInvitationTitle;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvRefuse;

  /**
   * Takes the root plus nine children in the order bind finds them; only bind calls it.
   */
  private DialogInvitationOfAttendBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftvTo, @NonNull ImageView ivRoomOwner,
      @NonNull LottieAnimationView playTrackLottie, @NonNull TextView tvAccept,
      @NonNull TextView tvIdentity, @NonNull TextView tvInvitationTitle, @NonNull TextView tvMute,
      @NonNull TextView tvOwnerName, @NonNull TextView tvRefuse) {
    this.rootView = rootView;
    this.iftvTo = iftvTo;
    this.ivRoomOwner = ivRoomOwner;
    this.playTrackLottie = playTrackLottie;
    this.tvAccept = tvAccept;
    this.tvIdentity = tvIdentity;
    this.tvInvitationTitle = tvInvitationTitle;
    this.tvMute = tvMute;
    this.tvOwnerName = tvOwnerName;
    this.tvRefuse = tvRefuse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInvitationOfAttendBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, no container layout params, and the root
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInvitationOfAttendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true, the root is added
    // to parent with addView, so parent must then not be null.
    View root = inflater.inflate(R.layout.dialog_invitation_of_attend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInvitationOfAttendBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported after the block.
    int id;
    String missingId;
    missingId: {
      id = R.id.iftvTo;
      missingId = "iftvTo";
      IconFontTextView iftvTo = rootView.findViewById(id);
      if (iftvTo == null) {
        break missingId;
      }

      id = R.id.ivRoomOwner;
      missingId = "ivRoomOwner";
      ImageView ivRoomOwner = rootView.findViewById(id);
      if (ivRoomOwner == null) {
        break missingId;
      }

      id = R.id.playTrackLottie;
      missingId = "playTrackLottie";
      // Assigned to LottieAnimationView, so the view under this ID must be that class or a
      // subclass, or the assignment throws ClassCastException.
      LottieAnimationView playTrackLottie = rootView.findViewById(id);
      if (playTrackLottie == null) {
        break missingId;
      }

      id = R.id.tvAccept;
      missingId = "tvAccept";
      TextView tvAccept = rootView.findViewById(id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tvIdentity;
      missingId = "tvIdentity";
      TextView tvIdentity = rootView.findViewById(id);
      if (tvIdentity == null) {
        break missingId;
      }

      id = R.id.tvInvitationTitle;
      missingId = "tvInvitationTitle";
      TextView tvInvitationTitle = rootView.findViewById(id);
      if (tvInvitationTitle == null) {
        break missingId;
      }

      id = R.id.tvMute;
      missingId = "tvMute";
      TextView tvMute = rootView.findViewById(id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tvOwnerName;
      missingId = "tvOwnerName";
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tvRefuse;
      missingId = "tvRefuse";
      TextView tvRefuse = rootView.findViewById(id);
      if (tvRefuse == null) {
        break missingId;
      }

      // Every local here has passed its null check, so the non-null fields hold real views.
      return new DialogInvitationOfAttendBinding((ConstraintLayout) rootView, iftvTo, ivRoomOwner,
          playTrackLottie, tvAccept, tvIdentity, tvInvitationTitle, tvMute, tvOwnerName, tvRefuse);
    }
    // The first failed lookup decides the message. For a missing tvMute it reads "Missing required
    // view with ID: tvMute", and tvOwnerName and tvRefuse are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
