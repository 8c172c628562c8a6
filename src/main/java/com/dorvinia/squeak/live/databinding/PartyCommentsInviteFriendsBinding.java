/*
 * Holds typed references to the four required child views of the party_comments_invite_friends
 * layout, whose root is a LinearLayout. inflate builds the tree, optionally attaches it to a
 * parent, and passes the root to bind. bind checks each child by ID in a fixed order and throws a
 * NullPointerException naming the first missing one. Only when all four are found does the private
 * constructor store them in final fields.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class PartyCommentsInviteFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnInvite;

  @NonNull
  public final LinearLayout clRoot;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvInviteTips;

  private PartyCommentsInviteFriendsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnInvite, @NonNull LinearLayout clRoot, @NonNull ImageView ivPic,
      @NonNull TextView tvInviteTips) {
    this.rootView = rootView;
    this.btnInvite = btnInvite;
    this.clRoot = clRoot;
    this.ivPic = ivPic;
    this.tvInviteTips = tvInviteTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyCommentsInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyCommentsInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so bind always receives the layout root
    // rather than the parent. When attaching, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.party_comments_invite_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first absent view. If ivPic and tvInviteTips are
   * both missing, the message names ivPic.
   */
  @NonNull
  public static PartyCommentsInviteFriendsBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first, so a break reports the missing one.
    String missingId;
    missingId: {
      missingId = "btnInvite";
      TextView btnInvite = rootView.findViewById(R.id.btnInvite);
      if (btnInvite == null) {
        break missingId;
      }

      missingId = "clRoot";
      LinearLayout clRoot = rootView.findViewById(R.id.clRoot);
      if (clRoot == null) {
        break missingId;
      }

      missingId = "ivPic";
      ImageView ivPic = rootView.findViewById(R.id.ivPic);
      if (ivPic == null) {
        break missingId;
      }

      missingId = "tvInviteTips";
      TextView tvInviteTips = rootView.findViewById(R.id.tvInviteTips);
      if (tvInviteTips == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, otherwise this cast throws ClassCastException
      // rather than the missing-view error.
      return new PartyCommentsInviteFriendsBinding((LinearLayout) rootView, btnInvite, clRoot,
          ivPic, tvInviteTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
