/*
 * Gives typed access to the view tree inflated from layout_comment_mini_normal_text_group_share: a
 * LinearLayout root holding one TextView, tvComment. Both inflate overloads end in bind, and bind
 * can also be called on a tree that already exists. bind finds the child by id and builds the
 * instance, or throws when the child is absent.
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

public final class LayoutCommentMiniNormalTextGroupShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvComment;

  private LayoutCommentMiniNormalTextGroupShareBinding(@NonNull LinearLayout rootView,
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
  public static LayoutCommentMiniNormalTextGroupShareBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent means the root element's layout attributes have no parent to resolve
    // against, so the view comes back detached and without those params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentMiniNormalTextGroupShareBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built for it, and attaching is left to the
    // addView below. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.layout_comment_mini_normal_text_group_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentMiniNormalTextGroupShareBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.tvComment;
      missingId = "tvComment";
      TextView tvComment = rootView.findViewById(id);
      if (tvComment == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. A tree with any other root type
      // fails here with ClassCastException.
      return new LayoutCommentMiniNormalTextGroupShareBinding((LinearLayout) rootView, tvComment);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
