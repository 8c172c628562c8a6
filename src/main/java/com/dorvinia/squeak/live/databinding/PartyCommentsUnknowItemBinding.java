/*
 * Holds direct references to the views of one comment-row layout: its RelativeLayout root, a
 * spacer view and a text view. inflate builds the view tree and delegates to bind. bind looks up
 * both children and constructs the holder, so each public field is set once and is non-null from
 * then on.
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

public final class PartyCommentsUnknowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final PatchedTextView tvText;

  private PartyCommentsUnknowItemBinding(@NonNull RelativeLayout rootView,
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
  public static PartyCommentsUnknowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyCommentsUnknowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation, and addView is called separately.
    // With attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.party_comments_unknow_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyCommentsUnknowItemBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so the error can report the first missing view.
    String missingId;
    missingId: {
      missingId = "emptyView";
      View emptyView = rootView.findViewById(R.id.empty_view);
      if (emptyView == null) {
        break missingId;
      }

      missingId = "tvText";
      PatchedTextView tvText = rootView.findViewById(R.id.tvText);
      if (tvText == null) {
        break missingId;
      }

      // Casting to RelativeLayout ties bind to views whose root is that type. A mismatched root
      // raises ClassCastException after both lookups succeed.
      return new PartyCommentsUnknowItemBinding((RelativeLayout) rootView, emptyView, tvText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
