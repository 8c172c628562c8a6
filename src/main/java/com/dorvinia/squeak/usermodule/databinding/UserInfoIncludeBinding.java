/*
 * Collects references to 28 views inside the user_info_include layout, whose root is a
 * ConstraintLayout, so screen code can reach them through one object. The inflate overloads build
 * the tree and delegate to bind. bind looks up each id in the order the fields are declared, stops
 * at the first one that is absent and throws a NullPointerException carrying its field name. A
 * returned instance therefore has every public field non-null, and because the fields are final
 * they keep pointing at the same views for as long as the binding is held.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.RoomStatusUserCenterPortraitView;
import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout;
import com.dorvinia.squeak.usermodule.R;

public final class UserInfoIncludeBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which returns it typed as
   * ConstraintLayout rather than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleLinearLayout bllReAccountIdTips;

  @NonNull
  public final FrameLayout flIdentifyContent;

  @NonNull
  public final FrameLayout flRelationsContainer;

  @NonNull
  public final FrameLayout flWealthLevel;

  /**
   * Typed as Space, so the layout must declare a Space or a subclass under guildAvatarEnd, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final Space guildAvatarEnd;

  @NonNull
  public final IconFontTextView iftEnter;

  @NonNull
  public final IconFontTextView iftGender;

  @NonNull
  public final IconFontTextView iftPlay;

  @NonNull
  public final IconFontTextView iftUserIdCopy;

  @NonNull
  public final IconFontTextView iftvOfficial;

  @NonNull
  public final LinearLayout llAvatar;

  @NonNull
  public final LinearLayout llIdentifyContent;

  @NonNull
  public final LinearLayout llIdentifyEmpty;

  @NonNull
  public final LinearLayout llUserId;

  @NonNull
  public final RoomStatusUserCenterPortraitView roomPortraitView;

  /**
   * Exposed as a FrameLayout but bound from the resource id tag_layout, so renaming that id in XML
   * means changing the lookup in bind, not this field.
   */
  @NonNull
  public final FrameLayout tagLayout;

  /**
   * tgFoldTags and tgMoreTags share the TagFlowLayout type but have separate ids, each checked on
   * its own, so a layout that contains only one of them fails in bind.
   */
  @NonNull
  public final TagFlowLayout tgFoldTags;

  @NonNull
  public final TagFlowLayout tgMoreTags;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvBio;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvTiyaId;

  @NonNull
  public final TextView tvTrendTitle;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvVoiceTag;

  /**
   * Declared as a plain View, so any view class placed under viewLine in the layout is accepted
   * without a cast failure; the same holds for viewRedDot.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewRedDot;

  /**
   * Takes every view by position, and many arguments share a type (eight TextView, five
   * IconFontTextView, four FrameLayout, four LinearLayout). Swapping two arguments of the same
   * type still compiles but stores the views in the wrong fields.
   */
  private UserInfoIncludeBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleLinearLayout bllReAccountIdTips, @NonNull FrameLayout flIdentifyContent,
      @NonNull FrameLayout flRelationsContainer, @NonNull FrameLayout flWealthLevel,
      @NonNull Space guildAvatarEnd, @NonNull IconFontTextView iftEnter,
      @NonNull IconFontTextView iftGender, @NonNull IconFontTextView iftPlay,
      @NonNull IconFontTextView iftUserIdCopy, @NonNull IconFontTextView iftvOfficial,
      @NonNull LinearLayout llAvatar, @NonNull LinearLayout llIdentifyContent,
      @NonNull LinearLayout llIdentifyEmpty, @NonNull LinearLayout llUserId,
      @NonNull RoomStatusUserCenterPortraitView roomPortraitView, @NonNull FrameLayout tagLayout,
      @NonNull TagFlowLayout tgFoldTags, @NonNull TagFlowLayout tgMoreTags,
      @NonNull TextView tvAccountName, @NonNull TextView tvBio, @NonNull TextView tvNickName,
      @NonNull TextView tvOk, @NonNull TextView tvTiyaId, @NonNull TextView tvTrendTitle,
      @NonNull TextView tvUserId, @NonNull TextView tvVoiceTag, @NonNull View viewLine,
      @NonNull View viewRedDot) {
    this.rootView = rootView;
    this.bllReAccountIdTips = bllReAccountIdTips;
    this.flIdentifyContent = flIdentifyContent;
    this.flRelationsContainer = flRelationsContainer;
    this.flWealthLevel = flWealthLevel;
    this.guildAvatarEnd = guildAvatarEnd;
    this.iftEnter = iftEnter;
    this.iftGender = iftGender;
    this.iftPlay = iftPlay;
    this.iftUserIdCopy = iftUserIdCopy;
    this.iftvOfficial = iftvOfficial;
    this.llAvatar = llAvatar;
    this.llIdentifyContent = llIdentifyContent;
    this.llIdentifyEmpty = llIdentifyEmpty;
    this.llUserId = llUserId;
    this.roomPortraitView = roomPortraitView;
    this.tagLayout = tagLayout;
    this.tgFoldTags = tgFoldTags;
    this.tgMoreTags = tgMoreTags;
    this.tvAccountName = tvAccountName;
    this.tvBio = tvBio;
    this.tvNickName = tvNickName;
    this.tvOk = tvOk;
    this.tvTiyaId = tvTiyaId;
    this.tvTrendTitle = tvTrendTitle;
    this.tvUserId = tvUserId;
    this.tvVoiceTag = tvVoiceTag;
    this.viewLine = viewLine;
    this.viewRedDot = viewRedDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, so adding it to a container or
    // changing its layout params acts on the inflated tree itself.
    return rootView;
  }

  @NonNull
  public static UserInfoIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's layout_
    // attributes in XML are ignored; use the three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the inflated root rather than the
    // parent, which is what bind must receive; attaching is done separately below.
    View root = inflater.inflate(R.layout.user_info_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoIncludeBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    int id;
    // Holds the field name of the view currently being looked up, so when a check breaks out of
    // the labeled block it still names that view for the exception message.
    String missingId;
    missingId: {
      // The order of lookups decides which name is reported when several views are missing: with
      // both tvOk and viewLine absent, the message names tvOk because it is checked first.
      id = R.id.bllReAccountIdTips;
      missingId = "bllReAccountIdTips";
      BubbleLinearLayout bllReAccountIdTips = rootView.findViewById(id);
      if (bllReAccountIdTips == null) {
        break missingId;
      }

      id = R.id.flIdentifyContent;
      missingId = "flIdentifyContent";
      FrameLayout flIdentifyContent = rootView.findViewById(id);
      if (flIdentifyContent == null) {
        break missingId;
      }

      id = R.id.flRelationsContainer;
      missingId = "flRelationsContainer";
      FrameLayout flRelationsContainer = rootView.findViewById(id);
      if (flRelationsContainer == null) {
        break missingId;
      }

      id = R.id.flWealthLevel;
      missingId = "flWealthLevel";
      FrameLayout flWealthLevel = rootView.findViewById(id);
      if (flWealthLevel == null) {
        break missingId;
      }

      id = R.id.guildAvatarEnd;
      missingId = "guildAvatarEnd";
      Space guildAvatarEnd = rootView.findViewById(id);
      if (guildAvatarEnd == null) {
        break missingId;
      }

      id = R.id.iftEnter;
      missingId = "iftEnter";
      IconFontTextView iftEnter = rootView.findViewById(id);
      if (iftEnter == null) {
        break missingId;
      }

      id = R.id.iftGender;
      missingId = "iftGender";
      IconFontTextView iftGender = rootView.findViewById(id);
      if (iftGender == null) {
        break missingId;
      }

      id = R.id.iftPlay;
      missingId = "iftPlay";
      IconFontTextView iftPlay = rootView.findViewById(id);
      if (iftPlay == null) {
        break missingId;
      }

      id = R.id.iftUserIdCopy;
      missingId = "iftUserIdCopy";
      IconFontTextView iftUserIdCopy = rootView.findViewById(id);
      if (iftUserIdCopy == null) {
        break missingId;
      }

      id = R.id.iftvOfficial;
      missingId = "iftvOfficial";
      IconFontTextView iftvOfficial = rootView.findViewById(id);
      if (iftvOfficial == null) {
        break missingId;
      }

      id = R.id.llAvatar;
      missingId = "llAvatar";
      LinearLayout llAvatar = rootView.findViewById(id);
      if (llAvatar == null) {
        break missingId;
      }

      id = R.id.llIdentifyContent;
      missingId = "llIdentifyContent";
      LinearLayout llIdentifyContent = rootView.findViewById(id);
      if (llIdentifyContent == null) {
        break missingId;
      }

      id = R.id.llIdentifyEmpty;
      missingId = "llIdentifyEmpty";
      LinearLayout llIdentifyEmpty = rootView.findViewById(id);
      if (llIdentifyEmpty == null) {
        break missingId;
      }

      id = R.id.llUserId;
      missingId = "llUserId";
      LinearLayout llUserId = rootView.findViewById(id);
      if (llUserId == null) {
        break missingId;
      }

      id = R.id.roomPortraitView;
      missingId = "roomPortraitView";
      RoomStatusUserCenterPortraitView roomPortraitView = rootView.findViewById(id);
      if (roomPortraitView == null) {
        break missingId;
      }

      // The lookup uses R.id.tag_layout but records "tagLayout", so a missing tag_layout view
      // produces "Missing required view with ID: tagLayout", a spelling that does not match the id
      // in the layout file.
      id = R.id.tag_layout;
      missingId = "tagLayout";
      FrameLayout tagLayout = rootView.findViewById(id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tgFoldTags;
      missingId = "tgFoldTags";
      TagFlowLayout tgFoldTags = rootView.findViewById(id);
      if (tgFoldTags == null) {
        break missingId;
      }

      id = R.id.tgMoreTags;
      missingId = "tgMoreTags";
      TagFlowLayout tgMoreTags = rootView.findViewById(id);
      if (tgMoreTags == null) {
        break missingId;
      }

      id = R.id.tvAccountName;
      missingId = "tvAccountName";
      TextView tvAccountName = rootView.findViewById(id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tvBio;
      missingId = "tvBio";
      TextView tvBio = rootView.findViewById(id);
      if (tvBio == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      missingId = "tvNickName";
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvOk;
      missingId = "tvOk";
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvTiyaId;
      missingId = "tvTiyaId";
      TextView tvTiyaId = rootView.findViewById(id);
      if (tvTiyaId == null) {
        break missingId;
      }

      id = R.id.tvTrendTitle;
      missingId = "tvTrendTitle";
      TextView tvTrendTitle = rootView.findViewById(id);
      if (tvTrendTitle == null) {
        break missingId;
      }

      id = R.id.tvUserId;
      missingId = "tvUserId";
      TextView tvUserId = rootView.findViewById(id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tvVoiceTag;
      missingId = "tvVoiceTag";
      TextView tvVoiceTag = rootView.findViewById(id);
      if (tvVoiceTag == null) {
        break missingId;
      }

      id = R.id.viewLine;
      missingId = "viewLine";
      // findViewById returns the first view in rootView's subtree with this id, rootView included;
      // for viewLine and viewRedDot no narrower type is assigned, so only absence can make this
      // step fail.
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewRedDot;
      missingId = "viewRedDot";
      View viewRedDot = rootView.findViewById(id);
      if (viewRedDot == null) {
        break missingId;
      }

      // Reached only after all 28 lookups succeed; the cast then requires the root itself to be a
      // ConstraintLayout, or a ClassCastException is thrown that names no view.
      return new UserInfoIncludeBinding((ConstraintLayout) rootView, bllReAccountIdTips,
          flIdentifyContent, flRelationsContainer, flWealthLevel, guildAvatarEnd, iftEnter,
          iftGender, iftPlay, iftUserIdCopy, iftvOfficial, llAvatar, llIdentifyContent,
          llIdentifyEmpty, llUserId, roomPortraitView, tagLayout, tgFoldTags, tgMoreTags,
          tvAccountName, tvBio, tvNickName, tvOk, tvTiyaId, tvTrendTitle, tvUserId, tvVoiceTag,
          viewLine, viewRedDot);
    }
    // Reached only through a break, so missingId always holds the name of a view that was looked
    // up and came back null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
