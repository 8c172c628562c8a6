/*
 * Inflates the group-info settings layout directly into a caller's container, then gathers its
 * leave button and six GroupItemSettingView rows into one holder. inflate adds the layout's views
 * to parent and passes parent itself to bind. As a result, the container, not a new view, becomes
 * the root that getRoot returns. bind looks up each child by ID in a fixed order. It either
 * returns a binding with every field set or throws, naming the first view it could not find.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.group.view.widget.GroupItemSettingView;

/**
 * Every field is assigned once in the private constructor and is never null, because bind builds
 * an instance only after all seven lookups succeed.
 */
public final class ImGroupInfoSettingItemIncBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CommonButton btnLeave;

  @NonNull
  public final GroupItemSettingView frequncySettingView;

  @NonNull
  public final GroupItemSettingView groupTypeSettingView;

  @NonNull
  public final GroupItemSettingView inviteSettingView;

  @NonNull
  public final GroupItemSettingView joinSettingView;

  @NonNull
  public final GroupItemSettingView muteMemberSettingView;

  @NonNull
  public final GroupItemSettingView reportSettingView;

  private ImGroupInfoSettingItemIncBinding(@NonNull View rootView, @NonNull CommonButton btnLeave,
      @NonNull GroupItemSettingView frequncySettingView,
      @NonNull GroupItemSettingView groupTypeSettingView,
      @NonNull GroupItemSettingView inviteSettingView,
      @NonNull GroupItemSettingView joinSettingView,
      @NonNull GroupItemSettingView muteMemberSettingView,
      @NonNull GroupItemSettingView reportSettingView) {
    this.rootView = rootView;
    this.btnLeave = btnLeave;
    this.frequncySettingView = frequncySettingView;
    this.groupTypeSettingView = groupTypeSettingView;
    this.inviteSettingView = inviteSettingView;
    this.joinSettingView = joinSettingView;
    this.muteMemberSettingView = muteMemberSettingView;
    this.reportSettingView = reportSettingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This method has no detached variant, so the layout is always attached to parent and parent is
   * required.
   */
  @NonNull
  public static ImGroupInfoSettingItemIncBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The argument is rejected before any inflation starts, so a null parent never reaches
    // LayoutInflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this LayoutInflater overload attaches the inflated content to parent.
    // That is why bind receives parent rather than the inflater's return value.
    inflater.inflate(R.layout.im_group_info_setting_item_inc, parent);
    return bind(parent);
  }

  /**
   * This also works on an already populated container. rootView only needs the seven IDs somewhere
   * in its subtree, because findViewById searches the view and its descendants. The type of
   * rootView is not checked.
   */
  @NonNull
  public static ImGroupInfoSettingItemIncBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the first view that could not be found.
    String missingId;
    missingId: {
      missingId = "btnLeave";
      CommonButton btnLeave = (CommonButton) rootView.findViewById(R.id.btnLeave);
      if (btnLeave == null) {
        break missingId;
      }

      missingId = "frequncySettingView";
      GroupItemSettingView frequncySettingView =
          (GroupItemSettingView) rootView.findViewById(R.id.frequncySettingView);
      if (frequncySettingView == null) {
        break missingId;
      }

      missingId = "groupTypeSettingView";
      GroupItemSettingView groupTypeSettingView =
          (GroupItemSettingView) rootView.findViewById(R.id.groupTypeSettingView);
      if (groupTypeSettingView == null) {
        break missingId;
      }

      missingId = "inviteSettingView";
      GroupItemSettingView inviteSettingView =
          (GroupItemSettingView) rootView.findViewById(R.id.inviteSettingView);
      if (inviteSettingView == null) {
        break missingId;
      }

      missingId = "joinSettingView";
      GroupItemSettingView joinSettingView =
          (GroupItemSettingView) rootView.findViewById(R.id.joinSettingView);
      if (joinSettingView == null) {
        break missingId;
      }

      missingId = "muteMemberSettingView";
      GroupItemSettingView muteMemberSettingView =
          (GroupItemSettingView) rootView.findViewById(R.id.muteMemberSettingView);
      if (muteMemberSettingView == null) {
        break missingId;
      }

      missingId = "reportSettingView";
      GroupItemSettingView reportSettingView =
          (GroupItemSettingView) rootView.findViewById(R.id.reportSettingView);
      if (reportSettingView == null) {
        break missingId;
      }

      return new ImGroupInfoSettingItemIncBinding(rootView, btnLeave, frequncySettingView,
          groupTypeSettingView, inviteSettingView, joinSettingView, muteMemberSettingView,
          reportSettingView);
    }
    // The message uses the field name: for example, a missing joinSettingView yields "Missing
    // required view with ID: joinSettingView". A view of the wrong type fails earlier, with a
    // ClassCastException at its cast.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
