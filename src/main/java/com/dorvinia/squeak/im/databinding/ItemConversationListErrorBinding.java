/*
 * Binds the error item layout of a conversation list, keeping its root LinearLayout plus an icon
 * view, an inner LinearLayout and two TextViews. Inflation goes through inflate, which delegates
 * to bind. bind resolves the four children in order and builds the instance only if none is null;
 * otherwise it throws a NullPointerException that names the first missing field.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ItemConversationListErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView iftvError;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final TextView tvErrorRetry;

  @NonNull
  public final TextView tvErrorTips;

  /**
   * Private, so only bind creates instances, after all four lookups have succeeded.
   */
  private ItemConversationListErrorBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView iftvError, @NonNull LinearLayout llError,
      @NonNull TextView tvErrorRetry, @NonNull TextView tvErrorTips) {
    this.rootView = rootView;
    this.iftvError = iftvError;
    this.llError = llError;
    this.tvErrorRetry = tvErrorRetry;
    this.tvErrorTips = tvErrorTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationListErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationListErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but attaches only through addView, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_conversation_list_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationListErrorBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "iftvError";
      // The declared type also acts as a check: a view with this ID that is not an
      // IconFontTextView fails here with ClassCastException.
      IconFontTextView iftvError = rootView.findViewById(R.id.iftv_error);
      if (iftvError == null) {
        break missingId;
      }

      missingId = "llError";
      LinearLayout llError = rootView.findViewById(R.id.ll_error);
      if (llError == null) {
        break missingId;
      }

      missingId = "tvErrorRetry";
      TextView tvErrorRetry = rootView.findViewById(R.id.tv_error_retry);
      if (tvErrorRetry == null) {
        break missingId;
      }

      missingId = "tvErrorTips";
      TextView tvErrorTips = rootView.findViewById(R.id.tv_error_tips);
      if (tvErrorTips == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root view is a LinearLayout.
      return new ItemConversationListErrorBinding((LinearLayout) rootView, iftvError, llError,
          tvErrorRetry, tvErrorTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
