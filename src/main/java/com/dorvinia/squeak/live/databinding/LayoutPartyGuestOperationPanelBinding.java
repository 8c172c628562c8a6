/*
 * Inflates the layout_party_guest_operation_panel resource, or takes a tree already inflated, and
 * looks up one RecyclerView and two TextViews under its RelativeLayout root, holding them in
 * public final fields for callers. Both inflate overloads end in bind, which is the only place the
 * views are resolved, so a binding either has every view or is never created.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LayoutPartyGuestOperationPanelBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so callers get the RelativeLayout type without a
   * cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvWaitingUsers;

  @NonNull
  public final TextView tvApplyJoin;

  @NonNull
  public final TextView tvWaitingTitle;

  private LayoutPartyGuestOperationPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvWaitingUsers, @NonNull TextView tvApplyJoin,
      @NonNull TextView tvWaitingTitle) {
    this.rootView = rootView;
    this.rvWaitingUsers = rvWaitingUsers;
    this.tvApplyJoin = tvApplyJoin;
    this.tvWaitingTitle = tvWaitingTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPartyGuestOperationPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPartyGuestOperationPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from the
    // parent while still returning the layout's own root, which bind needs; when attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_party_guest_operation_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPartyGuestOperationPanelBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // Each lookup sets missingId before searching, so a break leaves the name of the first absent
    // view; if tvApplyJoin is absent the exception reads "Missing required view with ID:
    // tvApplyJoin" and tvWaitingTitle is never searched.
    missingId: {
      missingId = "rvWaitingUsers";
      RecyclerView rvWaitingUsers = (RecyclerView) rootView.findViewById(R.id.rvWaitingUsers);
      if (rvWaitingUsers == null) {
        break missingId;
      }

      missingId = "tvApplyJoin";
      TextView tvApplyJoin = (TextView) rootView.findViewById(R.id.tvApplyJoin);
      if (tvApplyJoin == null) {
        break missingId;
      }

      missingId = "tvWaitingTitle";
      TextView tvWaitingTitle = (TextView) rootView.findViewById(R.id.tvWaitingTitle);
      if (tvWaitingTitle == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the root is not a RelativeLayout, even
      // though all three lookups succeeded.
      return new LayoutPartyGuestOperationPanelBinding((RelativeLayout) rootView, rvWaitingUsers,
          tvApplyJoin, tvWaitingTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
