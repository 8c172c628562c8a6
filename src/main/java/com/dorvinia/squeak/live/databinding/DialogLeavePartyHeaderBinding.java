/*
 * Binds the dialog_leave_party_header layout, a ConstraintLayout holding twelve TextViews, to
 * final fields. bind looks up each child by ID in the declared order, from textView10 to
 * tvUserCount, and constructs the binding only if all twelve are present. The first miss aborts
 * with a NullPointerException carrying that child's name. The inflate overloads inflate the
 * layout, optionally attach it to a parent, and then delegate to bind, so both paths share the
 * same checks.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class DialogLeavePartyHeaderBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; the other fields are public, so callers can read and set the
   * text views directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tvCommentCounts;

  @NonNull
  public final TextView tvGuestCount;

  @NonNull
  public final TextView tvMyCoins;

  @NonNull
  public final TextView tvRoomCoinsCount;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserCount;

  /**
   * Takes the twelve children after the root, in the same order bind searches for them.
   */
  private DialogLeavePartyHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull TextView tvCommentCounts, @NonNull TextView tvGuestCount,
      @NonNull TextView tvMyCoins, @NonNull TextView tvRoomCoinsCount, @NonNull TextView tvTime,
      @NonNull TextView tvUserCount) {
    this.rootView = rootView;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.tvCommentCounts = tvCommentCounts;
    this.tvGuestCount = tvGuestCount;
    this.tvMyCoins = tvMyCoins;
    this.tvRoomCoinsCount = tvRoomCoinsCount;
    this.tvTime = tvTime;
    this.tvUserCount = tvUserCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout instance that was handed to bind.
    return rootView;
  }

  @NonNull
  public static DialogLeavePartyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false: the root is returned detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLeavePartyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. When it is true, the explicit addView below
    // attaches the root, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_leave_party_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLeavePartyHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported after the block.
    int id;
    String missingId;
    missingId: {
      id = R.id.textView10;
      missingId = "textView10";
      // Each findViewById searches the whole subtree under rootView, so these children may sit at
      // any depth, not only directly under the root.
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      missingId = "textView11";
      TextView textView11 = rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView6;
      missingId = "textView6";
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      missingId = "textView7";
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      missingId = "textView8";
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      missingId = "textView9";
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tvCommentCounts;
      missingId = "tvCommentCounts";
      TextView tvCommentCounts = rootView.findViewById(id);
      if (tvCommentCounts == null) {
        break missingId;
      }

      id = R.id.tvGuestCount;
      missingId = "tvGuestCount";
      TextView tvGuestCount = rootView.findViewById(id);
      if (tvGuestCount == null) {
        break missingId;
      }

      id = R.id.tvMyCoins;
      missingId = "tvMyCoins";
      TextView tvMyCoins = rootView.findViewById(id);
      if (tvMyCoins == null) {
        break missingId;
      }

      id = R.id.tvRoomCoinsCount;
      missingId = "tvRoomCoinsCount";
      TextView tvRoomCoinsCount = rootView.findViewById(id);
      if (tvRoomCoinsCount == null) {
        break missingId;
      }

      id = R.id.tvTime;
      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUserCount;
      missingId = "tvUserCount";
      TextView tvUserCount = rootView.findViewById(id);
      if (tvUserCount == null) {
        break missingId;
      }

      // Reached only when none of the twelve lookups broke out, so each argument is non-null. The
      // cast still throws ClassCastException if the root is some other ViewGroup.
      return new DialogLeavePartyHeaderBinding((ConstraintLayout) rootView, textView10, textView11,
          textView6, textView7, textView8, textView9, tvCommentCounts, tvGuestCount, tvMyCoins,
          tvRoomCoinsCount, tvTime, tvUserCount);
    }
    // If tvMyCoins is missing, the eight lookups before it succeeded, tvRoomCoinsCount, tvTime and
    // tvUserCount are skipped, and the message is "Missing required view with ID: tvMyCoins".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
