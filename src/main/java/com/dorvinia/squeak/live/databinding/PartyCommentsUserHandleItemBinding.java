/*
 * Gives typed access to a comment-row layout made of a RelativeLayout root, a spacer view and a
 * text view. The static inflate overloads create the views and hand them to bind. bind finds each
 * child, and on the first missing one it throws instead of returning a partly filled holder.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.PatchedTextView;
import com.dorvinia.squeak.live.R;

public final class PartyCommentsUserHandleItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final PatchedTextView tvText;

  private PartyCommentsUserHandleItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View emptyView, @NonNull PatchedTextView tvText) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyCommentsUserHandleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyCommentsUserHandleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used here only to build layout params. Attaching happens afterwards and
    // only on request, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.party_comments_user_handle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyCommentsUserHandleItemBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so the error can report the first missing view.
    String missingId;
    missingId: {
      missingId = "emptyView";
      // The spacer is located by R.id.empty_view, but a failure message names it by its field,
      // emptyView.
      View emptyView = rootView.findViewById(R.id.empty_view);
      if (emptyView == null) {
        break missingId;
      }

      missingId = "tvText";
      PatchedTextView tvText = rootView.findViewById(R.id.tvText);
      if (tvText == null) {
        break missingId;
      }

      return new PartyCommentsUserHandleItemBinding((RelativeLayout) rootView, emptyView, tvText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
