/*
 * Holds typed references to four views inside the item_mask_list layout, found once by ID so
 * callers do not repeat findViewById. Both inflate overloads end in bind, which looks up each view
 * in a fixed order, builds the binding only when all four are present, and otherwise throws naming
 * the first missing one. The root must be a ConstraintLayout or the final cast fails.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class ItemMaskListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftvMask;

  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final View vSelect;

  private ItemMaskListBinding(@NonNull ConstraintLayout rootView, @NonNull IconFontTextView iftvMask,
      @NonNull ConstraintLayout item, @NonNull ImageView ivMask, @NonNull View vSelect) {
    this.rootView = rootView;
    this.iftvMask = iftvMask;
    this.item = item;
    this.ivMask = ivMask;
    this.vSelect = vSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaskListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout_ attributes on the layout's root element are not turned into
    // layout params, so use the three-argument form when the view will live in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mask_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaskListBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, used in the exception message.
    String missingId;
    // The labeled block acts as a jump target: each lookup first records its name in missingId, so
    // a break on a null result leaves exactly that name for the exception below; for example, if
    // iftvMask and item are found but ivMask is absent, missingId is "ivMask" and the message ends
    // with ivMask.
    missingId: {
      missingId = "iftvMask";
      IconFontTextView iftvMask = (IconFontTextView) rootView.findViewById(R.id.iftvMask);
      if (iftvMask == null) {
        break missingId;
      }

      missingId = "item";
      ConstraintLayout item = (ConstraintLayout) rootView.findViewById(R.id.item);
      if (item == null) {
        break missingId;
      }

      missingId = "ivMask";
      ImageView ivMask = (ImageView) rootView.findViewById(R.id.ivMask);
      if (ivMask == null) {
        break missingId;
      }

      missingId = "vSelect";
      View vSelect = rootView.findViewById(R.id.vSelect);
      if (vSelect == null) {
        break missingId;
      }

      return new ItemMaskListBinding((ConstraintLayout) rootView, iftvMask, item, ivMask, vSelect);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
