/*
 * Binds the manager operation layout, a RelativeLayout root with one required RecyclerView,
 * rvUsers, which callers reach directly through the public field. inflate always goes through
 * bind, so a missing rvUsers surfaces as a NullPointerException naming the id rather than as a
 * null field.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class FragmentPartyOperateManagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvUsers;

  private FragmentPartyOperateManagerBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvUsers) {
    this.rootView = rootView;
    this.rvUsers = rvUsers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPartyOperateManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPartyOperateManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_party_operate_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartyOperateManagerBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "rvUsers";
      // findViewById also matches the root itself, so the search covers the whole inflated tree.
      RecyclerView rvUsers = rootView.findViewById(R.id.rvUsers);
      if (rvUsers == null) {
        break missingId;
      }

      // The root view must itself be a RelativeLayout; any other type fails this cast.
      return new FragmentPartyOperateManagerBinding((RelativeLayout) rootView, rvUsers);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
