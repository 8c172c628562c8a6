/*
 * Holds typed references to the two views of the party_comments_gift_item layout, rooted in a
 * RelativeLayout. The inflate overloads create the layout and pass its root to bind, which
 * requires both views before building the instance.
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

/**
 * A view binding class for the layout defined in R.layout.party_comments_gift_item, which provides
 * a direct reference to each of the IDs used in that layout file.
 */
public final class PartyCommentsGiftItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final PatchedTextView tvText;

  private PartyCommentsGiftItemBinding(@NonNull RelativeLayout rootView, @NonNull View emptyView,
      @NonNull PatchedTextView tvText) {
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
  public static PartyCommentsGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyCommentsGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment goes through addView so bind always gets the layout root; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.party_comments_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyCommentsGiftItemBinding bind(@NonNull View rootView) {
    // Each step records the field name that is reported if its view is missing.
    String missingId;
    missingId: {
      missingId = "emptyView";
      // emptyView is typed as a plain View, so a view of any class under empty_view passes this
      // check.
      View emptyView = rootView.findViewById(R.id.empty_view);
      if (emptyView == null) {
        break missingId;
      }

      missingId = "tvText";
      PatchedTextView tvText = rootView.findViewById(R.id.tvText);
      if (tvText == null) {
        break missingId;
      }

      // Reached only when both views are found; the cast throws ClassCastException if rootView is
      // not a RelativeLayout.
      return new PartyCommentsGiftItemBinding((RelativeLayout) rootView, emptyView, tvText);
    }
    // If empty_view is present but tvText is not, missingId holds "tvText" and the message ends
    // with it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
