/*
 * Binds the new-message tips views onto an existing parent. inflate adds the layout's content
 * directly into parent and then binds against parent itself, so the binding's root is the supplied
 * ViewGroup, not a fresh view. bind needs both llNewMessageTips and newMessageTipsView somewhere
 * under the given view.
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

public final class GameExpandCommentTipsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout llNewMessageTips;

  @NonNull
  public final PartyCommentsNewMessageTipsView newMessageTipsView;

  private GameExpandCommentTipsBinding(@NonNull View rootView,
      @NonNull LinearLayout llNewMessageTips,
      @NonNull PartyCommentsNewMessageTipsView newMessageTipsView) {
    this.rootView = rootView;
    this.llNewMessageTips = llNewMessageTips;
    this.newMessageTipsView = newMessageTipsView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GameExpandCommentTipsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and is not enforced at runtime, so a null parent is rejected
    // here with an exception naming "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, the two-argument inflate attaches the layout to parent and
    // returns parent rather than the inflated view, which is why bind receives parent.
    inflater.inflate(R.layout.game_expand_comment_tips, parent);
    return bind(parent);
  }

  @NonNull
  public static GameExpandCommentTipsBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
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

      return new GameExpandCommentTipsBinding(rootView, llNewMessageTips, newMessageTipsView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
