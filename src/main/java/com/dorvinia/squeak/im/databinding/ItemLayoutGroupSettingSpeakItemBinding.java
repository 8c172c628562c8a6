/*
 * Binds the item_layout_group_setting_speak_item layout to typed references for its
 * ConstraintLayout root and four children. inflate builds the tree from the resource and hands the
 * root to bind. bind looks up clContent, divider, iftSelect and tvTip in that order, stopping at
 * the first absent one. The result is either a binding whose fields are all non-null or a
 * NullPointerException naming the missing field.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ItemLayoutGroupSettingSpeakItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final View divider;

  /**
   * Typed as IconFontTextView, so the view with id iftSelect must be that class or a subclass, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final IconFontTextView iftSelect;

  @NonNull
  public final TextView tvTip;

  private ItemLayoutGroupSettingSpeakItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull View divider,
      @NonNull IconFontTextView iftSelect, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.divider = divider;
    this.iftSelect = iftSelect;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutGroupSettingSpeakItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutGroupSettingSpeakItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's root instead of the parent; parent only supplies
    // layout params here, and addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.item_layout_group_setting_speak_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutGroupSettingSpeakItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "divider";
      // Looked up as a plain View, so any view type with the divider id satisfies it, unlike the
      // typed lookups around it.
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      missingId = "iftSelect";
      IconFontTextView iftSelect = rootView.findViewById(R.id.iftSelect);
      if (iftSelect == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tvTip = rootView.findViewById(R.id.tvTip);
      if (tvTip == null) {
        break missingId;
      }

      return new ItemLayoutGroupSettingSpeakItemBinding((ConstraintLayout) rootView, clContent,
          divider, iftSelect, tvTip);
    }
    // If clContent is found but divider is not, missingId is "divider" when the break happens and
    // the message ends in that name; iftSelect and tvTip are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
