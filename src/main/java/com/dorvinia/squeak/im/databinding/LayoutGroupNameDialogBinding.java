/*
 * Binds the group name dialog layout and exposes its title bar, done text, name edit field and
 * return icon as typed final fields. Inflating and binding are split: inflate builds the tree and
 * may attach it, then bind resolves each child by id. bind throws a NullPointerException naming
 * the first absent child, so construction never sees a null view.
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
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.im.R;

public final class LayoutGroupNameDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final TextView groupNameDone;

  @NonNull
  public final CustomEditText groupNameEdit;

  @NonNull
  public final IconFontTextView iftReturn;

  private LayoutGroupNameDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull TextView groupNameDone,
      @NonNull CustomEditText groupNameEdit, @NonNull IconFontTextView iftReturn) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.groupNameDone = groupNameDone;
    this.groupNameEdit = groupNameEdit;
    this.iftReturn = iftReturn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created detached and without layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added by hand,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_group_name_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupNameDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first missing view.
    String missingId;
    missingId: {
      // Lookup order fixes which name is reported: with clTitle and groupNameDone both gone, the
      // message ends in "clTitle".
      missingId = "clTitle";
      ConstraintLayout clTitle = rootView.findViewById(R.id.clTitle);
      if (clTitle == null) {
        break missingId;
      }

      missingId = "groupNameDone";
      TextView groupNameDone = rootView.findViewById(R.id.groupNameDone);
      if (groupNameDone == null) {
        break missingId;
      }

      missingId = "groupNameEdit";
      // The id group_name_edit differs from the field name; the error text uses the field form
      // groupNameEdit.
      CustomEditText groupNameEdit = rootView.findViewById(R.id.group_name_edit);
      if (groupNameEdit == null) {
        break missingId;
      }

      missingId = "iftReturn";
      IconFontTextView iftReturn = rootView.findViewById(R.id.iftReturn);
      if (iftReturn == null) {
        break missingId;
      }

      return new LayoutGroupNameDialogBinding((ConstraintLayout) rootView, clTitle, groupNameDone,
          groupNameEdit, iftReturn);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
