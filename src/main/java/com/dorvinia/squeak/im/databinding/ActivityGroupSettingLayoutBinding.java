/*
 * Binds the activity_group_setting_layout resource to typed fields. inflate builds the view tree
 * from that layout and hands its root to bind, which looks up thirty views by id under that root
 * and passes them, with the root cast to ConstraintLayout, to the private constructor. Every field
 * is final and set once, so a binding describes one inflated tree for its whole life, and callers
 * reach the root through getRoot. If any required id is absent, bind throws a NullPointerException
 * naming the first field whose view was not found, and no binding is returned.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.widgets.GroupSettingItem;
import com.dorvinia.squeak.im.im.view.widgets.SettingNotificationItem;

/**
 * Every public field is final and non-null, because the only constructor is private and is reached
 * only from bind after all thirty lookups have succeeded.
 */
public final class ActivityGroupSettingLayoutBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; bind casts the root it receives to this type, so a
   * layout whose top element is any other class fails with a ClassCastException rather than with
   * the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ConstraintLayout contentSetting;

  @NonNull
  public final RelativeLayout editAdminLayout;

  @NonNull
  public final IconFontTextView editAvatar;

  @NonNull
  public final TextView editGroupAvatar;

  @NonNull
  public final GroupSettingItem groupAnnouncementGroupSettingItem;

  @NonNull
  public final RoundedImageView groupAvatar;

  @NonNull
  public final GroupSettingItem groupDescGroupSettingItem;

  @NonNull
  public final ConstraintLayout groupHead;

  @NonNull
  public final GroupSettingItem groupNameGroupSettingItem;

  /**
   * The member and owner notification items are both required and both bound; the binding sets no
   * visibility or state on either, so any choice between them happens in calling code.
   */
  @NonNull
  public final SettingNotificationItem groupNotificationsMember;

  @NonNull
  public final SettingNotificationItem groupNotificationsOwner;

  @NonNull
  public final GroupSettingItem groupNumberAnnouncementGroupSettingItem;

  @NonNull
  public final ConstraintLayout groupNumberLayout;

  @NonNull
  public final LinearLayout groupOwnerLayout;

  @NonNull
  public final GroupSettingItem groupPrivateSettingItem;

  @NonNull
  public final TextView groupSetting;

  @NonNull
  public final IconFontTextView iftReturn;

  @NonNull
  public final TextView leaveGroup;

  /**
   * numberClTitle, numberIftReturn and numberLeaveGroup use ids distinct from clTitle, iftReturn
   * and leave_group, so the layout must contain both sets; a missing one stops bind like any other
   * view.
   */
  @NonNull
  public final ConstraintLayout numberClTitle;

  @NonNull
  public final IconFontTextView numberIftReturn;

  @NonNull
  public final TextView numberLeaveGroup;

  @NonNull
  public final RelativeLayout numberReportLayout;

  @NonNull
  public final ConstraintLayout otherSetting;

  @NonNull
  public final TextView otherSettingText;

  @NonNull
  public final RelativeLayout rlAddGroupMethod;

  @NonNull
  public final RelativeLayout speechFrequencyLimitLayout;

  @NonNull
  public final RelativeLayout staffBandedLayout;

  @NonNull
  public final RelativeLayout staffReportLayout;

  /**
   * Only stores references and does no lookup or checking of its own, so the non-null guarantee
   * rests entirely on bind passing views it has already tested.
   */
  private ActivityGroupSettingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clTitle,
      @NonNull ConstraintLayout contentSetting, @NonNull RelativeLayout editAdminLayout,
      @NonNull IconFontTextView editAvatar, @NonNull TextView editGroupAvatar,
      @NonNull GroupSettingItem groupAnnouncementGroupSettingItem,
      @NonNull RoundedImageView groupAvatar,
      @NonNull GroupSettingItem groupDescGroupSettingItem, @NonNull ConstraintLayout groupHead,
      @NonNull GroupSettingItem groupNameGroupSettingItem,
      @NonNull SettingNotificationItem groupNotificationsMember,
      @NonNull SettingNotificationItem groupNotificationsOwner,
      @NonNull GroupSettingItem groupNumberAnnouncementGroupSettingItem,
      @NonNull ConstraintLayout groupNumberLayout, @NonNull LinearLayout groupOwnerLayout,
      @NonNull GroupSettingItem groupPrivateSettingItem, @NonNull TextView groupSetting,
      @NonNull IconFontTextView iftReturn, @NonNull TextView leaveGroup,
      @NonNull ConstraintLayout numberClTitle, @NonNull IconFontTextView numberIftReturn,
      @NonNull TextView numberLeaveGroup, @NonNull RelativeLayout numberReportLayout,
      @NonNull ConstraintLayout otherSetting, @NonNull TextView otherSettingText,
      @NonNull RelativeLayout rlAddGroupMethod, @NonNull RelativeLayout speechFrequencyLimitLayout,
      @NonNull RelativeLayout staffBandedLayout, @NonNull RelativeLayout staffReportLayout) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clTitle = clTitle;
    this.contentSetting = contentSetting;
    this.editAdminLayout = editAdminLayout;
    this.editAvatar = editAvatar;
    this.editGroupAvatar = editGroupAvatar;
    this.groupAnnouncementGroupSettingItem = groupAnnouncementGroupSettingItem;
    this.groupAvatar = groupAvatar;
    this.groupDescGroupSettingItem = groupDescGroupSettingItem;
    this.groupHead = groupHead;
    this.groupNameGroupSettingItem = groupNameGroupSettingItem;
    this.groupNotificationsMember = groupNotificationsMember;
    this.groupNotificationsOwner = groupNotificationsOwner;
    this.groupNumberAnnouncementGroupSettingItem = groupNumberAnnouncementGroupSettingItem;
    this.groupNumberLayout = groupNumberLayout;
    this.groupOwnerLayout = groupOwnerLayout;
    this.groupPrivateSettingItem = groupPrivateSettingItem;
    this.groupSetting = groupSetting;
    this.iftReturn = iftReturn;
    this.leaveGroup = leaveGroup;
    this.numberClTitle = numberClTitle;
    this.numberIftReturn = numberIftReturn;
    this.numberLeaveGroup = numberLeaveGroup;
    this.numberReportLayout = numberReportLayout;
    this.otherSetting = otherSetting;
    this.otherSettingText = otherSettingText;
    this.rlAddGroupMethod = rlAddGroupMethod;
    this.speechFrequencyLimitLayout = speechFrequencyLimitLayout;
    this.staffBandedLayout = staffBandedLayout;
    this.staffReportLayout = staffReportLayout;
  }

  /**
   * Returns the same root instance bind received, already cast, so placing it in a hierarchy shows
   * exactly the tree the fields point into.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the inflater has no container from which to
   * build layout params for the root, and the caller must place getRoot() in a hierarchy itself.
   */
  @NonNull
  public static ActivityGroupSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attach set to false so it can supply the root's layout
   * params, and attaching is then done by hand with addView; this keeps the returned view the
   * layout's own root, which bind needs, rather than the parent. When attachToParent is true,
   * parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static ActivityGroupSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_group_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each id in a fixed order, the same order as the
   * constructor's parameters. On success all thirty views plus the cast root go to the
   * constructor; on the first null the labeled block is left and the method throws. A view from
   * another layout binds only if it holds every listed id with a compatible type.
   */
  @NonNull
  public static ActivityGroupSettingLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its field name first; the first missing view ends the search.
    int id;
    String missingId;
    // The block's last statement returns, so control can leave it and reach the throw below only
    // through a break from a failed lookup.
    missingId: {
      missingId = "clContent";
      id = R.id.clContent;
      // findViewById is generic and its result takes the declared type, so a view that has this id
      // but an unrelated class throws ClassCastException here, not the missing-view error.
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      missingId = "clTitle";
      id = R.id.clTitle;
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      // The recorded name and the resource id differ here: a layout without content_setting makes
      // bind throw with a message ending in contentSetting, not content_setting.
      missingId = "contentSetting";
      id = R.id.content_setting;
      ConstraintLayout contentSetting = rootView.findViewById(id);
      if (contentSetting == null) {
        break missingId;
      }

      missingId = "editAdminLayout";
      id = R.id.edit_admin_layout;
      RelativeLayout editAdminLayout = rootView.findViewById(id);
      if (editAdminLayout == null) {
        break missingId;
      }

      missingId = "editAvatar";
      id = R.id.edit_avatar;
      IconFontTextView editAvatar = rootView.findViewById(id);
      if (editAvatar == null) {
        break missingId;
      }

      missingId = "editGroupAvatar";
      id = R.id.edit_group_avatar;
      TextView editGroupAvatar = rootView.findViewById(id);
      if (editGroupAvatar == null) {
        break missingId;
      }

      missingId = "groupAnnouncementGroupSettingItem";
      id = R.id.groupAnnouncementGroupSettingItem;
      // If an id occurs more than once under the root, whichever view the search reaches first is
      // the one bound.
      GroupSettingItem groupAnnouncementGroupSettingItem = rootView.findViewById(id);
      if (groupAnnouncementGroupSettingItem == null) {
        break missingId;
      }

      missingId = "groupAvatar";
      id = R.id.group_avatar;
      RoundedImageView groupAvatar = rootView.findViewById(id);
      if (groupAvatar == null) {
        break missingId;
      }

      missingId = "groupDescGroupSettingItem";
      id = R.id.groupDescGroupSettingItem;
      GroupSettingItem groupDescGroupSettingItem = rootView.findViewById(id);
      if (groupDescGroupSettingItem == null) {
        break missingId;
      }

      missingId = "groupHead";
      id = R.id.group_head;
      ConstraintLayout groupHead = rootView.findViewById(id);
      if (groupHead == null) {
        break missingId;
      }

      missingId = "groupNameGroupSettingItem";
      id = R.id.groupNameGroupSettingItem;
      GroupSettingItem groupNameGroupSettingItem = rootView.findViewById(id);
      if (groupNameGroupSettingItem == null) {
        break missingId;
      }

      missingId = "groupNotificationsMember";
      id = R.id.groupNotificationsMember;
      SettingNotificationItem groupNotificationsMember = rootView.findViewById(id);
      if (groupNotificationsMember == null) {
        break missingId;
      }

      missingId = "groupNotificationsOwner";
      id = R.id.groupNotificationsOwner;
      SettingNotificationItem groupNotificationsOwner = rootView.findViewById(id);
      if (groupNotificationsOwner == null) {
        break missingId;
      }

      missingId = "groupNumberAnnouncementGroupSettingItem";
      id = R.id.groupNumberAnnouncementGroupSettingItem;
      GroupSettingItem groupNumberAnnouncementGroupSettingItem = rootView.findViewById(id);
      if (groupNumberAnnouncementGroupSettingItem == null) {
        break missingId;
      }

      missingId = "groupNumberLayout";
      id = R.id.group_number_layout;
      ConstraintLayout groupNumberLayout = rootView.findViewById(id);
      if (groupNumberLayout == null) {
        break missingId;
      }

      missingId = "groupOwnerLayout";
      id = R.id.group_owner_layout;
      LinearLayout groupOwnerLayout = rootView.findViewById(id);
      if (groupOwnerLayout == null) {
        break missingId;
      }

      missingId = "groupPrivateSettingItem";
      id = R.id.groupPrivateSettingItem;
      GroupSettingItem groupPrivateSettingItem = rootView.findViewById(id);
      if (groupPrivateSettingItem == null) {
        break missingId;
      }

      missingId = "groupSetting";
      id = R.id.group_setting;
      TextView groupSetting = rootView.findViewById(id);
      if (groupSetting == null) {
        break missingId;
      }

      missingId = "iftReturn";
      id = R.id.iftReturn;
      IconFontTextView iftReturn = rootView.findViewById(id);
      if (iftReturn == null) {
        break missingId;
      }

      missingId = "leaveGroup";
      id = R.id.leave_group;
      TextView leaveGroup = rootView.findViewById(id);
      if (leaveGroup == null) {
        break missingId;
      }

      missingId = "numberClTitle";
      id = R.id.number_clTitle;
      ConstraintLayout numberClTitle = rootView.findViewById(id);
      if (numberClTitle == null) {
        break missingId;
      }

      missingId = "numberIftReturn";
      id = R.id.number_iftReturn;
      IconFontTextView numberIftReturn = rootView.findViewById(id);
      if (numberIftReturn == null) {
        break missingId;
      }

      missingId = "numberLeaveGroup";
      id = R.id.number_leave_group;
      TextView numberLeaveGroup = rootView.findViewById(id);
      if (numberLeaveGroup == null) {
        break missingId;
      }

      missingId = "numberReportLayout";
      id = R.id.number_report_layout;
      RelativeLayout numberReportLayout = rootView.findViewById(id);
      if (numberReportLayout == null) {
        break missingId;
      }

      missingId = "otherSetting";
      id = R.id.other_setting;
      ConstraintLayout otherSetting = rootView.findViewById(id);
      if (otherSetting == null) {
        break missingId;
      }

      missingId = "otherSettingText";
      id = R.id.other_setting_text;
      TextView otherSettingText = rootView.findViewById(id);
      if (otherSettingText == null) {
        break missingId;
      }

      missingId = "rlAddGroupMethod";
      id = R.id.rlAddGroupMethod;
      RelativeLayout rlAddGroupMethod = rootView.findViewById(id);
      if (rlAddGroupMethod == null) {
        break missingId;
      }

      missingId = "speechFrequencyLimitLayout";
      id = R.id.speech_frequency_limit_layout;
      RelativeLayout speechFrequencyLimitLayout = rootView.findViewById(id);
      if (speechFrequencyLimitLayout == null) {
        break missingId;
      }

      missingId = "staffBandedLayout";
      id = R.id.staff_banded_layout;
      RelativeLayout staffBandedLayout = rootView.findViewById(id);
      if (staffBandedLayout == null) {
        break missingId;
      }

      missingId = "staffReportLayout";
      id = R.id.staff_report_layout;
      RelativeLayout staffReportLayout = rootView.findViewById(id);
      if (staffReportLayout == null) {
        break missingId;
      }

      // The root itself is not looked up but cast, so bind expects the layout's top view and not
      // one of its children.
      return new ActivityGroupSettingLayoutBinding((ConstraintLayout) rootView, clContent, clTitle,
          contentSetting, editAdminLayout, editAvatar, editGroupAvatar,
          groupAnnouncementGroupSettingItem, groupAvatar, groupDescGroupSettingItem, groupHead,
          groupNameGroupSettingItem, groupNotificationsMember, groupNotificationsOwner,
          groupNumberAnnouncementGroupSettingItem, groupNumberLayout, groupOwnerLayout,
          groupPrivateSettingItem, groupSetting, iftReturn, leaveGroup, numberClTitle,
          numberIftReturn, numberLeaveGroup, numberReportLayout, otherSetting, otherSettingText,
          rlAddGroupMethod, speechFrequencyLimitLayout, staffBandedLayout, staffReportLayout);
    }
    // Reached only through a break; if only the last lookup fails, concat yields "Missing required
    // view with ID: staffReportLayout".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
