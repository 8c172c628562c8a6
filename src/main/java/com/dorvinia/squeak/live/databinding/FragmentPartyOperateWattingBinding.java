/*
 * Binds the waiting-list operation layout, a RelativeLayout root holding one required
 * PtrRecyclerViewLayout, rvWaitingUsers. Whatever path creates it, bind checks that id once and
 * either returns a binding whose field is non-null or throws a NullPointerException naming
 * "rvWaitingUsers".
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.cylavik.ui.recyclerview.view.PtrRecyclerViewLayout;
import com.dorvinia.squeak.live.R;

public final class FragmentPartyOperateWattingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PtrRecyclerViewLayout rvWaitingUsers;

  private FragmentPartyOperateWattingBinding(@NonNull RelativeLayout rootView,
      @NonNull PtrRecyclerViewLayout rvWaitingUsers) {
    this.rootView = rootView;
    this.rvWaitingUsers = rvWaitingUsers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPartyOperateWattingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPartyOperateWattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent only for layout params; attaching happens by addView
    // below, so when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_party_operate_watting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartyOperateWattingBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // The name is recorded before the lookup so the exception message after the break can report
      // it.
      missingId = "rvWaitingUsers";
      PtrRecyclerViewLayout rvWaitingUsers = rootView.findViewById(R.id.rvWaitingUsers);
      if (rvWaitingUsers == null) {
        break missingId;
      }

      return new FragmentPartyOperateWattingBinding((RelativeLayout) rootView, rvWaitingUsers);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
