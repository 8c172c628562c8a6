/*
 * Inflates the leave group dialog layout and binds six required views (four TextViews and two
 * plain Views) under a ConstraintLayout root. inflate produces the tree and bind resolves each ID
 * in field order. If any view is missing, bind throws a NullPointerException naming that field, so
 * a returned binding always has every view.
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

import com.dorvinia.squeak.im.R;

public final class DialogLeaveGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView leaveGroup;

  /**
   * The field is typed as plain View, so the layout may use any widget type under this ID.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView title;

  private DialogLeaveGroupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull TextView content, @NonNull TextView leaveGroup, @NonNull View line1,
      @NonNull View line2, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.content = content;
    this.leaveGroup = leaveGroup;
    this.line1 = line1;
    this.line2 = line2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLeaveGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLeaveGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and a true attachToParent with a null parent
    // makes the addView below throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_leave_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLeaveGroupBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      // The checks run cancel, content, leaveGroup, line1, line2, then title, so with cancel and
      // title both absent the message names cancel.
      id = R.id.cancel;
      TextView cancel = (TextView) rootView.findViewById(id);
      if (cancel == null) {
        missingName = "cancel";
        break missingId;
      }

      id = R.id.content;
      TextView content = (TextView) rootView.findViewById(id);
      if (content == null) {
        missingName = "content";
        break missingId;
      }

      // The resource ID leave_group is reported as leaveGroup in the exception message.
      id = R.id.leave_group;
      TextView leaveGroup = (TextView) rootView.findViewById(id);
      if (leaveGroup == null) {
        missingName = "leaveGroup";
        break missingId;
      }

      id = R.id.line1;
      // There is no cast here, so this lookup can fail only with a null result.
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        missingName = "line1";
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        missingName = "line2";
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        missingName = "title";
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new DialogLeaveGroupBinding((ConstraintLayout) rootView, cancel, content, leaveGroup,
          line1, line2, title);
    }
    // missingName is assigned on every path that breaks out of the block, so the concatenation
    // never sees a null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
