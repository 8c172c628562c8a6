/*
 * Holds typed references into the tree inflated from layout_comment_mini_unsupport_text: its
 * LinearLayout root and the TextView tvUnsupport. Instances exist only through bind, reached
 * directly or through either inflate overload. This means tvUnsupport has passed a null check
 * before any caller can read it.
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

public final class LayoutCommentMiniUnsupportTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvUnsupport;

  private LayoutCommentMiniUnsupportTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvUnsupport) {
    this.rootView = rootView;
    this.tvUnsupport = tvUnsupport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentMiniUnsupportTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is a free-standing tree that the
    // caller places itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentMiniUnsupportTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached after inflation rather than by inflate, so that root stays the layout's
    // own root view and the bind below can cast it.
    View root = inflater.inflate(R.layout.layout_comment_mini_unsupport_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentMiniUnsupportTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.tvUnsupport;
      missingId = "tvUnsupport";
      TextView tvUnsupport = rootView.findViewById(id);
      if (tvUnsupport == null) {
        break missingId;
      }

      // findViewById also matches the root itself. The cast assumes the root is a LinearLayout and
      // throws ClassCastException if it is not.
      return new LayoutCommentMiniUnsupportTextBinding((LinearLayout) rootView, tvUnsupport);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
