/*
 * Binds the layout_friends_item_me layout, a FriendsConstraintLayout root holding one
 * FriendsItemView and a LottieAnimationView. inflate creates the tree and hands it to bind. bind
 * resolves the three required children in order and either builds the binding or throws naming the
 * first absent one.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsConstraintLayout;
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsItemView;

public final class LayoutFriendsItemMeBinding implements ViewBinding {
  /**
   * The root given to bind and returned by getRoot. The rootView field is the view found by
   * R.id.rootView, which can be this same object when the root itself carries that ID.
   */
  @NonNull
  private final FriendsConstraintLayout rootView_;

  @NonNull
  public final FriendsItemView itemMe;

  @NonNull
  public final LottieAnimationView lotteWave;

  @NonNull
  public final FriendsConstraintLayout rootView;

  private LayoutFriendsItemMeBinding(@NonNull FriendsConstraintLayout rootView_,
      @NonNull FriendsItemView itemMe, @NonNull LottieAnimationView lotteWave,
      @NonNull FriendsConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.itemMe = itemMe;
    this.lotteWave = lotteWave;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FriendsConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LayoutFriendsItemMeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFriendsItemMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent only supplies layout params. The addView below attaches when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_friends_item_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFriendsItemMeBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // Each name is stored before its lookup, so a break leaves missingId naming the first absent
    // view. For example, if lotteWave is absent, rootView is never looked up.
    missingId: {
      missingId = "itemMe";
      FriendsItemView itemMe = (FriendsItemView) rootView.findViewById(R.id.itemMe);
      if (itemMe == null) {
        break missingId;
      }

      missingId = "lotteWave";
      LottieAnimationView lotteWave = (LottieAnimationView) rootView.findViewById(R.id.lotteWave);
      if (lotteWave == null) {
        break missingId;
      }

      missingId = "rootView";
      FriendsConstraintLayout rootView1 = (FriendsConstraintLayout) rootView.findViewById(R.id.rootView);
      if (rootView1 == null) {
        break missingId;
      }

      // Casting the root to FriendsConstraintLayout throws ClassCastException if bind is given a
      // root of another class.
      return new LayoutFriendsItemMeBinding((FriendsConstraintLayout) rootView, itemMe, lotteWave,
          rootView1);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
