/*
 * Binds the mini normal text comment layout, exposing a comment label and a user name label under
 * a LinearLayout root. Both inflate overloads inflate unattached, optionally add the root to the
 * parent, and call bind. bind looks up tvComment and then tvUserName, returning a binding only
 * when both exist.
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

public final class LayoutCommentMiniNormalTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvUserName;

  private LayoutCommentMiniNormalTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvComment, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.tvComment = tvComment;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentMiniNormalTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentMiniNormalTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout root; the later
    // addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_comment_mini_normal_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentMiniNormalTextBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookup order decides the message: if both labels were absent, only tvComment is reported,
    // because the block exits on the first null.
    missingId: {
      missingId = "tvComment";
      TextView tvComment = rootView.findViewById(R.id.tvComment);
      if (tvComment == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(R.id.tvUserName);
      if (tvUserName == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed.
      return new LayoutCommentMiniNormalTextBinding((LinearLayout) rootView, tvComment, tvUserName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
