/*
 * Inflates or wraps the item_im_common_list_dialog layout and exposes a text item and an icon-font
 * checkbox as typed final fields, with a FrameLayout root returned by getRoot. Both inflate
 * overloads delegate to bind. bind checks the two IDs in order and throws naming the first missing
 * one.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ItemImCommonListDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView imListDialogItem;

  @NonNull
  public final IconFontTextView imListDialogItemCheckbox;

  /**
   * Private, so instances come only from bind after both views are found.
   */
  private ItemImCommonListDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView imListDialogItem, @NonNull IconFontTextView imListDialogItemCheckbox) {
    this.rootView = rootView;
    this.imListDialogItem = imListDialogItem;
    this.imListDialogItemCheckbox = imListDialogItemCheckbox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImCommonListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImCommonListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_im_common_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImCommonListDialogBinding bind(@NonNull View rootView) {
    String missingId;
    // If the text item is missing, the checkbox lookup is never reached and the message names
    // "imListDialogItem".
    missingId: {
      missingId = "imListDialogItem";
      TextView imListDialogItem = (TextView) rootView.findViewById(R.id.im_list_dialog_item);
      if (imListDialogItem == null) {
        break missingId;
      }

      missingId = "imListDialogItemCheckbox";
      // The cast requires an IconFontTextView at this ID.
      IconFontTextView imListDialogItemCheckbox = (IconFontTextView) rootView.findViewById(R.id.im_list_dialog_item_checkbox);
      if (imListDialogItemCheckbox == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new ItemImCommonListDialogBinding((FrameLayout) rootView, imListDialogItem,
          imListDialogItemCheckbox);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
