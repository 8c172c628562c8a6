/*
 * Binds the dialog_meet_room_change layout: a root ConstraintLayout holding one CheckBox and four
 * TextViews. Inflation through either overload ends in bind. bind looks up the five children in a
 * fixed order and fails fast on the first one absent. Instances exist only once all lookups
 * succeed, so every public field is non-null and points into the tree returned by getRoot.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class DialogMeetRoomChangeBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final CheckBox cbNever;

  @NonNull public final TextView tvCancel;

  @NonNull public final TextView tvChange;

  @NonNull public final TextView tvDes;

  @NonNull public final TextView tvTitle;

  private DialogMeetRoomChangeBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbNever,
      @NonNull TextView tvCancel, @NonNull TextView tvChange, @NonNull TextView tvDes,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbNever = cbNever;
    this.tvCancel = tvCancel;
    this.tvChange = tvChange;
    this.tvDes = tvDes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMeetRoomChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMeetRoomChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent but attach set to false, the inflater can give the root layout params that
    // suit parent. addView then attaches it only on request. A null parent is allowed only while
    // attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_meet_room_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMeetRoomChangeBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its field name.
    String missingId;
    missingId: {
      missingId = "cbNever";
      CheckBox cbNever = (CheckBox) rootView.findViewById(R.id.cbNever);
      if (cbNever == null) {
        break missingId;
      }

      missingId = "tvCancel";
      TextView tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
      if (tvCancel == null) {
        break missingId;
      }

      missingId = "tvChange";
      TextView tvChange = (TextView) rootView.findViewById(R.id.tvChange);
      if (tvChange == null) {
        break missingId;
      }

      missingId = "tvDes";
      TextView tvDes = (TextView) rootView.findViewById(R.id.tvDes);
      if (tvDes == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the given tree is not a
      // ConstraintLayout, even when all five children were found.
      return new DialogMeetRoomChangeBinding((ConstraintLayout) rootView, cbNever, tvCancel,
          tvChange, tvDes, tvTitle);
    }
    // Example: if cbNever and tvCancel are found but tvChange is not, missingId was last set to
    // "tvChange". The message ends in tvChange, and tvDes and tvTitle are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
