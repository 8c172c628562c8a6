/*
 * Holds typed references to the views of the layout_friends_item layout: three FriendsItemView
 * slots and seven Space views under a FriendsConstraintLayout root. The constructor is private, so
 * instances come only from inflate or bind. Both inflate overloads end in bind. bind looks up each
 * required child once and either returns a fully populated binding or throws. All fields are
 * final, so the binding never searches the hierarchy again.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsConstraintLayout;
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsItemView;

public final class LayoutFriendsItemBinding implements ViewBinding {
  /**
   * The view passed to bind, which getRoot returns. It differs from the rootView field, which is
   * whatever findViewById returns for R.id.rootView. Since findViewById also checks the root
   * itself, the two may be the same object.
   */
  @NonNull
  private final FriendsConstraintLayout rootView_;

  @NonNull
  public final FriendsItemView itemCenter;

  @NonNull
  public final FriendsItemView itemLeft;

  @NonNull
  public final FriendsItemView itemRight;

  @NonNull
  public final FriendsConstraintLayout rootView;

  @NonNull
  public final Space spaceCenter;

  @NonNull
  public final Space spaceCenterBig;

  @NonNull
  public final Space spaceLeft;

  @NonNull
  public final Space spaceLeftBig;

  @NonNull
  public final Space spaceParent;

  @NonNull
  public final Space spaceRight;

  @NonNull
  public final Space spaceRightBig;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument.
   */
  private LayoutFriendsItemBinding(@NonNull FriendsConstraintLayout rootView_,
      @NonNull FriendsItemView itemCenter, @NonNull FriendsItemView itemLeft,
      @NonNull FriendsItemView itemRight, @NonNull FriendsConstraintLayout rootView,
      @NonNull Space spaceCenter, @NonNull Space spaceCenterBig, @NonNull Space spaceLeft,
      @NonNull Space spaceLeftBig, @NonNull Space spaceParent, @NonNull Space spaceRight,
      @NonNull Space spaceRightBig) {
    this.rootView_ = rootView_;
    this.itemCenter = itemCenter;
    this.itemLeft = itemLeft;
    this.itemRight = itemRight;
    this.rootView = rootView;
    this.spaceCenter = spaceCenter;
    this.spaceCenterBig = spaceCenterBig;
    this.spaceLeft = spaceLeft;
    this.spaceLeftBig = spaceLeftBig;
    this.spaceParent = spaceParent;
    this.spaceRight = spaceRight;
    this.spaceRightBig = spaceRightBig;
  }

  @Override
  @NonNull
  public FriendsConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LayoutFriendsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFriendsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout params; the addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.layout_friends_item, parent, false);
    // A true attachToParent needs a non-null parent, because parent.addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFriendsItemBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // missingId is set before each lookup, and the first null result breaks to the throw with that
    // name still set. The order is fixed: if itemLeft and spaceRight are both absent, the message
    // names itemLeft and spaceRight is never looked up.
    missingId: {
      missingId = "itemCenter";
      // findViewById searches rootView and its descendants. A view with this ID but another class
      // fails the cast with ClassCastException and never reaches the null check.
      FriendsItemView itemCenter = (FriendsItemView) rootView.findViewById(R.id.itemCenter);
      if (itemCenter == null) {
        break missingId;
      }

      missingId = "itemLeft";
      FriendsItemView itemLeft = (FriendsItemView) rootView.findViewById(R.id.itemLeft);
      if (itemLeft == null) {
        break missingId;
      }

      missingId = "itemRight";
      FriendsItemView itemRight = (FriendsItemView) rootView.findViewById(R.id.itemRight);
      if (itemRight == null) {
        break missingId;
      }

      missingId = "rootView";
      FriendsConstraintLayout rootView1 = (FriendsConstraintLayout) rootView.findViewById(R.id.rootView);
      if (rootView1 == null) {
        break missingId;
      }

      missingId = "spaceCenter";
      Space spaceCenter = (Space) rootView.findViewById(R.id.spaceCenter);
      if (spaceCenter == null) {
        break missingId;
      }

      missingId = "spaceCenterBig";
      Space spaceCenterBig = (Space) rootView.findViewById(R.id.spaceCenterBig);
      if (spaceCenterBig == null) {
        break missingId;
      }

      missingId = "spaceLeft";
      Space spaceLeft = (Space) rootView.findViewById(R.id.spaceLeft);
      if (spaceLeft == null) {
        break missingId;
      }

      missingId = "spaceLeftBig";
      Space spaceLeftBig = (Space) rootView.findViewById(R.id.spaceLeftBig);
      if (spaceLeftBig == null) {
        break missingId;
      }

      missingId = "spaceParent";
      Space spaceParent = (Space) rootView.findViewById(R.id.spaceParent);
      if (spaceParent == null) {
        break missingId;
      }

      missingId = "spaceRight";
      Space spaceRight = (Space) rootView.findViewById(R.id.spaceRight);
      if (spaceRight == null) {
        break missingId;
      }

      missingId = "spaceRightBig";
      Space spaceRightBig = (Space) rootView.findViewById(R.id.spaceRightBig);
      if (spaceRightBig == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The root is cast to FriendsConstraintLayout,
      // so a root of another class throws ClassCastException here.
      return new LayoutFriendsItemBinding((FriendsConstraintLayout) rootView, itemCenter, itemLeft,
          itemRight, rootView1, spaceCenter, spaceCenterBig, spaceLeft, spaceLeftBig, spaceParent,
          spaceRight, spaceRightBig);
    }
    // Reached only through a break, for example "Missing required view with ID: spaceParent".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
