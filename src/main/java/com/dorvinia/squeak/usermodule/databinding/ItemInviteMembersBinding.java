/*
 * Binds the item_invite_members layout: a portrait image, a name text, an invite text and an inner
 * container under a ConstraintLayout root. inflate builds the view tree and passes it to bind,
 * which looks up each of the four children by id. A binding is returned only when all four are
 * present.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class ItemInviteMembersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final ConstraintLayout linearItem;

  @NonNull
  public final TextView tvContactInvite;

  @NonNull
  public final TextView tvContactName;

  private ItemInviteMembersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPortrait, @NonNull ConstraintLayout linearItem,
      @NonNull TextView tvContactInvite, @NonNull TextView tvContactName) {
    this.rootView = rootView;
    this.ivPortrait = ivPortrait;
    this.linearItem = linearItem;
    this.tvContactInvite = tvContactInvite;
    this.tvContactName = tvContactName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent, so the root is created detached and without
   * parent-derived layout params.
   */
  @NonNull
  public static ItemInviteMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviteMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done below by addView, so bind gets the item root
    // itself rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.item_invite_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviteMembersBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported by it.
    int id;
    String missingId;
    // A failed lookup jumps past the return straight to the throw. For example, if only
    // tv_contact_name is absent, the first three checks pass and the fourth throws naming
    // tvContactName.
    missingId: {
      id = R.id.ivPortrait;
      missingId = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.linear_item;
      missingId = "linearItem";
      ConstraintLayout linearItem = rootView.findViewById(id);
      if (linearItem == null) {
        break missingId;
      }

      id = R.id.tv_contact_invite;
      missingId = "tvContactInvite";
      TextView tvContactInvite = rootView.findViewById(id);
      if (tvContactInvite == null) {
        break missingId;
      }

      id = R.id.tv_contact_name;
      missingId = "tvContactName";
      TextView tvContactName = rootView.findViewById(id);
      if (tvContactName == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all four children were found.
      return new ItemInviteMembersBinding((ConstraintLayout) rootView, ivPortrait, linearItem,
          tvContactInvite, tvContactName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
