/*
 * Binds the meet-game variant of the new-message tips. inflate adds the layout into the given
 * parent and binds against that parent, so getRoot returns the caller's ViewGroup. Unlike the
 * other tips binding, newMessageTipsView is looked up here as a plain TextView.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class GameExpandCommentTipsMeetGameBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout llNewMessageTips;

  @NonNull
  public final TextView newMessageTipsView;

  private GameExpandCommentTipsMeetGameBinding(@NonNull View rootView,
      @NonNull LinearLayout llNewMessageTips, @NonNull TextView newMessageTipsView) {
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
  public static GameExpandCommentTipsMeetGameBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards against null despite the annotation, since @NonNull is not checked at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.game_expand_comment_tips_meet_game, parent);
    return bind(parent);
  }

  @NonNull
  public static GameExpandCommentTipsMeetGameBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "llNewMessageTips";
      LinearLayout llNewMessageTips = rootView.findViewById(R.id.llNewMessageTips);
      if (llNewMessageTips == null) {
        break missingId;
      }

      missingId = "newMessageTipsView";
      // This is the same id as in the other tips layout; the assignment casts the found view to
      // TextView, so a view of another type under this id fails with a ClassCastException.
      TextView newMessageTipsView = rootView.findViewById(R.id.newMessageTipsView);
      if (newMessageTipsView == null) {
        break missingId;
      }

      return new GameExpandCommentTipsMeetGameBinding(rootView, llNewMessageTips,
          newMessageTipsView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
