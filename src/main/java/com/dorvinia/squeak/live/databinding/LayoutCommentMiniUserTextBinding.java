/*
 * Binds layout_comment_mini_user_text, whose LinearLayout root holds the PatchedTextView tvText.
 * Either inflate overload inflates the layout and passes the root to bind. bind looks up tvText by
 * id and returns a binding, or throws if the lookup finds nothing.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.PatchedTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutCommentMiniUserTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PatchedTextView tvText;

  private LayoutCommentMiniUserTextBinding(@NonNull LinearLayout rootView,
      @NonNull PatchedTextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentMiniUserTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent: layout attributes on the root element are not applied
    // until the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentMiniUserTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, a null parent fails at addView, so callers attaching must pass
    // the container.
    View root = inflater.inflate(R.layout.layout_comment_mini_user_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentMiniUserTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.tvText;
      missingId = "tvText";
      // The generic findViewById result is cast at this assignment. A view with this id that is
      // not a PatchedTextView throws ClassCastException rather than taking the break.
      PatchedTextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      return new LayoutCommentMiniUserTextBinding((LinearLayout) rootView, tvText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
