/*
 * Binds the user_contact_home_empty_item layout, whose only required child is a DefaultPageView.
 * inflate creates the tree and passes its root to bind. bind finds that child by ID and either
 * builds the binding around both views or throws naming defaultPageView.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.DefaultPageView;
import com.dorvinia.squeak.usermodule.R;

public final class UserContactHomeEmptyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DefaultPageView defaultPageView;

  private UserContactHomeEmptyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DefaultPageView defaultPageView) {
    this.rootView = rootView;
    this.defaultPageView = defaultPageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserContactHomeEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserContactHomeEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root; when attachToParent is
    // true the root is added to parent, which must then not be null.
    View root = inflater.inflate(R.layout.user_contact_home_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserContactHomeEmptyItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its name set for the exception.
    int id;
    String idName;
    missingId: {
      id = R.id.defaultPageView;
      idName = "defaultPageView";
      DefaultPageView defaultPageView = rootView.findViewById(id);
      if (defaultPageView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, otherwise ClassCastException
      // is thrown.
      return new UserContactHomeEmptyItemBinding((ConstraintLayout) rootView, defaultPageView);
    }
    // Reachable only when defaultPageView is absent, so the message always ends with that name.
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
