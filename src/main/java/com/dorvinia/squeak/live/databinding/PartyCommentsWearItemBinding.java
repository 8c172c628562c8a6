/*
 * Binds a comment-row layout whose RelativeLayout root holds thirteen named children, including a
 * nested avatar-box binding. Both inflate overloads create the tree and delegate to bind. bind
 * looks up each child in a fixed order, and it either returns a holder with every field filled or
 * throws naming the first absent view. The holder is immutable, and getRoot returns the exact
 * RelativeLayout handed to bind.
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

public final class PartyCommentsWearItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is a nested binding, not a raw view. The avatar box's inner children are reached through
   * its own fields.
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

  private PartyCommentsWearItemBinding(@NonNull RelativeLayout rootView,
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

  @NonNull
  public static PartyCommentsWearItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyCommentsWearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent shape the root's layout params without attaching it. If
    // attachToParent is true while parent is null, addView throws.
    View root = inflater.inflate(R.layout.party_comments_wear_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyCommentsWearItemBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so the error can report the first missing view.
    String missingId;
    // Each lookup sets missingId first, so when a lookup fails and the code breaks out of this
    // block, the throw below already carries that field's name. Returning from inside the block is
    // the only way to skip the throw.
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // Wrapping happens right after the avatar box view is found, ahead of the later checks. Its
      // children are searched within that view, not across the whole row.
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

      // Casting ties bind to layouts rooted in a RelativeLayout. A different root type raises
      // ClassCastException at this point.
      return new PartyCommentsWearItemBinding((RelativeLayout) rootView, binding_IvAvatarBox,
          flWealthLevel, iftSex, iftStatus, item, ivHeader, llInfo, rlHeaderLayout, rlNameLayout,
          tvAge, tvContent, tvIdentity, tvUserName);
    }
    // Because lookups stop at the first failure, a layout missing both ivHeader and tvAge reports
    // only "Missing required view with ID: ivHeader", since ivHeader is checked earlier.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
