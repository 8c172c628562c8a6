/*
 * Holds direct references to the six views of the chat_item_contact_label layout. These are the
 * ConstraintLayout root, a divider, the label text, and a see-more group made of its own
 * ConstraintLayout, an icon-font glyph and a text. Callers either inflate the layout through one
 * of the two inflate methods or pass an existing root to bind. Both paths end in bind, which
 * resolves every child before construction. The fields are final and public, so a holder keeps the
 * same views for its whole life.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class ChatItemContactLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final IconFontTextView iconSeeMore;

  @NonNull
  public final ConstraintLayout layoutSeeMore;

  @NonNull
  public final TextView tvContactLabel;

  @NonNull
  public final TextView tvSeeMore;

  private ChatItemContactLabelBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull IconFontTextView iconSeeMore, @NonNull ConstraintLayout layoutSeeMore,
      @NonNull TextView tvContactLabel, @NonNull TextView tvSeeMore) {
    this.rootView = rootView;
    this.divider = divider;
    this.iconSeeMore = iconSeeMore;
    this.layoutSeeMore = layoutSeeMore;
    this.tvContactLabel = tvContactLabel;
    this.tvSeeMore = tvSeeMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemContactLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemContactLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root layout params suited to that parent while
    // leaving attachment to the addView call. When attachToParent is true, the view is added
    // exactly once.
    View root = inflater.inflate(R.layout.chat_item_contact_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemContactLabelBinding bind(@NonNull View rootView) {
    // Holds the field name of the first view that is not found.
    String missingId;
    // Lookups run in field order, from divider through tvSeeMore, and the block is left on the
    // first null. If both tvContactLabel and tvSeeMore are absent, the message names only
    // tvContactLabel.
    missingId: {
      missingId = "divider";
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      missingId = "iconSeeMore";
      IconFontTextView iconSeeMore = rootView.findViewById(R.id.icon_see_more);
      if (iconSeeMore == null) {
        break missingId;
      }

      missingId = "layoutSeeMore";
      ConstraintLayout layoutSeeMore = rootView.findViewById(R.id.layout_see_more);
      if (layoutSeeMore == null) {
        break missingId;
      }

      missingId = "tvContactLabel";
      TextView tvContactLabel = rootView.findViewById(R.id.tv_contact_label);
      if (tvContactLabel == null) {
        break missingId;
      }

      missingId = "tvSeeMore";
      TextView tvSeeMore = rootView.findViewById(R.id.tv_see_more);
      if (tvSeeMore == null) {
        break missingId;
      }

      return new ChatItemContactLabelBinding((ConstraintLayout) rootView, divider, iconSeeMore,
          layoutSeeMore, tvContactLabel, tvSeeMore);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
