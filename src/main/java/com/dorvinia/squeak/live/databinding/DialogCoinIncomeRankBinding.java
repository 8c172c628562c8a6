/*
 * Inflates or wraps the dialog_coin_income_rank layout and exposes a RecyclerView and a TextView
 * inside its ConstraintLayout root. The inflate overloads delegate to bind, which must find both
 * children before it constructs the binding.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

/**
 * Instances are immutable; getRoot returns the exact view that was passed to bind.
 */
public final class DialogCoinIncomeRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvContributorList;

  @NonNull
  public final TextView tvTitle;

  private DialogCoinIncomeRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvContributorList, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvContributorList = rvContributorList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCoinIncomeRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoinIncomeRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached, so bind gets the layout's own root rather than the parent;
    // attaching is a separate step.
    View root = inflater.inflate(R.layout.dialog_coin_income_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoinIncomeRankBinding bind(@NonNull View rootView) {
    // The field name of each view is recorded before its lookup so the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "rvContributorList";
      // Resource names use underscores while missingId holds the field name, so a missing
      // rv_contributor_list is reported as "rvContributorList".
      RecyclerView rvContributorList = rootView.findViewById(R.id.rv_contributor_list);
      if (rvContributorList == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a ConstraintLayout.
      return new DialogCoinIncomeRankBinding((ConstraintLayout) rootView, rvContributorList,
          tvTitle);
    }
    // Reached only through a break; missingId then holds the name of the first view not found,
    // e.g. "tvTitle" when only the list exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
