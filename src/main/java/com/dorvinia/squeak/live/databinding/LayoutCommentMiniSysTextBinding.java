/*
 * Binds the tree inflated from layout_comment_mini_sys_text, a LinearLayout root with the single
 * TextView tvSystemMsg. A caller either inflates through one of the two inflate overloads or
 * passes an existing tree to bind. In both cases the one lookup must succeed before an instance
 * exists.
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

public final class LayoutCommentMiniSysTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSystemMsg;

  private LayoutCommentMiniSysTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSystemMsg) {
    this.rootView = rootView;
    this.tvSystemMsg = tvSystemMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentMiniSysTextBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate with no parent: the caller must add getRoot() to a container, and the
    // root's own layout params are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentMiniSysTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_comment_mini_sys_text, parent, false);
    // Inflating with attachToRoot false and then calling addView lets bind receive the layout root
    // itself rather than the parent that inflate would otherwise return.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentMiniSysTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.tvSystemMsg;
      missingId = "tvSystemMsg";
      TextView tvSystemMsg = rootView.findViewById(id);
      if (tvSystemMsg == null) {
        break missingId;
      }

      return new LayoutCommentMiniSysTextBinding((LinearLayout) rootView, tvSystemMsg);
    }
    // Control only reaches this line through the break, so missingId holds the name of the failed
    // lookup, "tvSystemMsg", and not a numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
