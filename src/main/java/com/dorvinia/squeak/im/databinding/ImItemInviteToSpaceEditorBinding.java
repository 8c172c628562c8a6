/*
 * Holds the im_item_invite_to_space_editor layout, whose only required child is the EditText et
 * inside a ConstraintLayout root. inflate builds the tree, and bind checks that et exists before
 * it creates the binding.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class ImItemInviteToSpaceEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText et;

  private ImItemInviteToSpaceEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText et) {
    this.rootView = rootView;
    this.et = et;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImItemInviteToSpaceEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false returns a root that is unattached and has no layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImItemInviteToSpaceEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater. A true flag therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.im_item_invite_to_space_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImItemInviteToSpaceEditorBinding bind(@NonNull View rootView) {
    String missingId;
    // There is only one lookup, so a break here always reports "et" as the missing view.
    missingId: {
      missingId = "et";
      EditText et = (EditText) rootView.findViewById(R.id.et);
      if (et == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ImItemInviteToSpaceEditorBinding((ConstraintLayout) rootView, et);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
