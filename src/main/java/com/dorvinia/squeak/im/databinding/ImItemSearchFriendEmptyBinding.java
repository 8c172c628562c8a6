/*
 * Holds the im_item_search_friend_empty layout, exposing the DefaultPageView searchEmptyView
 * inside a ConstraintLayout root. Inflating always passes through bind, which throws a
 * NullPointerException naming the view if searchEmptyView is absent. A constructed binding
 * therefore always has a non-null searchEmptyView.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.DefaultPageView;
import com.dorvinia.squeak.im.R;

public final class ImItemSearchFriendEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DefaultPageView searchEmptyView;

  private ImItemSearchFriendEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull DefaultPageView searchEmptyView) {
    this.rootView = rootView;
    this.searchEmptyView = searchEmptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImItemSearchFriendEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImItemSearchFriendEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here. The addView call below adds it only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.im_item_search_friend_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImItemSearchFriendEmptyBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "searchEmptyView";
      // findViewById also matches rootView itself. Whatever view has this ID must be a
      // DefaultPageView, or the cast throws ClassCastException.
      DefaultPageView searchEmptyView = (DefaultPageView) rootView.findViewById(R.id.searchEmptyView);
      if (searchEmptyView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ImItemSearchFriendEmptyBinding((ConstraintLayout) rootView,
          searchEmptyView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
