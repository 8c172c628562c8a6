/*
 * Holds typed references to the eleven required views of the group chat layout, all reached from
 * one root ConstraintLayout. Both inflate methods inflate the layout without attaching, optionally
 * add it to the parent, and then pass it to bind. bind checks each id in a fixed order and either
 * builds the binding or throws naming the first view it could not find. Callers read the public
 * fields after that, and getRoot returns the top view for use as the screen's content.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ActivityGroupChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView chatPageExit;

  /**
   * Looked up by id like every other child; findViewById also checks the view it is called on, so
   * if the root carries this id, this field and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout clRootView;

  @NonNull
  public final FrameLayout fragmentLayout;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final TextView groupNumber;

  @NonNull
  public final IconFontTextView groupTag;

  @NonNull
  public final IconFontTextView iftvRoomSetting;

  @NonNull
  public final RoundedImageView ivRoomPortrait;

  @NonNull
  public final RecyclerView rvRoomList;

  @NonNull
  public final TextView tvUnreadCount;

  @NonNull
  public final View viewGroupInfo;

  private ActivityGroupChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView chatPageExit, @NonNull ConstraintLayout clRootView,
      @NonNull FrameLayout fragmentLayout, @NonNull TextView groupName,
      @NonNull TextView groupNumber, @NonNull IconFontTextView groupTag,
      @NonNull IconFontTextView iftvRoomSetting, @NonNull RoundedImageView ivRoomPortrait,
      @NonNull RecyclerView rvRoomList, @NonNull TextView tvUnreadCount,
      @NonNull View viewGroupInfo) {
    this.rootView = rootView;
    this.chatPageExit = chatPageExit;
    this.clRootView = clRootView;
    this.fragmentLayout = fragmentLayout;
    this.groupName = groupName;
    this.groupNumber = groupNumber;
    this.groupTag = groupTag;
    this.iftvRoomSetting = iftvRoomSetting;
    this.ivRoomPortrait = ivRoomPortrait;
    this.rvRoomList = rvRoomList;
    this.tvUnreadCount = tvUnreadCount;
    this.viewGroupInfo = viewGroupInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller is responsible for placing
    // getRoot into a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the inflater build layout params from
    // the parent without adding the view yet, so bind always sees a tree whose top view is the
    // layout root.
    View root = inflater.inflate(R.layout.activity_group_chat, parent, false);
    // If this is true while parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupChatBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // The checks follow field names alphabetically; for example, if fragmentLayout and rvRoomList
    // are both absent, the break at fragmentLayout fires first and the exception names only
    // fragmentLayout.
    missingId: {
      // Each cast throws ClassCastException if the view with that id is not of the declared class,
      // which is separate from the null check that follows.
      IconFontTextView chatPageExit = (IconFontTextView) rootView.findViewById(R.id.chat_page_exit);
      if (chatPageExit == null) {
        missingId = "chatPageExit";
        break missingId;
      }

      ConstraintLayout clRootView = (ConstraintLayout) rootView.findViewById(R.id.clRootView);
      if (clRootView == null) {
        missingId = "clRootView";
        break missingId;
      }

      FrameLayout fragmentLayout = (FrameLayout) rootView.findViewById(R.id.fragment_layout);
      if (fragmentLayout == null) {
        missingId = "fragmentLayout";
        break missingId;
      }

      TextView groupName = (TextView) rootView.findViewById(R.id.group_name);
      if (groupName == null) {
        missingId = "groupName";
        break missingId;
      }

      TextView groupNumber = (TextView) rootView.findViewById(R.id.group_number);
      if (groupNumber == null) {
        missingId = "groupNumber";
        break missingId;
      }

      IconFontTextView groupTag = (IconFontTextView) rootView.findViewById(R.id.group_tag);
      if (groupTag == null) {
        missingId = "groupTag";
        break missingId;
      }

      IconFontTextView iftvRoomSetting =
          (IconFontTextView) rootView.findViewById(R.id.iftvRoomSetting);
      if (iftvRoomSetting == null) {
        missingId = "iftvRoomSetting";
        break missingId;
      }

      RoundedImageView ivRoomPortrait =
          (RoundedImageView) rootView.findViewById(R.id.ivRoomPortrait);
      if (ivRoomPortrait == null) {
        missingId = "ivRoomPortrait";
        break missingId;
      }

      RecyclerView rvRoomList = (RecyclerView) rootView.findViewById(R.id.rvRoomList);
      if (rvRoomList == null) {
        missingId = "rvRoomList";
        break missingId;
      }

      TextView tvUnreadCount = (TextView) rootView.findViewById(R.id.tvUnreadCount);
      if (tvUnreadCount == null) {
        missingId = "tvUnreadCount";
        break missingId;
      }

      // Stored as a plain View with no cast, so any view type bound to this id satisfies bind.
      View viewGroupInfo = rootView.findViewById(R.id.viewGroupInfo);
      if (viewGroupInfo == null) {
        missingId = "viewGroupInfo";
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a tree whose top view is another type fails
      // even after every child lookup succeeded.
      return new ActivityGroupChatBinding((ConstraintLayout) rootView, chatPageExit, clRootView,
          fragmentLayout, groupName, groupNumber, groupTag, iftvRoomSetting, ivRoomPortrait,
          rvRoomList, tvUnreadCount, viewGroupInfo);
    }
    // Unchecked, so callers are not forced to catch it; the message ends with the field name
    // rather than the resource name, e.g. chatPageExit rather than chat_page_exit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
