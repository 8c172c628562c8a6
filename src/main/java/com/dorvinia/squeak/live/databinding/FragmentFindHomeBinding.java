/*
 * Gives typed access to a layout with a ConstraintLayout root holding six required children. They
 * are a nested ConstraintLayout, an IconFontTextView, a Space, a FrameLayout, a TabLayout and a
 * ViewPager2. Both inflate overloads pass the new tree to bind. bind checks the six IDs in a fixed
 * order and creates the holder only when every one is present. Callers therefore work with
 * non-null references or receive an exception naming the first absent view.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class FragmentFindHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSceneRoot;

  @NonNull
  public final IconFontTextView iftRoom;

  /**
   * android.widget.Space draws nothing, so this reference is useful for its size and position in
   * the layout, not for its content.
   */
  @NonNull
  public final Space spaceClickArea;

  /**
   * Declared as FrameLayout, so the view under the spaceTitleContainer ID must be a FrameLayout or
   * a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout spaceTitleContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentFindHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSceneRoot, @NonNull IconFontTextView iftRoom,
      @NonNull Space spaceClickArea, @NonNull FrameLayout spaceTitleContainer,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clSceneRoot = clSceneRoot;
    this.iftRoom = iftRoom;
    this.spaceClickArea = spaceClickArea;
    this.spaceTitleContainer = spaceTitleContainer;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. Attaching is done by the addView below, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_find_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindHomeBinding bind(@NonNull View rootView) {
    // The field name of the first missing view goes into the error message.
    int id;
    String missingId;
    missingId: {
      // Lookup order is clSceneRoot, iftRoom, spaceClickArea, spaceTitleContainer, tabLayout,
      // viewPager. If both tab_layout and view_pager are missing, only "tabLayout" is reported.
      id = R.id.cl_scene_root;
      missingId = "clSceneRoot";
      ConstraintLayout clSceneRoot = rootView.findViewById(id);
      if (clSceneRoot == null) {
        break missingId;
      }

      id = R.id.ift_room;
      missingId = "iftRoom";
      IconFontTextView iftRoom = rootView.findViewById(id);
      if (iftRoom == null) {
        break missingId;
      }

      id = R.id.spaceClickArea;
      missingId = "spaceClickArea";
      Space spaceClickArea = rootView.findViewById(id);
      if (spaceClickArea == null) {
        break missingId;
      }

      id = R.id.spaceTitleContainer;
      missingId = "spaceTitleContainer";
      FrameLayout spaceTitleContainer = rootView.findViewById(id);
      if (spaceTitleContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      missingId = "viewPager";
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new FragmentFindHomeBinding((ConstraintLayout) rootView, clSceneRoot, iftRoom,
          spaceClickArea, spaceTitleContainer, tabLayout, viewPager);
    }
    // missingId holds the field name set just before the failed lookup, for example "Missing
    // required view with ID: iftRoom".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
