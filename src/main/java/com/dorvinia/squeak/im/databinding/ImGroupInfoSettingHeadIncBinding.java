/*
 * Binds eight views of the group info header section: two image views, two text views, an
 * expandable text view, a RelativeLayout and two CommonButtons. Unlike the other bindings, its
 * root is a plain View. It also has a single inflate overload, which requires a parent. The layout
 * is inflated straight into that parent, and bind then runs on the parent itself. As a result,
 * getRoot returns whatever parent was passed, not a view created by the inflation.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.common.base.views.expandtextView.ExpandTextView;
import com.dorvinia.squeak.im.R;

public final class ImGroupInfoSettingHeadIncBinding implements ViewBinding {
  /**
   * Typed only as View because bind stores its argument without a cast, so this binding puts no
   * type rule on the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ExpandTextView etvGroupDesc;

  @NonNull
  public final ImageView ivGroupAvatar;

  @NonNull
  public final ImageView ivGroupAvatarShadow;

  @NonNull
  public final RelativeLayout rlBtnGroupLayout;

  @NonNull
  public final CommonButton rlInviteBtn;

  @NonNull
  public final CommonButton rlMuteBtn;

  @NonNull
  public final TextView tvGroupId;

  @NonNull
  public final TextView tvGroupName;

  private ImGroupInfoSettingHeadIncBinding(@NonNull View rootView,
      @NonNull ExpandTextView etvGroupDesc, @NonNull ImageView ivGroupAvatar,
      @NonNull ImageView ivGroupAvatarShadow, @NonNull RelativeLayout rlBtnGroupLayout,
      @NonNull CommonButton rlInviteBtn, @NonNull CommonButton rlMuteBtn,
      @NonNull TextView tvGroupId, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.etvGroupDesc = etvGroupDesc;
    this.ivGroupAvatar = ivGroupAvatar;
    this.ivGroupAvatarShadow = ivGroupAvatarShadow;
    this.rlBtnGroupLayout = rlBtnGroupLayout;
    this.rlInviteBtn = rlInviteBtn;
    this.rlMuteBtn = rlMuteBtn;
    this.tvGroupId = tvGroupId;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImGroupInfoSettingHeadIncBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" before any inflation. Without a parent there would be
    // nothing to inflate into and nothing for bind to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this overload attaches the inflated content to parent. Its return
    // value is not needed because bind works from parent.
    inflater.inflate(R.layout.im_group_info_setting_head_inc, parent);
    // Lookups run over the whole parent, not only the newly inflated views, and the binding's root
    // becomes the parent.
    return bind(parent);
  }

  @NonNull
  public static ImGroupInfoSettingHeadIncBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the error names the first missing view.
    String missingId;
    // A break jumps to the throw with the current missingId. For example, if rlMuteBtn is absent,
    // the five lookups before it succeed and the message names "rlMuteBtn"; tvGroupId and
    // tvGroupName are not searched.
    missingId: {
      missingId = "etvGroupDesc";
      ExpandTextView etvGroupDesc = (ExpandTextView) rootView.findViewById(R.id.etvGroupDesc);
      if (etvGroupDesc == null) {
        break missingId;
      }

      missingId = "ivGroupAvatar";
      ImageView ivGroupAvatar = (ImageView) rootView.findViewById(R.id.ivGroupAvatar);
      if (ivGroupAvatar == null) {
        break missingId;
      }

      missingId = "ivGroupAvatarShadow";
      ImageView ivGroupAvatarShadow = (ImageView) rootView.findViewById(R.id.ivGroupAvatarShadow);
      if (ivGroupAvatarShadow == null) {
        break missingId;
      }

      missingId = "rlBtnGroupLayout";
      RelativeLayout rlBtnGroupLayout = (RelativeLayout) rootView.findViewById(R.id.rlBtnGroupLayout);
      if (rlBtnGroupLayout == null) {
        break missingId;
      }

      missingId = "rlInviteBtn";
      CommonButton rlInviteBtn = (CommonButton) rootView.findViewById(R.id.rlInviteBtn);
      if (rlInviteBtn == null) {
        break missingId;
      }

      missingId = "rlMuteBtn";
      CommonButton rlMuteBtn = (CommonButton) rootView.findViewById(R.id.rlMuteBtn);
      if (rlMuteBtn == null) {
        break missingId;
      }

      missingId = "tvGroupId";
      TextView tvGroupId = (TextView) rootView.findViewById(R.id.tvGroupId);
      if (tvGroupId == null) {
        break missingId;
      }

      missingId = "tvGroupName";
      TextView tvGroupName = (TextView) rootView.findViewById(R.id.tvGroupName);
      if (tvGroupName == null) {
        break missingId;
      }

      // rootView is passed uncast, so any view containing all eight IDs can be bound, including a
      // container the caller inflated into earlier.
      return new ImGroupInfoSettingHeadIncBinding(rootView, etvGroupDesc, ivGroupAvatar,
          ivGroupAvatarShadow, rlBtnGroupLayout, rlInviteBtn, rlMuteBtn, tvGroupId, tvGroupName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
