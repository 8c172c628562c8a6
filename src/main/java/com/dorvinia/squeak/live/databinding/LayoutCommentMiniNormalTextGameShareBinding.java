/*
 * Exposes the comment TextView of the mini normal text game share layout together with its
 * LinearLayout root. inflate inflates the layout unattached, attaches it only on request, and
 * passes the root to bind. bind finds tvComment, casts the root and constructs the binding, or
 * throws naming the missing ID.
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

public final class LayoutCommentMiniNormalTextGameShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvComment;

  private LayoutCommentMiniNormalTextGameShareBinding(@NonNull LinearLayout rootView,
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
  public static LayoutCommentMiniNormalTextGameShareBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentMiniNormalTextGameShareBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns this layout's own root for bind. Attaching afterwards with a
    // null parent and attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_comment_mini_normal_text_game_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentMiniNormalTextGameShareBinding bind(@NonNull View rootView) {
    String missingId;
    // A missing tvComment breaks to the throw, producing "Missing required view with ID:
    // tvComment" instead of a binding with a null field.
    missingId: {
      missingId = "tvComment";
      TextView tvComment = rootView.findViewById(R.id.tvComment);
      if (tvComment == null) {
        break missingId;
      }

      // The root reaches the LinearLayout cast only after tvComment was found; a root of another
      // type fails here with ClassCastException.
      return new LayoutCommentMiniNormalTextGameShareBinding((LinearLayout) rootView, tvComment);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
