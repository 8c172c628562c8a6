/*
 * Exposes the single comment TextView of the mini invite-friends comment layout together with its
 * LinearLayout root. inflate inflates the layout unattached, optionally adds it to the parent, and
 * calls bind, which finds tvComment or throws naming it.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LayoutCommentMiniInviteFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvComment;

  private LayoutCommentMiniInviteFriendsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvComment) {
    this.rootView = rootView;
    this.tvComment = tvComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentMiniInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentMiniInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is a separate addView step, so the inflated root, not the parent, flows into bind;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_comment_mini_invite_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentMiniInviteFriendsBinding bind(@NonNull View rootView) {
    String missingId;
    // If tvComment is absent, the break skips construction and the message reads "Missing required
    // view with ID: tvComment".
    missingId: {
      missingId = "tvComment";
      TextView tvComment = rootView.findViewById(R.id.tvComment);
      if (tvComment == null) {
        break missingId;
      }

      // The root cast is unchecked before this point; a root of another type throws
      // ClassCastException here.
      return new LayoutCommentMiniInviteFriendsBinding((LinearLayout) rootView, tvComment);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
