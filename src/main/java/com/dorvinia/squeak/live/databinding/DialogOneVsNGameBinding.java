/*
 * Binds the dialog_one_vs_n_game layout: a ViewPager2 and a Material TabLayout under a root
 * ConstraintLayout. Both inflate overloads end in bind, which finds the two views by ID and throws
 * on the first that is missing. It does not connect the tabs to the pager.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dorvinia.squeak.live.R;

public final class DialogOneVsNGameBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ViewPager2 vPGame;

  @NonNull public final TabLayout vpTab;

  private DialogOneVsNGameBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 vPGame,
      @NonNull TabLayout vpTab) {
    this.rootView = rootView;
    this.vPGame = vPGame;
    this.vpTab = vpTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOneVsNGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOneVsNGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets parent's layout params without being attached. It is added to parent only on
    // request, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_one_vs_n_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOneVsNGameBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its field name.
    String missingId;
    missingId: {
      missingId = "vPGame";
      ViewPager2 vPGame = (ViewPager2) rootView.findViewById(R.id.vPGame);
      if (vPGame == null) {
        break missingId;
      }

      missingId = "vpTab";
      TabLayout vpTab = (TabLayout) rootView.findViewById(R.id.vpTab);
      if (vpTab == null) {
        break missingId;
      }

      // The cast of the root throws ClassCastException if the tree's top view is not a
      // ConstraintLayout.
      return new DialogOneVsNGameBinding((ConstraintLayout) rootView, vPGame, vpTab);
    }
    // Example: with vPGame missing, the break leaves missingId as "vPGame" and vpTab is never
    // looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
