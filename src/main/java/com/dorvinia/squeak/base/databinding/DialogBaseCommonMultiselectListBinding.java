/*
 * Binds the dialog_base_common_multiselect_list layout, a LinearLayout root with a plain View, a
 * ListView and a title TextView, to final fields. It matches the single-select list binding except
 * that it has no message view, so bind checks three IDs instead of four. inflate builds the tree
 * and hands its root to bind, or callers pass an existing root to bind themselves.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;

public final class DialogBaseCommonMultiselectListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View commonDialogTitleLine;

  @NonNull
  public final ListView dialogList;

  @NonNull
  public final TextView dialogTitle;

  private DialogBaseCommonMultiselectListBinding(@NonNull LinearLayout rootView,
      @NonNull View commonDialogTitleLine, @NonNull ListView dialogList,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.commonDialogTitleLine = commonDialogTitleLine;
    this.dialogList = dialogList;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseCommonMultiselectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseCommonMultiselectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root. A manual addView follows only
    // when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_base_common_multiselect_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseCommonMultiselectListBinding bind(@NonNull View rootView) {
    // Remembers the name of each required view before looking it up, so a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "commonDialogTitleLine";
      View commonDialogTitleLine = rootView.findViewById(R.id.common_dialog_title_line);
      if (commonDialogTitleLine == null) {
        break missingId;
      }

      missingId = "dialogList";
      ListView dialogList = rootView.findViewById(R.id.dialog_list);
      if (dialogList == null) {
        break missingId;
      }

      // dialogTitle is checked last, so if both the list and the title are missing, the error
      // names dialogList.
      missingId = "dialogTitle";
      TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast demands a LinearLayout root; successful lookups do not prevent a
      // ClassCastException here.
      return new DialogBaseCommonMultiselectListBinding((LinearLayout) rootView,
          commonDialogTitleLine, dialogList, dialogTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
