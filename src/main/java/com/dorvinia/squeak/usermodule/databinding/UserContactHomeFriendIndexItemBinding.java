/*
 * Binds the user_contact_home_friend_index_item layout, whose root is itself a TextView with no
 * child views to look up; getRoot returns it typed as TextView so callers can set its text
 * directly.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class UserContactHomeFriendIndexItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private UserContactHomeFriendIndexItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserContactHomeFriendIndexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserContactHomeFriendIndexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done here instead of by the inflater, so bind receives the TextView root
    // rather than parent.
    View root = inflater.inflate(R.layout.user_contact_home_friend_index_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserContactHomeFriendIndexItemBinding bind(@NonNull View rootView) {
    // A null root is the only failure checked; a root that is not a TextView fails at the cast
    // below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UserContactHomeFriendIndexItemBinding((TextView) rootView);
  }
}
