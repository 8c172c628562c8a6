/*
 * Wraps one inflated comment-row layout so callers get its RelativeLayout root, a spacer view and
 * a text view without repeated lookups. Both inflate overloads lead into bind. bind resolves the
 * two children from the root and builds an immutable holder, and getRoot returns the same root
 * that bind received.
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

public final class PartyCommentsSystemItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final PatchedTextView tvSystemText;

  private PartyCommentsSystemItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View emptyView, @NonNull PatchedTextView tvSystemText) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.tvSystemText = tvSystemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyCommentsSystemItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyCommentsSystemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout params for
    // the root, and the attach step stays under this method's control. Passing true with a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.party_comments_system_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyCommentsSystemItemBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so the error can report the first missing view.
    String missingId;
    missingId: {
      missingId = "emptyView";
      View emptyView = rootView.findViewById(R.id.empty_view);
      if (emptyView == null) {
        break missingId;
      }

      missingId = "tvSystemText";
      PatchedTextView tvSystemText = rootView.findViewById(R.id.tvSystemText);
      if (tvSystemText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout. Any other root type throws
      // ClassCastException here instead of returning a binding.
      return new PartyCommentsSystemItemBinding((RelativeLayout) rootView, emptyView, tvSystemText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
