/*
 * Holds the item_assistance_bottom_item layout: a text view and a divider on the right side, under
 * a LinearLayout root. The inflate overloads create the tree and hand it to bind. bind requires
 * both tvText and vRightDivider before it builds the binding.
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

import com.dorvinia.squeak.im.R;

public final class ItemAssistanceBottomItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final View vRightDivider;

  private ItemAssistanceBottomItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvText,
      @NonNull View vRightDivider) {
    this.rootView = rootView;
    this.tvText = tvText;
    this.vRightDivider = vRightDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssistanceBottomItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give an unattached root that has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssistanceBottomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the view is added at most once. A true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_assistance_bottom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssistanceBottomItemBinding bind(@NonNull View rootView) {
    String missingId;
    // If tvText exists but vRightDivider does not, missingId holds "vRightDivider" when the block
    // is exited.
    missingId: {
      missingId = "tvText";
      TextView tvText = (TextView) rootView.findViewById(R.id.tvText);
      if (tvText == null) {
        break missingId;
      }

      missingId = "vRightDivider";
      // The divider is looked up as a plain View with no cast, so any view type with this ID is
      // accepted.
      View vRightDivider = rootView.findViewById(R.id.vRightDivider);
      if (vRightDivider == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemAssistanceBottomItemBinding((LinearLayout) rootView, tvText, vRightDivider);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
