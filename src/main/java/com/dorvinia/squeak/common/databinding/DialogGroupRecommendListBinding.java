/*
 * Binds the dialog_group_recommend_list layout: a close icon, a circular loading indicator, a
 * list, and title and tip text views. Both inflate overloads end in bind, which finds all five
 * children by id before constructing the instance, so its fields can be used without null checks.
 * A missing child makes bind throw instead.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public final class DialogGroupRecommendListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftClose;

  @NonNull
  public final CircleProgressBar loadingProgress;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, leaving bind as the only way to create an instance.
   */
  private DialogGroupRecommendListBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftClose, @NonNull CircleProgressBar loadingProgress,
      @NonNull RecyclerView rvList, @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.iftClose = iftClose;
    this.loadingProgress = loadingProgress;
    this.rvList = rvList;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupRecommendListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's layout_ attributes produce no layout params during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupRecommendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so the returned view is the inflated root; a non-null
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_group_recommend_list, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupRecommendListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingField;
    missingId: {
      id = R.id.iftClose;
      IconFontTextView iftClose = rootView.findViewById(id);
      if (iftClose == null) {
        missingField = "iftClose";
        break missingId;
      }

      id = R.id.loadingProgress;
      CircleProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        missingField = "loadingProgress";
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        missingField = "rvList";
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        missingField = "tvTip";
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingField = "tvTitle";
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new DialogGroupRecommendListBinding((ConstraintLayout) rootView, iftClose,
          loadingProgress, rvList, tvTip, tvTitle);
    }
    // For a layout with the close icon but no loading indicator, the message is "Missing required
    // view with ID: loadingProgress".
    throw new NullPointerException("Missing required view with ID: ".concat(missingField));
  }
}
