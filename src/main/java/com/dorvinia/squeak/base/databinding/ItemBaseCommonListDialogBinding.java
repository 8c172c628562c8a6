/*
 * Binds the item_base_common_list_dialog row layout, whose FrameLayout root holds a text view and
 * an IconFontTextView used as its checkbox. The inflate overloads build the view tree and then
 * delegate to bind. bind finds both children by ID before creating the binding. Callers reuse the
 * returned object to reach both views without repeating the lookups.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;

public final class ItemBaseCommonListDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView commonListDialogItem;

  @NonNull
  public final IconFontTextView commonListDialogItemCheckbox;

  private ItemBaseCommonListDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView commonListDialogItem,
      @NonNull IconFontTextView commonListDialogItemCheckbox) {
    this.rootView = rootView;
    this.commonListDialogItem = commonListDialogItem;
    this.commonListDialogItemCheckbox = commonListDialogItemCheckbox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseCommonListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseCommonListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent here lets the row take layout params from its container even when
    // attachToParent is false. attachToParent true calls addView on parent, so parent must not be
    // null then.
    View root = inflater.inflate(R.layout.item_base_common_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseCommonListDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so a missing view can be reported.
    String missingId;
    // The reported name is the camelCase field name, not the resource ID. For example, a missing
    // common_list_dialog_item_checkbox is reported as "commonListDialogItemCheckbox".
    missingId: {
      missingId = "commonListDialogItem";
      TextView commonListDialogItem = rootView.findViewById(R.id.common_list_dialog_item);
      if (commonListDialogItem == null) {
        break missingId;
      }

      missingId = "commonListDialogItemCheckbox";
      IconFontTextView commonListDialogItemCheckbox =
          rootView.findViewById(R.id.common_list_dialog_item_checkbox);
      if (commonListDialogItemCheckbox == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. A different root type throws ClassCastException.
      return new ItemBaseCommonListDialogBinding((FrameLayout) rootView, commonListDialogItem,
          commonListDialogItemCheckbox);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
