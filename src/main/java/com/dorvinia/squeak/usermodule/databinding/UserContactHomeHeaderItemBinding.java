/*
 * Binds the user_contact_home_header_item layout, a ConstraintLayout holding one RecyclerView.
 * inflate creates the tree and hands its root to bind. bind finds rvHeader by ID and returns a
 * binding holding both views, or throws NullPointerException naming rvHeader if it is absent.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class UserContactHomeHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvHeader;

  private UserContactHomeHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvHeader) {
    this.rootView = rootView;
    this.rvHeader = rvHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserContactHomeHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserContactHomeHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root comes back; attaching to parent is done explicitly
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.user_contact_home_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserContactHomeHeaderItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its name set for the exception.
    int id;
    String idName;
    missingId: {
      id = R.id.rvHeader;
      idName = "rvHeader";
      RecyclerView rvHeader = rootView.findViewById(id);
      if (rvHeader == null) {
        break missingId;
      }

      // Nothing here configures rvHeader; callers receive it exactly as found in the layout.
      return new UserContactHomeHeaderItemBinding((ConstraintLayout) rootView, rvHeader);
    }
    // Reached only when rvHeader is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
