/*
 * Holds typed references to the 13 required child views of the party_comments_normal_item layout,
 * whose root is a RelativeLayout. Compared with the group share item, it has iftStatus and
 * tvContent but no card or group views. An instance is built in a fixed order: inflate creates the
 * view tree and may add it to a parent, then bind resolves every child by ID, and the private
 * constructor stores them. bind throws a NullPointerException naming the first missing child, so a
 * partially filled instance never exists. The avatar area is held as a nested
 * LayoutAvatarBoxBinding.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.base.views.widget.PatchedTextView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.EnableAlphaIconFontTextView;

/**
 * Reached only through bind, because the constructor is private. Callers can therefore use any
 * public field without a null check.
 */
public final class PartyCommentsNormalItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. Because bind casts the root, the layout must start with a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding made from the view with ID IvAvatarBox, through which the avatar box's own
   * children are reached.
   */
  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final FrameLayout flWealthLevel;

  @NonNull
  public final EnableAlphaIconFontTextView iftSex;

  @NonNull
  public final IconFontTextView iftStatus;

  @NonNull
  public final RelativeLayout item;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final RelativeLayout rlHeaderLayout;

  @NonNull
  public final LinearLayout rlNameLayout;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final PatchedTextView tvContent;

  @NonNull
  public final TextView tvIdentity;

  @NonNull
  public final PatchedTextView tvUserName;

  /**
   * Stores its arguments without checks, because bind has already rejected every missing view.
   * Adding a field means adding a lookup there and passing the value in matching order.
   */
  private PartyCommentsNormalItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull FrameLayout flWealthLevel,
      @NonNull EnableAlphaIconFontTextView iftSex, @NonNull IconFontTextView iftStatus,
      @NonNull RelativeLayout item, @NonNull ImageView ivHeader, @NonNull LinearLayout llInfo,
      @NonNull RelativeLayout rlHeaderLayout, @NonNull LinearLayout rlNameLayout,
      @NonNull TextView tvAge, @NonNull PatchedTextView tvContent, @NonNull TextView tvIdentity,
      @NonNull PatchedTextView tvUserName) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.flWealthLevel = flWealthLevel;
    this.iftSex = iftSex;
    this.iftStatus = iftStatus;
    this.item = item;
    this.ivHeader = ivHeader;
    this.llInfo = llInfo;
    this.rlHeaderLayout = rlHeaderLayout;
    this.rlNameLayout = rlNameLayout;
    this.tvAge = tvAge;
    this.tvContent = tvContent;
    this.tvIdentity = tvIdentity;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so no parent layout parameters are applied and the view stays detached.
   */
  @NonNull
  public static PartyCommentsNormalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyCommentsNormalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded, because attaching through the inflater would make it
    // return the parent. Attaching by hand afterwards means bind always gets the item's own root.
    View root = inflater.inflate(R.layout.party_comments_normal_item, parent, false);
    // Calls addView on parent without a check, so a null parent with attachToParent true fails
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the IDs one after another and stops at the first null. For example, if llInfo and
   * tvUserName are both missing, the thrown message names llInfo only.
   */
  @NonNull
  public static PartyCommentsNormalItemBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first, so a break reports the missing one.
    String missingId;
    // Breaking out of this labeled block skips to the throw, and finishing it returns the built
    // binding.
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // Done right after the avatar box is found, so this nested bind runs even if a later lookup
      // then fails.
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      missingId = "flWealthLevel";
      FrameLayout flWealthLevel = rootView.findViewById(R.id.flWealthLevel);
      if (flWealthLevel == null) {
        break missingId;
      }

      missingId = "iftSex";
      EnableAlphaIconFontTextView iftSex = rootView.findViewById(R.id.iftSex);
      if (iftSex == null) {
        break missingId;
      }

      missingId = "iftStatus";
      IconFontTextView iftStatus = rootView.findViewById(R.id.iftStatus);
      if (iftStatus == null) {
        break missingId;
      }

      missingId = "item";
      RelativeLayout item = rootView.findViewById(R.id.item);
      if (item == null) {
        break missingId;
      }

      missingId = "ivHeader";
      ImageView ivHeader = rootView.findViewById(R.id.ivHeader);
      if (ivHeader == null) {
        break missingId;
      }

      missingId = "llInfo";
      LinearLayout llInfo = rootView.findViewById(R.id.llInfo);
      if (llInfo == null) {
        break missingId;
      }

      missingId = "rlHeaderLayout";
      RelativeLayout rlHeaderLayout = rootView.findViewById(R.id.rlHeaderLayout);
      if (rlHeaderLayout == null) {
        break missingId;
      }

      missingId = "rlNameLayout";
      LinearLayout rlNameLayout = rootView.findViewById(R.id.rlNameLayout);
      if (rlNameLayout == null) {
        break missingId;
      }

      missingId = "tvAge";
      TextView tvAge = rootView.findViewById(R.id.tvAge);
      if (tvAge == null) {
        break missingId;
      }

      missingId = "tvContent";
      PatchedTextView tvContent = rootView.findViewById(R.id.tvContent);
      if (tvContent == null) {
        break missingId;
      }

      missingId = "tvIdentity";
      TextView tvIdentity = rootView.findViewById(R.id.tvIdentity);
      if (tvIdentity == null) {
        break missingId;
      }

      missingId = "tvUserName";
      PatchedTextView tvUserName = rootView.findViewById(R.id.tvUserName);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. Any other type throws ClassCastException here
      // rather than the missing-view error.
      return new PartyCommentsNormalItemBinding((RelativeLayout) rootView, binding_IvAvatarBox,
          flWealthLevel, iftSex, iftStatus, item, ivHeader, llInfo, rlHeaderLayout, rlNameLayout,
          tvAge, tvContent, tvIdentity, tvUserName);
    }
    // Only a break gets here, so missingId holds the name of the view whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
