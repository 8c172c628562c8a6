/*
 * Binds three views of a layout that is inflated straight into a caller's container instead of
 * under a root of its own. inflate adds the layout's content to the given parent and then binds
 * the parent itself, so getRoot returns that container. bind checks each ID in turn and throws a
 * NullPointerException naming the first absent field.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.myroom.views.PartyCommentsRecyclerView;
import com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsNewMessageTipsView;

public final class LayoutPartyMyroomCommentsBinding implements ViewBinding {
  /**
   * Typed as plain View because bind accepts any view and does no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final PartyCommentsRecyclerView liveChatListView;

  @NonNull
  public final LinearLayout llNewMessageTips;

  @NonNull
  public final PartyCommentsNewMessageTipsView newMessageTipsView;

  private LayoutPartyMyroomCommentsBinding(@NonNull View rootView,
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
  public static LayoutPartyMyroomCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent explicitly, because the content must be added to an existing
    // container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the content to parent, and its return value is not used. bind
    // then searches the whole parent rather than a separate layout root.
    inflater.inflate(R.layout.layout_party_myroom_comments, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutPartyMyroomCommentsBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The lookup order is liveChatListView, llNewMessageTips, then newMessageTipsView. That order
    // decides which name the exception reports when more than one view is missing.
    missingId: {
      id = R.id.liveChatListView;
      PartyCommentsRecyclerView liveChatListView = rootView.findViewById(id);
      if (liveChatListView == null) {
        missingId = "liveChatListView";
        break missingId;
      }

      id = R.id.llNewMessageTips;
      LinearLayout llNewMessageTips = rootView.findViewById(id);
      if (llNewMessageTips == null) {
        missingId = "llNewMessageTips";
        break missingId;
      }

      id = R.id.newMessageTipsView;
      PartyCommentsNewMessageTipsView newMessageTipsView = rootView.findViewById(id);
      if (newMessageTipsView == null) {
        missingId = "newMessageTipsView";
        break missingId;
      }

      // No cast is applied, so any root view works as long as all three IDs are found beneath it.
      return new LayoutPartyMyroomCommentsBinding(rootView, liveChatListView, llNewMessageTips,
          newMessageTipsView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
