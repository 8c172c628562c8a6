/*
 * Holds typed references to the nineteen required views of the group head layout, which sits under
 * one root ConstraintLayout. Callers get an instance only through the inflate methods or bind.
 * Both inflate methods inflate the layout without attaching and may then add it to the parent, so
 * bind always receives the layout's own top view. bind finds every child by id in a fixed order,
 * builds the binding if all are present, and throws naming the first absent one otherwise. The
 * public fields are final and keep pointing at the same view objects for the life of the binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.im.R;

public final class ActivityGroupHeadLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both this and joinGroupLayout are CommonButton views found by separate ids, and bind requires
   * both to exist in the tree.
   */
  @NonNull
  public final CommonButton alreayJoinLayout;

  @NonNull
  public final IconFontTextView arrow;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final RoundedImageView groupAvatar;

  @NonNull
  public final ConstraintLayout groupHead;

  @NonNull
  public final TextView groupId;

  @NonNull
  public final RelativeLayout groupList;

  @NonNull
  public final IconFontTextView groupMessage;

  /**
   * Uses the same group_name id as the group chat layout; each binding searches only under its own
   * root, so the shared id does not clash.
   */
  @NonNull
  public final TextView groupName;

  @NonNull
  public final CommonButton joinGroupLayout;

  @NonNull
  public final ConstraintLayout messageInfoLayout;

  @NonNull
  public final TextView moreDesc;

  @NonNull
  public final RelativeLayout moreNumbers;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textRoom;

  @NonNull
  public final TextView textView;

  /**
   * Required like the rest: findViewById also returns views whose visibility is GONE, so hiding it
   * does not make bind fail, but removing it from the layout does.
   */
  @NonNull
  public final TextView tvHiddenDesc;

  /**
   * Private and only reached from bind, after all nineteen lookups have returned non-null views;
   * the argument order matches the field order.
   */
  private ActivityGroupHeadLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton alreayJoinLayout, @NonNull IconFontTextView arrow,
      @NonNull ConstraintLayout contentRoot, @NonNull RoundedImageView groupAvatar,
      @NonNull ConstraintLayout groupHead, @NonNull TextView groupId,
      @NonNull RelativeLayout groupList, @NonNull IconFontTextView groupMessage,
      @NonNull TextView groupName, @NonNull CommonButton joinGroupLayout,
      @NonNull ConstraintLayout messageInfoLayout, @NonNull TextView moreDesc,
      @NonNull RelativeLayout moreNumbers, @NonNull TextView numberText,
      @NonNull RecyclerView recyclerView, @NonNull TextView textRoom, @NonNull TextView textView,
      @NonNull TextView tvHiddenDesc) {
    this.rootView = rootView;
    this.alreayJoinLayout = alreayJoinLayout;
    this.arrow = arrow;
    this.contentRoot = contentRoot;
    this.groupAvatar = groupAvatar;
    this.groupHead = groupHead;
    this.groupId = groupId;
    this.groupList = groupList;
    this.groupMessage = groupMessage;
    this.groupName = groupName;
    this.joinGroupLayout = joinGroupLayout;
    this.messageInfoLayout = messageInfoLayout;
    this.moreDesc = moreDesc;
    this.moreNumbers = moreNumbers;
    this.numberText = numberText;
    this.recyclerView = recyclerView;
    this.textRoom = textRoom;
    this.textView = textView;
    this.tvHiddenDesc = tvHiddenDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, already cast to ConstraintLayout there.
    return rootView;
  }

  @NonNull
  public static ActivityGroupHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the returned root is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own top view rather
    // than the parent, which bind relies on for its root cast.
    View root = inflater.inflate(R.layout.activity_group_head_layout, parent, false);
    // A true value with a null parent makes addView throw before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupHeadLayoutBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // Nineteen lookups in alphabetical order of field name; the first null breaks out with
    // missingId set, so if arrow and textView are both absent, only arrow is reported.
    missingId: {
      // Each cast fails with ClassCastException if the found view is not of the declared class,
      // independent of the null check below.
      CommonButton alreayJoinLayout = (CommonButton) rootView.findViewById(R.id.alreay_join_layout);
      if (alreayJoinLayout == null) {
        missingId = "alreayJoinLayout";
        break missingId;
      }

      IconFontTextView arrow = (IconFontTextView) rootView.findViewById(R.id.arrow);
      if (arrow == null) {
        missingId = "arrow";
        break missingId;
      }

      ConstraintLayout contentRoot = (ConstraintLayout) rootView.findViewById(R.id.content_root);
      if (contentRoot == null) {
        missingId = "contentRoot";
        break missingId;
      }

      RoundedImageView groupAvatar = (RoundedImageView) rootView.findViewById(R.id.group_avatar);
      if (groupAvatar == null) {
        missingId = "groupAvatar";
        break missingId;
      }

      ConstraintLayout groupHead = (ConstraintLayout) rootView.findViewById(R.id.group_head);
      if (groupHead == null) {
        missingId = "groupHead";
        break missingId;
      }

      TextView groupId = (TextView) rootView.findViewById(R.id.group_id);
      if (groupId == null) {
        missingId = "groupId";
        break missingId;
      }

      RelativeLayout groupList = (RelativeLayout) rootView.findViewById(R.id.group_list);
      if (groupList == null) {
        missingId = "groupList";
        break missingId;
      }

      IconFontTextView groupMessage = (IconFontTextView) rootView.findViewById(R.id.group_message);
      if (groupMessage == null) {
        missingId = "groupMessage";
        break missingId;
      }

      TextView groupName = (TextView) rootView.findViewById(R.id.group_name);
      if (groupName == null) {
        missingId = "groupName";
        break missingId;
      }

      CommonButton joinGroupLayout = (CommonButton) rootView.findViewById(R.id.join_group_layout);
      if (joinGroupLayout == null) {
        missingId = "joinGroupLayout";
        break missingId;
      }

      ConstraintLayout messageInfoLayout =
          (ConstraintLayout) rootView.findViewById(R.id.message_info_layout);
      if (messageInfoLayout == null) {
        missingId = "messageInfoLayout";
        break missingId;
      }

      TextView moreDesc = (TextView) rootView.findViewById(R.id.more_desc);
      if (moreDesc == null) {
        missingId = "moreDesc";
        break missingId;
      }

      RelativeLayout moreNumbers = (RelativeLayout) rootView.findViewById(R.id.more_numbers);
      if (moreNumbers == null) {
        missingId = "moreNumbers";
        break missingId;
      }

      TextView numberText = (TextView) rootView.findViewById(R.id.number_text);
      if (numberText == null) {
        missingId = "numberText";
        break missingId;
      }

      // The field and id are both named recyclerView; the lookup is still by id under this root
      // only.
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        missingId = "recyclerView";
        break missingId;
      }

      TextView textRoom = (TextView) rootView.findViewById(R.id.text_room);
      if (textRoom == null) {
        missingId = "textRoom";
        break missingId;
      }

      TextView textView = (TextView) rootView.findViewById(R.id.textView);
      if (textView == null) {
        missingId = "textView";
        break missingId;
      }

      TextView tvHiddenDesc = (TextView) rootView.findViewById(R.id.tvHiddenDesc);
      if (tvHiddenDesc == null) {
        missingId = "tvHiddenDesc";
        break missingId;
      }

      // Casting the root to ConstraintLayout means a tree with another top view fails here even
      // when every child was found.
      return new ActivityGroupHeadLayoutBinding((ConstraintLayout) rootView, alreayJoinLayout,
          arrow, contentRoot, groupAvatar, groupHead, groupId, groupList, groupMessage, groupName,
          joinGroupLayout, messageInfoLayout, moreDesc, moreNumbers, numberText, recyclerView,
          textRoom, textView, tvHiddenDesc);
    }
    // Reached only through a break, so missingId is always assigned; the message carries the field
    // name, e.g. alreayJoinLayout, not the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
