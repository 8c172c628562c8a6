/*
 * Wraps the view tree of the group description dialog layout in typed, final references to its
 * title bar, done text, edit field and return icon. Either inflate overload builds the tree and
 * hands it to bind, or bind can be called on a tree inflated elsewhere. bind finds every child
 * before the private constructor runs, so a returned instance never holds a null view.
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

public final class LayoutGroupDescDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final TextView groupDescDone;

  @NonNull
  public final CustomEditText groupDescEdit;

  @NonNull
  public final IconFontTextView iftReturn;

  private LayoutGroupDescDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull TextView groupDescDone,
      @NonNull CustomEditText groupDescEdit, @NonNull IconFontTextView iftReturn) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.groupDescDone = groupDescDone;
    this.groupDescEdit = groupDescEdit;
    this.iftReturn = iftReturn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupDescDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupDescDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done separately below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_group_desc_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupDescDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first missing view.
    String missingId;
    missingId: {
      missingId = "clTitle";
      ConstraintLayout clTitle = rootView.findViewById(R.id.clTitle);
      if (clTitle == null) {
        break missingId;
      }

      missingId = "groupDescDone";
      TextView groupDescDone = rootView.findViewById(R.id.groupDescDone);
      if (groupDescDone == null) {
        break missingId;
      }

      missingId = "groupDescEdit";
      // The message uses the field name, not the resource name: a missing group_desc_edit yields
      // "Missing required view with ID: groupDescEdit".
      CustomEditText groupDescEdit = rootView.findViewById(R.id.group_desc_edit);
      if (groupDescEdit == null) {
        break missingId;
      }

      missingId = "iftReturn";
      IconFontTextView iftReturn = rootView.findViewById(R.id.iftReturn);
      if (iftReturn == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once every child has been found.
      return new LayoutGroupDescDialogBinding((ConstraintLayout) rootView, clTitle, groupDescDone,
          groupDescEdit, iftReturn);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
