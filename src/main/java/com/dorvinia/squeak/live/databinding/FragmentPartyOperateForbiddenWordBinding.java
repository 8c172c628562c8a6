/*
 * Binds the forbidden-word operation layout, whose RelativeLayout root holds a single required
 * list view, rvUsers. Either inflate overload funnels into bind, which looks the list up by id and
 * throws a NullPointerException naming "rvUsers" if it is absent, so callers always get a non-null
 * field.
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

public final class FragmentPartyOperateForbiddenWordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PtrRecyclerViewLayout rvUsers;

  private FragmentPartyOperateForbiddenWordBinding(@NonNull RelativeLayout rootView,
      @NonNull PtrRecyclerViewLayout rvUsers) {
    this.rootView = rootView;
    this.rvUsers = rvUsers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPartyOperateForbiddenWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPartyOperateForbiddenWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; parent only supplies layout params, and the
    // view is added afterwards when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_party_operate_forbidden_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartyOperateForbiddenWordBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "rvUsers";
      PtrRecyclerViewLayout rvUsers = rootView.findViewById(R.id.rvUsers);
      if (rvUsers == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new FragmentPartyOperateForbiddenWordBinding((RelativeLayout) rootView, rvUsers);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
