/*
 * Inflates the media operator tips popup layout and holds its ConstraintLayout root plus three
 * child views as final fields. The inflate overloads route to bind, which resolves the three IDs
 * in order and throws naming the first one missing, so no binding exists with a null field.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceMediaOperatorTipsPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMediaOperatorTips;

  @NonNull
  public final IconFontTextView iftvScreenShareController;

  @NonNull
  public final TextView tvMediaOperatorTips;

  private LiveGroupspaceMediaOperatorTipsPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMediaOperatorTips,
      @NonNull IconFontTextView iftvScreenShareController, @NonNull TextView tvMediaOperatorTips) {
    this.rootView = rootView;
    this.clMediaOperatorTips = clMediaOperatorTips;
    this.iftvScreenShareController = iftvScreenShareController;
    this.tvMediaOperatorTips = tvMediaOperatorTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceMediaOperatorTipsPopupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout attributes in the XML are not applied, so the
    // caller has to size or attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceMediaOperatorTipsPopupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root comes back instead of parent, ready for bind.
    // When attachToParent is true, a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.live_groupspace_media_operator_tips_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceMediaOperatorTipsPopupBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up when a lookup fails.
    String missingId;
    // Any failed lookup leaves this block with missingId naming the view just tried. For example,
    // with clMediaOperatorTips present and iftvScreenShareController absent, tvMediaOperatorTips
    // is never looked up and the message ends in iftvScreenShareController.
    missingId: {
      missingId = "clMediaOperatorTips";
      ConstraintLayout clMediaOperatorTips = rootView.findViewById(R.id.clMediaOperatorTips);
      if (clMediaOperatorTips == null) {
        break missingId;
      }

      missingId = "iftvScreenShareController";
      IconFontTextView iftvScreenShareController = rootView.findViewById(R.id.iftvScreenShareController);
      if (iftvScreenShareController == null) {
        break missingId;
      }

      missingId = "tvMediaOperatorTips";
      TextView tvMediaOperatorTips = rootView.findViewById(R.id.tvMediaOperatorTips);
      if (tvMediaOperatorTips == null) {
        break missingId;
      }

      // The cast requires bind to be given the layout's ConstraintLayout root; any other view type
      // throws ClassCastException.
      return new LiveGroupspaceMediaOperatorTipsPopupBinding((ConstraintLayout) rootView,
          clMediaOperatorTips, iftvScreenShareController, tvMediaOperatorTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
