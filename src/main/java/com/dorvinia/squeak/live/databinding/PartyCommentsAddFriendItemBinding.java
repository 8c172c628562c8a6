/*
 * Holds typed references to the four text views of the party_comments_add_friend_item layout,
 * rooted in a ConstraintLayout. The inflate overloads create the layout and pass its root to bind.
 * bind checks the views in the order tvAddFriend, tvFollow, tvName, tvTip and builds the instance
 * only if none is missing.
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

import com.dorvinia.squeak.base.base.views.widget.PatchedTextView;
import com.dorvinia.squeak.live.R;

/**
 * A view binding class for the layout defined in R.layout.party_comments_add_friend_item, which
 * provides a direct reference to each of the IDs used in that layout file.
 */
public final class PartyCommentsAddFriendItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAddFriend;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final PatchedTextView tvName;

  @NonNull
  public final TextView tvTip;

  /**
   * Private and unchecked, because bind is its only caller and has already rejected every null
   * reference before calling it.
   */
  private PartyCommentsAddFriendItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAddFriend, @NonNull TextView tvFollow, @NonNull PatchedTextView tvName,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.tvAddFriend = tvAddFriend;
    this.tvFollow = tvFollow;
    this.tvName = tvName;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyCommentsAddFriendItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyCommentsAddFriendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and attachment happens through addView so the
    // value handed to bind stays the layout root. This requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.party_comments_add_friend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyCommentsAddFriendItemBinding bind(@NonNull View rootView) {
    // Each step records the field name that is reported if its view is missing.
    String missingId;
    // The labeled block sends every failed lookup to the one throw after it, and a normal exit
    // happens only through the return at its end.
    missingId: {
      missingId = "tvAddFriend";
      TextView tvAddFriend = rootView.findViewById(R.id.tvAddFriend);
      if (tvAddFriend == null) {
        break missingId;
      }

      missingId = "tvFollow";
      TextView tvFollow = rootView.findViewById(R.id.tvFollow);
      if (tvFollow == null) {
        break missingId;
      }

      missingId = "tvName";
      PatchedTextView tvName = rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tvTip = rootView.findViewById(R.id.tvTip);
      if (tvTip == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other view passed to bind
      // throws ClassCastException here.
      return new PartyCommentsAddFriendItemBinding((ConstraintLayout) rootView, tvAddFriend,
          tvFollow, tvName, tvTip);
    }
    // With tvAddFriend and tvFollow present but tvName absent, missingId is "tvName" when the
    // break runs, giving "Missing required view with ID: tvName".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
