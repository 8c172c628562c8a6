/*
 * Gives typed access to the dialog_base_common_list layout: a LinearLayout root with a title
 * TextView, a message TextView, a plain View and a ListView. inflate creates the tree and passes
 * its root to bind. bind resolves the four children in order and fails fast with the name of the
 * first absent one. The holder only stores references; nothing here sets adapters or text.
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

public final class DialogBaseCommonListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View commonDialogTitleLine;

  @NonNull
  public final ListView dialogList;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  private DialogBaseCommonListBinding(@NonNull LinearLayout rootView,
      @NonNull View commonDialogTitleLine, @NonNull ListView dialogList,
      @NonNull TextView dialogMessage, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.commonDialogTitleLine = commonDialogTitleLine;
    this.dialogList = dialogList;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseCommonListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_base_common_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseCommonListBinding bind(@NonNull View rootView) {
    // Remembers the name of each required view before looking it up, so a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "commonDialogTitleLine";
      // The IDs common_dialog_title_line, dialog_message and dialog_title are also used by other
      // layouts in this package. Each bind searches only within its own root, so the shared names
      // do not clash.
      View commonDialogTitleLine = rootView.findViewById(R.id.common_dialog_title_line);
      if (commonDialogTitleLine == null) {
        break missingId;
      }

      missingId = "dialogList";
      ListView dialogList = rootView.findViewById(R.id.dialog_list);
      if (dialogList == null) {
        break missingId;
      }

      missingId = "dialogMessage";
      TextView dialogMessage = rootView.findViewById(R.id.dialog_message);
      if (dialogMessage == null) {
        break missingId;
      }

      missingId = "dialogTitle";
      TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
      if (dialogTitle == null) {
        break missingId;
      }

      return new DialogBaseCommonListBinding((LinearLayout) rootView, commonDialogTitleLine,
          dialogList, dialogMessage, dialogTitle);
    }
    // Reports the field name, for example dialogList when R.id.dialog_list is absent, and stops at
    // the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
