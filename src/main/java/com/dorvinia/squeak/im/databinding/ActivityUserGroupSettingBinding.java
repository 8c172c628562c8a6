/*
 * Wraps the user group setting layout, which has a ConstraintLayout root, in an object holding
 * final references to nine of its descendant views. A SwitchView and two RelativeLayouts are among
 * them. inflate inflates R.layout.activity_user_group_setting, attaches it when asked, and passes
 * the root to bind. bind resolves the views in a fixed order and builds the binding only if none
 * is missing, otherwise it throws with the first missing field's name.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.SwitchView;
import com.dorvinia.squeak.im.R;

public final class ActivityUserGroupSettingBinding implements ViewBinding {
  /**
   * The view bind received, after the cast to ConstraintLayout. getRoot returns it as is.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ConstraintLayout contentSetting;

  @NonNull
  public final ConstraintLayout groupNumberLayout;

  @NonNull
  public final TextView groupSetting;

  @NonNull
  public final IconFontTextView iftReturn;

  @NonNull
  public final TextView leaveGroup;

  /**
   * Declared as SwitchView, so the view with ID notification_group_member must be that class. Any
   * other class throws ClassCastException during bind, not the missing-view exception.
   */
  @NonNull
  public final SwitchView notificationGroupMember;

  @NonNull
  public final RelativeLayout notificationLayout;

  @NonNull
  public final RelativeLayout reportLayout;

  /**
   * Only bind calls this. Three ConstraintLayout parameters come first, and swapping them in the
   * call would still compile, so the order must match the field order.
   */
  private ActivityUserGroupSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull ConstraintLayout contentSetting,
      @NonNull ConstraintLayout groupNumberLayout, @NonNull TextView groupSetting,
      @NonNull IconFontTextView iftReturn, @NonNull TextView leaveGroup,
      @NonNull SwitchView notificationGroupMember, @NonNull RelativeLayout notificationLayout,
      @NonNull RelativeLayout reportLayout) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.contentSetting = contentSetting;
    this.groupNumberLayout = groupNumberLayout;
    this.groupSetting = groupSetting;
    this.iftReturn = iftReturn;
    this.leaveGroup = leaveGroup;
    this.notificationGroupMember = notificationGroupMember;
    this.notificationLayout = notificationLayout;
    this.reportLayout = reportLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserGroupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Otherwise addView is called on it.
   */
  @NonNull
  public static ActivityUserGroupSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater from attaching the root, while parent still supplies its layout
    // params. The addView below attaches it instead.
    View root = inflater.inflate(R.layout.activity_user_group_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserGroupSettingBinding bind(@NonNull View rootView) {
    int id;
    // Field name of the first required view that is missing
    String missingId;
    // Each null lookup breaks out to the throw. Only the first absent view in this order is
    // reported; for example, if both clTitle and reportLayout are missing, the message names
    // clTitle.
    missingId: {
      id = R.id.clTitle;
      missingId = "clTitle";
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      // Several resource IDs here use underscores, such as content_setting. missingId records the
      // field name, contentSetting, so a failure message names the field, not the ID used in the
      // layout.
      id = R.id.content_setting;
      missingId = "contentSetting";
      ConstraintLayout contentSetting = rootView.findViewById(id);
      if (contentSetting == null) {
        break missingId;
      }

      id = R.id.group_number_layout;
      missingId = "groupNumberLayout";
      ConstraintLayout groupNumberLayout = rootView.findViewById(id);
      if (groupNumberLayout == null) {
        break missingId;
      }

      id = R.id.group_setting;
      missingId = "groupSetting";
      TextView groupSetting = rootView.findViewById(id);
      if (groupSetting == null) {
        break missingId;
      }

      id = R.id.iftReturn;
      missingId = "iftReturn";
      IconFontTextView iftReturn = rootView.findViewById(id);
      if (iftReturn == null) {
        break missingId;
      }

      id = R.id.leave_group;
      missingId = "leaveGroup";
      TextView leaveGroup = rootView.findViewById(id);
      if (leaveGroup == null) {
        break missingId;
      }

      id = R.id.notification_group_member;
      missingId = "notificationGroupMember";
      SwitchView notificationGroupMember = rootView.findViewById(id);
      if (notificationGroupMember == null) {
        break missingId;
      }

      id = R.id.notification_layout;
      missingId = "notificationLayout";
      RelativeLayout notificationLayout = rootView.findViewById(id);
      if (notificationLayout == null) {
        break missingId;
      }

      id = R.id.report_layout;
      missingId = "reportLayout";
      RelativeLayout reportLayout = rootView.findViewById(id);
      if (reportLayout == null) {
        break missingId;
      }

      // Runs only when all nine lookups have returned views. The root cast can still throw
      // ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityUserGroupSettingBinding((ConstraintLayout) rootView, clTitle,
          contentSetting, groupNumberLayout, groupSetting, iftReturn, leaveGroup,
          notificationGroupMember, notificationLayout, reportLayout);
    }
    // Names the field, for example "Missing required view with ID: leaveGroup" when the view with
    // ID leave_group is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
