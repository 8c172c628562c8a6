/*
 * Wraps the inflated friends-list page layout (R.layout.fragment_friends) and holds a reference to
 * each of its fifteen required child views. Both inflate overloads end in bind, which looks up
 * every view by id under the given root. It stops at the first lookup that returns null and
 * throws, so a binding exists only when all views were found. Once built, the object only holds
 * the views it was given and does nothing else with them.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.usermodule.R;

/** 好友列表页 */
public final class FragmentFriendsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it so the caller can attach
   * or return the page's top view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 列表头部
   */
  @NonNull
  public final LayoutFriendsHeaderBinding clHeader;

  /**
   * 根布局
   */
  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * Declared as plain View, so the lookup under R.id.groupInvite accepts any view class with that
   * id.
   */
  @NonNull
  public final View groupInvite;

  /**
   * Found under R.id.groupInvite_group, but a failed lookup reports the name "groupInviteGroup",
   * not the resource name.
   */
  @NonNull
  public final Group groupInviteGroup;

  /**
   * 指引线
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivInvite;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * friend list
   */
  @NonNull
  public final RecyclerView rvFriendList;

  @NonNull
  public final Space spaceClickArea;

  @NonNull
  public final Space spaceStatusBar;

  @NonNull
  public final FrameLayout spaceTitleContainer;

  @NonNull
  public final TextView tvInvite;

  @NonNull
  public final TextView tvToast;

  /**
   * 背景图
   */
  @NonNull
  public final ImageView viewBg;

  /**
   * Private, so instances only come from bind, which passes a non-null value for every argument.
   */
  private FragmentFriendsBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull LayoutFriendsHeaderBinding clHeader,
      @NonNull ConstraintLayout clRoot,
      @NonNull View groupInvite,
      @NonNull Group groupInviteGroup,
      @NonNull Guideline guideline,
      @NonNull ImageView ivArrow,
      @NonNull ImageView ivInvite,
      @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvFriendList,
      @NonNull Space spaceClickArea,
      @NonNull Space spaceStatusBar,
      @NonNull FrameLayout spaceTitleContainer,
      @NonNull TextView tvInvite,
      @NonNull TextView tvToast,
      @NonNull ImageView viewBg) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.clRoot = clRoot;
    this.groupInvite = groupInvite;
    this.groupInviteGroup = groupInviteGroup;
    this.guideline = guideline;
    this.ivArrow = ivArrow;
    this.ivInvite = ivInvite;
    this.refreshLayout = refreshLayout;
    this.rvFriendList = rvFriendList;
    this.spaceClickArea = spaceClickArea;
    this.spaceStatusBar = spaceStatusBar;
    this.spaceTitleContainer = spaceTitleContainer;
    this.tvInvite = tvInvite;
    this.tvToast = tvToast;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach false, and parent is used only to build layout
    // params. When attachToParent is true the root is added by hand, so parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.fragment_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendsBinding bind(@NonNull View rootView) {
    // id and missingId are set before each lookup, so when the block is left early they still
    // describe the view that was not found.
    int id;
    String missingId;
    // Each failed lookup breaks out of this labeled block and skips the return, so control falls
    // through to the throw below.
    missingId: {
      id = R.id.clHeader;
      missingId = "clHeader";
      View clHeader = rootView.findViewById(id);
      if (clHeader == null) {
        break missingId;
      }
      // The found header view is handed to LayoutFriendsHeaderBinding.bind, so the field holds
      // that nested binding rather than the raw view.
      LayoutFriendsHeaderBinding binding_clHeader = LayoutFriendsHeaderBinding.bind(clHeader);

      id = R.id.clRoot;
      missingId = "clRoot";
      ConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.groupInvite;
      missingId = "groupInvite";
      View groupInvite = rootView.findViewById(id);
      if (groupInvite == null) {
        break missingId;
      }

      id = R.id.groupInvite_group;
      missingId = "groupInviteGroup";
      Group groupInviteGroup = rootView.findViewById(id);
      if (groupInviteGroup == null) {
        break missingId;
      }

      id = R.id.guideline;
      missingId = "guideline";
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      missingId = "ivArrow";
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivInvite;
      missingId = "ivInvite";
      ImageView ivInvite = rootView.findViewById(id);
      if (ivInvite == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvFriendList;
      missingId = "rvFriendList";
      RecyclerView rvFriendList = rootView.findViewById(id);
      if (rvFriendList == null) {
        break missingId;
      }

      id = R.id.spaceClickArea;
      missingId = "spaceClickArea";
      Space spaceClickArea = rootView.findViewById(id);
      if (spaceClickArea == null) {
        break missingId;
      }

      id = R.id.spaceStatusBar;
      missingId = "spaceStatusBar";
      Space spaceStatusBar = rootView.findViewById(id);
      if (spaceStatusBar == null) {
        break missingId;
      }

      id = R.id.spaceTitleContainer;
      missingId = "spaceTitleContainer";
      FrameLayout spaceTitleContainer = rootView.findViewById(id);
      if (spaceTitleContainer == null) {
        break missingId;
      }

      id = R.id.tvInvite;
      missingId = "tvInvite";
      TextView tvInvite = rootView.findViewById(id);
      if (tvInvite == null) {
        break missingId;
      }

      id = R.id.tvToast;
      missingId = "tvToast";
      TextView tvToast = rootView.findViewById(id);
      if (tvToast == null) {
        break missingId;
      }

      id = R.id.viewBg;
      missingId = "viewBg";
      ImageView viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new FragmentFriendsBinding((ConstraintLayout) rootView, binding_clHeader, clRoot,
          groupInvite, groupInviteGroup, guideline, ivArrow, ivInvite, refreshLayout, rvFriendList,
          spaceClickArea, spaceStatusBar, spaceTitleContainer, tvInvite, tvToast, viewBg);
    }
    // Reached only by a break. For example, if clHeader is found but clRoot is not, the message
    // reads "Missing required view with ID: clRoot", and later views are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
