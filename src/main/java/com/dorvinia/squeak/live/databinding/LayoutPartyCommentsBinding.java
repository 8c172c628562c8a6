/*
 * Binds three views of R.layout.layout_party_comments whose root is the caller's parent container,
 * not a newly inflated view. inflate adds the layout's content directly into that parent, then
 * binds the parent itself. bind looks up the recycler view and the two new-message tip views and
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsNewMessageTipsView;
import com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsRecyclerView;

public final class LayoutPartyCommentsBinding implements ViewBinding {
  /**
   * Typed as View with no cast in bind, so any container can serve as the root. After inflate, it
   * is the parent that was passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final PartyCommentsRecyclerView liveChatListView;

  @NonNull
  public final LinearLayout llNewMessageTips;

  @NonNull
  public final PartyCommentsNewMessageTipsView newMessageTipsView;

  private LayoutPartyCommentsBinding(@NonNull View rootView,
      @NonNull PartyCommentsRecyclerView liveChatListView,
      @NonNull LinearLayout llNewMessageTips,
      @NonNull PartyCommentsNewMessageTipsView newMessageTipsView) {
    this.rootView = rootView;
    this.liveChatListView = liveChatListView;
    this.llNewMessageTips = llNewMessageTips;
    this.newMessageTipsView = newMessageTipsView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPartyCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the content to parent, which is why
    // the next line binds parent rather than the return value.
    inflater.inflate(R.layout.layout_party_comments, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutPartyCommentsBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported.
    String missingId;
    // The error names the first view not found in this order. If liveChatListView is present and
    // llNewMessageTips is absent, the message ends in "llNewMessageTips".
    missingId: {
      missingId = "liveChatListView";
      PartyCommentsRecyclerView liveChatListView = rootView.findViewById(R.id.liveChatListView);
      if (liveChatListView == null) {
        break missingId;
      }

      missingId = "llNewMessageTips";
      LinearLayout llNewMessageTips = rootView.findViewById(R.id.llNewMessageTips);
      if (llNewMessageTips == null) {
        break missingId;
      }

      missingId = "newMessageTipsView";
      PartyCommentsNewMessageTipsView newMessageTipsView =
          rootView.findViewById(R.id.newMessageTipsView);
      if (newMessageTipsView == null) {
        break missingId;
      }

      return new LayoutPartyCommentsBinding(rootView, liveChatListView, llNewMessageTips,
          newMessageTipsView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
