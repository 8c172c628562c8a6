/*
 * Holds typed references to the twelve required views of the group info layout, whose root is a
 * CoordinatorLayout. Both inflate methods inflate the layout without attaching, optionally add it
 * to the given parent, and hand the result to bind. bind resolves each child by id in a fixed
 * order and throws at the first absent one. Only when all children are present does it build the
 * binding. The fields are set once in the private constructor and getRoot returns the
 * CoordinatorLayout root.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ActivityGroupInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Declared as CoordinatorLayout like the root; findViewById also matches the view it is called
   * on, so if the root has the clContent id, this field is the root itself.
   */
  @NonNull
  public final CoordinatorLayout clContent;

  @NonNull
  public final RelativeLayout clTitle;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final TextView groupInfoTitle;

  @NonNull
  public final IconFontTextView iftReturn;

  @NonNull
  public final RecyclerView roomRecyclerView;

  @NonNull
  public final IconFontTextView setting;

  @NonNull
  public final IconFontTextView share;

  /**
   * This is the androidx.appcompat Toolbar, so the cast in bind fails with ClassCastException if
   * the layout holds a view of a different class at this id.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTextRoom;

  @NonNull
  public final RelativeLayout toolbarTitleLayout;

  /**
   * Private, so every instance comes from bind with all twelve views already checked for null.
   */
  private ActivityGroupInfoLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout clContent,
      @NonNull RelativeLayout clTitle, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull TextView groupInfoTitle, @NonNull IconFontTextView iftReturn,
      @NonNull RecyclerView roomRecyclerView, @NonNull IconFontTextView setting,
      @NonNull IconFontTextView share, @NonNull Toolbar toolbar, @NonNull TextView toolbarTextRoom,
      @NonNull RelativeLayout toolbarTitleLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.clContent = clContent;
    this.clTitle = clTitle;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.groupInfoTitle = groupInfoTitle;
    this.iftReturn = iftReturn;
    this.roomRecyclerView = roomRecyclerView;
    this.setting = setting;
    this.share = share;
    this.toolbar = toolbar;
    this.toolbarTextRoom = toolbarTextRoom;
    this.toolbarTitleLayout = toolbarTitleLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the caller must place getRoot somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to addView so that bind
    // always receives the layout's own top view.
    View root = inflater.inflate(R.layout.activity_group_info_layout, parent, false);
    // With attachToParent true and a null parent, addView throws before any lookup happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupInfoLayoutBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // Lookups follow field names alphabetically; if both share and toolbar are absent, the break
    // at share fires first and the exception names share.
    missingId: {
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
      if (appBarLayout == null) {
        missingId = "appBarLayout";
        break missingId;
      }

      CoordinatorLayout clContent = (CoordinatorLayout) rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        missingId = "clContent";
        break missingId;
      }

      RelativeLayout clTitle = (RelativeLayout) rootView.findViewById(R.id.clTitle);
      if (clTitle == null) {
        missingId = "clTitle";
        break missingId;
      }

      // The cast throws ClassCastException if the view with this id is not a
      // CollapsingToolbarLayout; the null check below only covers an absent id.
      CollapsingToolbarLayout collapsingToolbarLayout =
          (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsingToolbarLayout);
      if (collapsingToolbarLayout == null) {
        missingId = "collapsingToolbarLayout";
        break missingId;
      }

      TextView groupInfoTitle = (TextView) rootView.findViewById(R.id.group_info_title);
      if (groupInfoTitle == null) {
        missingId = "groupInfoTitle";
        break missingId;
      }

      IconFontTextView iftReturn = (IconFontTextView) rootView.findViewById(R.id.iftReturn);
      if (iftReturn == null) {
        missingId = "iftReturn";
        break missingId;
      }

      RecyclerView roomRecyclerView = (RecyclerView) rootView.findViewById(R.id.room_recyclerView);
      if (roomRecyclerView == null) {
        missingId = "roomRecyclerView";
        break missingId;
      }

      IconFontTextView setting = (IconFontTextView) rootView.findViewById(R.id.setting);
      if (setting == null) {
        missingId = "setting";
        break missingId;
      }

      IconFontTextView share = (IconFontTextView) rootView.findViewById(R.id.share);
      if (share == null) {
        missingId = "share";
        break missingId;
      }

      Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        missingId = "toolbar";
        break missingId;
      }

      TextView toolbarTextRoom = (TextView) rootView.findViewById(R.id.toolbar_text_room);
      if (toolbarTextRoom == null) {
        missingId = "toolbarTextRoom";
        break missingId;
      }

      RelativeLayout toolbarTitleLayout =
          (RelativeLayout) rootView.findViewById(R.id.toolbar_title_layout);
      if (toolbarTitleLayout == null) {
        missingId = "toolbarTitleLayout";
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so binding a tree with a different top view fails
      // here even after all twelve children were found.
      return new ActivityGroupInfoLayoutBinding((CoordinatorLayout) rootView, appBarLayout,
          clContent, clTitle, collapsingToolbarLayout, groupInfoTitle, iftReturn, roomRecyclerView,
          setting, share, toolbar, toolbarTextRoom, toolbarTitleLayout);
    }
    // Reached only after a break, so missingId is set; the text ends with the field name, e.g.
    // roomRecyclerView rather than room_recyclerView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
