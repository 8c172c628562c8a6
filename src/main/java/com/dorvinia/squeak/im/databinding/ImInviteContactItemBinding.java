/*
 * Binds one invite-contact row: an icon-font selection marker plus nickname and portrait text
 * views under a ConstraintLayout root. inflate builds the row, optionally attaches it, and passes
 * it to bind. bind looks up the three children in order and returns the holder, or throws naming
 * the first absent one.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ImInviteContactItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView ifSelect;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvPortrait;

  private ImInviteContactItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView ifSelect, @NonNull TextView tvNickname,
      @NonNull TextView tvPortrait) {
    this.rootView = rootView;
    this.ifSelect = ifSelect;
    this.tvNickname = tvNickname;
    this.tvPortrait = tvPortrait;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImInviteContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImInviteContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params at this point, so the row is not yet attached.
    View root = inflater.inflate(R.layout.im_invite_contact_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImInviteContactItemBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the first view that could not be found.
    String missingId;
    missingId: {
      missingId = "ifSelect";
      // Field and resource names differ: ifSelect is read from R.id.if_select. An error message
      // would name ifSelect, not the resource.
      IconFontTextView ifSelect = (IconFontTextView) rootView.findViewById(R.id.if_select);
      if (ifSelect == null) {
        break missingId;
      }

      missingId = "tvNickname";
      TextView tvNickname = (TextView) rootView.findViewById(R.id.tv_nickname);
      if (tvNickname == null) {
        break missingId;
      }

      missingId = "tvPortrait";
      TextView tvPortrait = (TextView) rootView.findViewById(R.id.tv_portrait);
      if (tvPortrait == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails at this cast with a ClassCastException, even
      // after all three children were found.
      return new ImInviteContactItemBinding((ConstraintLayout) rootView, ifSelect, tvNickname,
          tvPortrait);
    }
    // For example, a row lacking tv_portrait produces "Missing required view with ID: tvPortrait".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
