/*
 * Binds the group info settings activity layout: a title bar, a members list with its count and
 * title, divider views, two ConstraintLayout containers and an included announcement section. The
 * included section is exposed as its own binding object, not as a View. bind finds the include's
 * view and hands it to ImGroupInfoSettingAnnouncementIncBinding.bind before checking the remaining
 * views. A problem inside the include is therefore reported by that nested bind, with that class's
 * field names. The inflate overloads share the detached-inflate-then-bind path used by the other
 * bindings.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.views.titleBar.TYTitleBar;
import com.dorvinia.squeak.im.R;

public final class ImGroupInfoSettingActivityBinding implements ViewBinding {
  /**
   * The activity's root container, returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view. Its three views are reached through its fields, and its
   * getRoot gives the include's own ConstraintLayout.
   */
  @NonNull
  public final ImGroupInfoSettingAnnouncementIncBinding announcementLayout;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clRootView;

  @NonNull
  public final IconFontTextView iftvMembersMore;

  @NonNull
  public final View line;

  @NonNull
  public final View lineMembers;

  @NonNull
  public final RecyclerView rvMembersList;

  @NonNull
  public final TYTitleBar titleBar;

  @NonNull
  public final TextView tvMemberNum;

  @NonNull
  public final TextView tvMembersTitle;

  /**
   * Private; instances exist only after bind has found every view and built the nested binding.
   */
  private ImGroupInfoSettingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImGroupInfoSettingAnnouncementIncBinding announcementLayout,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clRootView,
      @NonNull IconFontTextView iftvMembersMore, @NonNull View line, @NonNull View lineMembers,
      @NonNull RecyclerView rvMembersList, @NonNull TYTitleBar titleBar,
      @NonNull TextView tvMemberNum, @NonNull TextView tvMembersTitle) {
    this.rootView = rootView;
    this.announcementLayout = announcementLayout;
    this.clContainer = clContainer;
    this.clRootView = clRootView;
    this.iftvMembersMore = iftvMembersMore;
    this.line = line;
    this.lineMembers = lineMembers;
    this.rvMembersList = rvMembersList;
    this.titleBar = titleBar;
    this.tvMemberNum = tvMemberNum;
    this.tvMembersTitle = tvMembersTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImGroupInfoSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller must add the returned root to a window or
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImGroupInfoSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.im_group_info_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImGroupInfoSettingActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the error names the first missing view.
    String missingId;
    // Same pattern as the other bindings: a break skips the return and reaches the throw with the
    // name in missingId.
    missingId: {
      missingId = "announcementLayout";
      // The include is found by the ID it has in this layout. A missing include is reported as
      // "announcementLayout".
      View announcementLayout = rootView.findViewById(R.id.announcementLayout);
      if (announcementLayout == null) {
        break missingId;
      }
      // If the include exists but lacks a child, the nested bind throws its own error naming the
      // inner field, e.g. "tvAnnouncement". This runs before clContainer is checked, so an inner
      // gap is reported even when later outer views are also missing.
      ImGroupInfoSettingAnnouncementIncBinding binding_announcementLayout = ImGroupInfoSettingAnnouncementIncBinding.bind(announcementLayout);

      missingId = "clContainer";
      ConstraintLayout clContainer = (ConstraintLayout) rootView.findViewById(R.id.clContainer);
      if (clContainer == null) {
        break missingId;
      }

      missingId = "clRootView";
      ConstraintLayout clRootView = (ConstraintLayout) rootView.findViewById(R.id.clRootView);
      if (clRootView == null) {
        break missingId;
      }

      missingId = "iftvMembersMore";
      IconFontTextView iftvMembersMore = (IconFontTextView) rootView.findViewById(R.id.iftvMembersMore);
      if (iftvMembersMore == null) {
        break missingId;
      }

      missingId = "line";
      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        break missingId;
      }

      missingId = "lineMembers";
      View lineMembers = rootView.findViewById(R.id.lineMembers);
      if (lineMembers == null) {
        break missingId;
      }

      missingId = "rvMembersList";
      RecyclerView rvMembersList = (RecyclerView) rootView.findViewById(R.id.rvMembersList);
      if (rvMembersList == null) {
        break missingId;
      }

      missingId = "titleBar";
      TYTitleBar titleBar = (TYTitleBar) rootView.findViewById(R.id.titleBar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "tvMemberNum";
      TextView tvMemberNum = (TextView) rootView.findViewById(R.id.tvMemberNum);
      if (tvMemberNum == null) {
        break missingId;
      }

      missingId = "tvMembersTitle";
      TextView tvMembersTitle = (TextView) rootView.findViewById(R.id.tvMembersTitle);
      if (tvMembersTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here; any other root type throws ClassCastException
      // rather than the missing-view error.
      return new ImGroupInfoSettingActivityBinding((ConstraintLayout) rootView,
          binding_announcementLayout, clContainer, clRootView, iftvMembersMore, line, lineMembers,
          rvMembersList, titleBar, tvMemberNum, tvMembersTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
