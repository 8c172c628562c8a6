/*
 * Gives typed access to the views of the dialog_match_result_operation layout. Both inflate
 * overloads build the tree and end in bind, which finds three child views by ID and stores them
 * with the root in final fields. Callers that already hold an inflated tree can call bind
 * directly. The constructor is private and bind calls it only after every lookup succeeds, so each
 * instance holds non-null views.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class DialogMatchResultOperationBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final View contentDialog;

  @NonNull public final ConstraintLayout contentNotInterested;

  @NonNull public final ConstraintLayout contentReport;

  private DialogMatchResultOperationBinding(@NonNull ConstraintLayout rootView, @NonNull View contentDialog,
      @NonNull ConstraintLayout contentNotInterested, @NonNull ConstraintLayout contentReport) {
    this.rootView = rootView;
    this.contentDialog = contentDialog;
    this.contentNotInterested = contentNotInterested;
    this.contentReport = contentReport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMatchResultOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMatchResultOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent with attach set to false, so parent can supply layout
    // params without the inflater attaching the view. It is then attached by hand only when asked.
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_match_result_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMatchResultOperationBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its field name.
    String missingId;
    missingId: {
      missingId = "contentDialog";
      View contentDialog = rootView.findViewById(R.id.content_dialog);
      if (contentDialog == null) {
        break missingId;
      }

      missingId = "contentNotInterested";
      ConstraintLayout contentNotInterested = (ConstraintLayout) rootView.findViewById(R.id.content_not_interested);
      if (contentNotInterested == null) {
        break missingId;
      }

      missingId = "contentReport";
      ConstraintLayout contentReport = (ConstraintLayout) rootView.findViewById(R.id.content_report);
      if (contentReport == null) {
        break missingId;
      }

      return new DialogMatchResultOperationBinding((ConstraintLayout) rootView, contentDialog,
          contentNotInterested, contentReport);
    }
    // This line is reached only through a break. The message uses the field name rather than the
    // resource name, so a missing R.id.content_dialog is reported as "contentDialog".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
