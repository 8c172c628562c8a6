/*
 * Holds the views of the view_chat_accusation_user_dialog layout, rooted at a RelativeLayout: a
 * CustomEditText, a LinearLayout, two RelativeLayouts and two text views. inflate creates the tree
 * from the layout resource and hands its root to bind. bind searches that root for six children by
 * ID in field order. Success yields a binding whose public fields are final, and the first absent
 * child aborts with a NullPointerException.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.view.CustomEditText;

public final class ViewChatAccusationUserDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomEditText etDetail;

  @NonNull
  public final LinearLayout llyAccusations;

  @NonNull
  public final RelativeLayout rlOtherReason;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final IconFontTextView tvReturn;

  private ViewChatAccusationUserDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomEditText etDetail, @NonNull LinearLayout llyAccusations,
      @NonNull RelativeLayout rlOtherReason, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvReport, @NonNull IconFontTextView tvReturn) {
    this.rootView = rootView;
    this.etDetail = etDetail;
    this.llyAccusations = llyAccusations;
    this.rlOtherReason = rlOtherReason;
    this.rlTitle = rlTitle;
    this.tvReport = tvReport;
    this.tvReturn = tvReturn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatAccusationUserDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatAccusationUserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root; the parent only supplies
    // layout params for it.
    View root = inflater.inflate(R.layout.view_chat_accusation_user_dialog, parent, false);
    // Attaching dereferences parent, so this path needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatAccusationUserDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    String name;
    missingId: {
      // id and name change together before each lookup; at a break they describe the child whose
      // lookup returned null.
      id = R.id.etDetail;
      name = "etDetail";
      CustomEditText etDetail = rootView.findViewById(id);
      if (etDetail == null) {
        break missingId;
      }

      id = R.id.lly_accusations;
      // The reported name is the camelCase field name, not the resource ID: a missing
      // lly_accusations is reported as llyAccusations.
      name = "llyAccusations";
      LinearLayout llyAccusations = rootView.findViewById(id);
      if (llyAccusations == null) {
        break missingId;
      }

      id = R.id.rl_other_reason;
      name = "rlOtherReason";
      RelativeLayout rlOtherReason = rootView.findViewById(id);
      if (rlOtherReason == null) {
        break missingId;
      }

      id = R.id.rl_title;
      name = "rlTitle";
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_report;
      name = "tvReport";
      TextView tvReport = rootView.findViewById(id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tv_return;
      name = "tvReturn";
      IconFontTextView tvReturn = rootView.findViewById(id);
      if (tvReturn == null) {
        break missingId;
      }

      // Built only after all six lookups succeed; a root that is not a RelativeLayout fails this
      // cast with ClassCastException.
      return new ViewChatAccusationUserDialogBinding((RelativeLayout) rootView, etDetail,
          llyAccusations, rlOtherReason, rlTitle, tvReport, tvReturn);
    }
    // Only a break reaches this line, so name always holds the child that was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
