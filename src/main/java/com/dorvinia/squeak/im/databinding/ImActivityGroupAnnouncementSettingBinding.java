/*
 * Holds typed references to the views of the R.layout.im_activity_group_announcement_setting
 * layout, so callers never look them up by ID themselves. Callers either inflate the layout
 * through one of the two inflate overloads or pass an already inflated root to bind. Both paths
 * end in bind, which finds each required child and fails at once if one is absent. Each reference
 * is set once in the private constructor. getRoot hands back the top-level ConstraintLayout to use
 * as the content view.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.CustomSwitchCompat;
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;
import com.dorvinia.squeak.im.R;

public final class ImActivityGroupAnnouncementSettingBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the same view handed to bind, cast to
   * ConstraintLayout there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clInformNewComers;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText etContent;

  /**
   * A ConstraintLayout Group has no children of its own; changing its visibility applies to the
   * views it references in the layout.
   */
  @NonNull
  public final Group groupUserInfo;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final CustomSwitchCompat switchNoticeNewComer;

  @NonNull
  public final TextView tvInformNewComers;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View viewDecor;

  /**
   * Private so that instances come only from bind, after every lookup has returned a non-null
   * view.
   */
  private ImActivityGroupAnnouncementSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clInformNewComers,
      @NonNull View divider, @NonNull EditText etContent, @NonNull Group groupUserInfo,
      @NonNull CommonHeaderView headerView, @NonNull ImageView ivAvatar,
      @NonNull ScrollView svContainer, @NonNull CustomSwitchCompat switchNoticeNewComer,
      @NonNull TextView tvInformNewComers, @NonNull TextView tvName, @NonNull TextView tvTime,
      @NonNull View viewDecor) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clInformNewComers = clInformNewComers;
    this.divider = divider;
    this.etContent = etContent;
    this.groupUserInfo = groupUserInfo;
    this.headerView = headerView;
    this.ivAvatar = ivAvatar;
    this.svContainer = svContainer;
    this.switchNoticeNewComer = switchNoticeNewComer;
    this.tvInformNewComers = tvInformNewComers;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.viewDecor = viewDecor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImActivityGroupAnnouncementSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater gives the root no layout params from a parent and
    // attaches it nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImActivityGroupAnnouncementSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when a parent is given. The parent still supplies layout params,
    // and the inflated root itself is returned, which bind needs; attaching here would return the
    // parent instead.
    View root = inflater.inflate(R.layout.im_activity_group_announcement_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImActivityGroupAnnouncementSettingBinding bind(@NonNull View rootView) {
    String missingId;
    // Labeled block. Each failed lookup breaks out of it, which skips the constructor and falls
    // through to the throw with missingId still naming the view that was not found.
    missingId: {
      // Set before each lookup so that a break reports that view. Lookups stop at the first miss,
      // so if clContent and divider are both absent, only clContent is named.
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "clInformNewComers";
      ConstraintLayout clInformNewComers = rootView.findViewById(R.id.clInformNewComers);
      if (clInformNewComers == null) {
        break missingId;
      }

      missingId = "divider";
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      missingId = "etContent";
      EditText etContent = rootView.findViewById(R.id.etContent);
      if (etContent == null) {
        break missingId;
      }

      missingId = "groupUserInfo";
      Group groupUserInfo = rootView.findViewById(R.id.groupUserInfo);
      if (groupUserInfo == null) {
        break missingId;
      }

      missingId = "headerView";
      CommonHeaderView headerView = rootView.findViewById(R.id.headerView);
      if (headerView == null) {
        break missingId;
      }

      missingId = "ivAvatar";
      ImageView ivAvatar = rootView.findViewById(R.id.ivAvatar);
      if (ivAvatar == null) {
        break missingId;
      }

      missingId = "svContainer";
      ScrollView svContainer = rootView.findViewById(R.id.svContainer);
      if (svContainer == null) {
        break missingId;
      }

      missingId = "switchNoticeNewComer";
      CustomSwitchCompat switchNoticeNewComer = rootView.findViewById(R.id.switchNoticeNewComer);
      if (switchNoticeNewComer == null) {
        break missingId;
      }

      missingId = "tvInformNewComers";
      TextView tvInformNewComers = rootView.findViewById(R.id.tvInformNewComers);
      if (tvInformNewComers == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tvTime);
      if (tvTime == null) {
        break missingId;
      }

      missingId = "viewDecor";
      View viewDecor = rootView.findViewById(R.id.viewDecor);
      if (viewDecor == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast throws ClassCastException if
      // the supplied root is not a ConstraintLayout.
      return new ImActivityGroupAnnouncementSettingBinding((ConstraintLayout) rootView, clContent,
          clInformNewComers, divider, etContent, groupUserInfo, headerView, ivAvatar, svContainer,
          switchNoticeNewComer, tvInformNewComers, tvName, tvTime, viewDecor);
    }
    // For example, a root without tvTime gives "Missing required view with ID: tvTime".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
