/*
 * Inflates or wraps the im_chat_add_friend layout and exposes its views as typed final fields.
 * Callers either go through inflate, which always ends in bind, or pass an already inflated view
 * straight to bind. bind looks up thirty views by resource id in a fixed order. Only when every
 * lookup succeeds does it hand them, with the root, to the private constructor; the first missing
 * view aborts with an exception naming it. An instance holds nothing but these view references and
 * never changes them after construction.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout;
import com.dorvinia.squeak.im.R;

/**
 * Binds one layout instance and never re-inflates or rebinds, so a new view tree needs a new
 * binding from inflate or bind.
 */
public final class ImChatAddFriendBinding implements ViewBinding {
  /**
   * Top view of the bound tree, stored as given to bind after a cast to ConstraintLayout and
   * returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is assigned once from a lookup that bind has already checked for null, so
   * none is null on a constructed instance.
   */
  @NonNull
  public final ConstraintLayout clAddFriendContent;

  @NonNull
  public final ImageView iftHeight;

  @NonNull
  public final ImageView iftJobTitle;

  @NonNull
  public final ImageView iftLabel;

  @NonNull
  public final ImageView iftLocation;

  @NonNull
  public final ImageView iftSchoolName;

  @NonNull
  public final ImageView iftSource;

  /**
   * Unlike the ImageView fields above, this field and the next are typed as IconFontTextView. The
   * result of findViewById is cast to the declared type, so a layout element of another type fails
   * with ClassCastException inside bind.
   */
  @NonNull
  public final IconFontTextView iftSwitch;

  @NonNull
  public final IconFontTextView iftvAddFriend;

  @NonNull
  public final ImageView ivUserPortrait;

  @NonNull
  public final LinearLayout llHeight;

  @NonNull
  public final LinearLayout llJobTitle;

  @NonNull
  public final LinearLayout llLabel;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llSchoolName;

  @NonNull
  public final LinearLayout llSource;

  @NonNull
  public final LinearLayout llTag;

  @NonNull
  public final LinearLayout llUserInfo;

  /**
   * Typed as the project's TagFlowLayout, the only view here whose class comes from the common
   * module.
   */
  @NonNull
  public final TagFlowLayout newTgTags;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvJobTitle;

  /**
   * These are four separate text views rather than a collection, so code that fills them must
   * address each field by name.
   */
  @NonNull
  public final TextView tvLabel1;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvLabel3;

  @NonNull
  public final TextView tvLabel4;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvSchoolName;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvUserInfo;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so the only way to obtain an instance is bind, which guarantees every argument was
   * found.
   */
  private ImChatAddFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAddFriendContent, @NonNull ImageView iftHeight,
      @NonNull ImageView iftJobTitle, @NonNull ImageView iftLabel, @NonNull ImageView iftLocation,
      @NonNull ImageView iftSchoolName, @NonNull ImageView iftSource,
      @NonNull IconFontTextView iftSwitch, @NonNull IconFontTextView iftvAddFriend,
      @NonNull ImageView ivUserPortrait, @NonNull LinearLayout llHeight,
      @NonNull LinearLayout llJobTitle, @NonNull LinearLayout llLabel,
      @NonNull LinearLayout llLocation, @NonNull LinearLayout llSchoolName,
      @NonNull LinearLayout llSource, @NonNull LinearLayout llTag, @NonNull LinearLayout llUserInfo,
      @NonNull TagFlowLayout newTgTags, @NonNull TextView tvHeight, @NonNull TextView tvJobTitle,
      @NonNull TextView tvLabel1, @NonNull TextView tvLabel2, @NonNull TextView tvLabel3,
      @NonNull TextView tvLabel4, @NonNull TextView tvLocation, @NonNull TextView tvSchoolName,
      @NonNull TextView tvSource, @NonNull TextView tvUserInfo, @NonNull TextView tvUserName) {
    // bind passes arguments in exactly this parameter order. Many parameters share a type, so
    // swapping two would still compile but attach a field to the wrong view.
    this.rootView = rootView;
    this.clAddFriendContent = clAddFriendContent;
    this.iftHeight = iftHeight;
    this.iftJobTitle = iftJobTitle;
    this.iftLabel = iftLabel;
    this.iftLocation = iftLocation;
    this.iftSchoolName = iftSchoolName;
    this.iftSource = iftSource;
    this.iftSwitch = iftSwitch;
    this.iftvAddFriend = iftvAddFriend;
    this.ivUserPortrait = ivUserPortrait;
    this.llHeight = llHeight;
    this.llJobTitle = llJobTitle;
    this.llLabel = llLabel;
    this.llLocation = llLocation;
    this.llSchoolName = llSchoolName;
    this.llSource = llSource;
    this.llTag = llTag;
    this.llUserInfo = llUserInfo;
    this.newTgTags = newTgTags;
    this.tvHeight = tvHeight;
    this.tvJobTitle = tvJobTitle;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvLabel3 = tvLabel3;
    this.tvLabel4 = tvLabel4;
    this.tvLocation = tvLocation;
    this.tvSchoolName = tvSchoolName;
    this.tvSource = tvSource;
    this.tvUserInfo = tvUserInfo;
    this.tvUserName = tvUserName;
  }

  /**
   * Returns the exact view bind received, cast to ConstraintLayout at construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container; use the three-argument form when a parent is known.
   */
  @NonNull
  public static ImChatAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatAddFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params for the root
    // from the parent while keeping the tree detached. This way bind always receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.im_chat_add_friend, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // Runs the same lookups as a direct bind call; if a view is missing, the exception is thrown
    // after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Requires rootView to be the layout's ConstraintLayout root. Each of the thirty views is found
   * with findViewById, which searches the view itself and all its descendants.
   */
  @NonNull
  public static ImChatAddFriendBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported.
    int id;
    String missingId;
    // Labelled block: every failed lookup breaks out of it, skipping the return and falling
    // through to the throw below, so errors are reported on one exit path only.
    missingId: {
      // id is updated alongside missingId, but only missingId reaches the exception message.
      id = R.id.clAddFriendContent;
      missingId = "clAddFriendContent";
      ConstraintLayout clAddFriendContent = rootView.findViewById(id);
      if (clAddFriendContent == null) {
        break missingId;
      }

      // The resource id is ift_height while the reported name is the camelCase field name, so a
      // message saying iftHeight refers to R.id.ift_height.
      id = R.id.ift_height;
      missingId = "iftHeight";
      ImageView iftHeight = rootView.findViewById(id);
      if (iftHeight == null) {
        break missingId;
      }

      id = R.id.ift_job_title;
      missingId = "iftJobTitle";
      ImageView iftJobTitle = rootView.findViewById(id);
      if (iftJobTitle == null) {
        break missingId;
      }

      id = R.id.ift_label;
      missingId = "iftLabel";
      ImageView iftLabel = rootView.findViewById(id);
      if (iftLabel == null) {
        break missingId;
      }

      id = R.id.ift_location;
      missingId = "iftLocation";
      ImageView iftLocation = rootView.findViewById(id);
      if (iftLocation == null) {
        break missingId;
      }

      id = R.id.ift_school_name;
      missingId = "iftSchoolName";
      ImageView iftSchoolName = rootView.findViewById(id);
      if (iftSchoolName == null) {
        break missingId;
      }

      id = R.id.ift_source;
      missingId = "iftSource";
      ImageView iftSource = rootView.findViewById(id);
      if (iftSource == null) {
        break missingId;
      }

      // Some ids, such as this one, match their field names exactly, unlike the snake_case ids
      // above.
      id = R.id.iftSwitch;
      missingId = "iftSwitch";
      IconFontTextView iftSwitch = rootView.findViewById(id);
      if (iftSwitch == null) {
        break missingId;
      }

      id = R.id.iftvAddFriend;
      missingId = "iftvAddFriend";
      IconFontTextView iftvAddFriend = rootView.findViewById(id);
      if (iftvAddFriend == null) {
        break missingId;
      }

      id = R.id.ivUserPortrait;
      missingId = "ivUserPortrait";
      ImageView ivUserPortrait = rootView.findViewById(id);
      if (ivUserPortrait == null) {
        break missingId;
      }

      id = R.id.ll_height;
      missingId = "llHeight";
      LinearLayout llHeight = rootView.findViewById(id);
      if (llHeight == null) {
        break missingId;
      }

      id = R.id.ll_job_title;
      missingId = "llJobTitle";
      LinearLayout llJobTitle = rootView.findViewById(id);
      if (llJobTitle == null) {
        break missingId;
      }

      id = R.id.ll_label;
      missingId = "llLabel";
      LinearLayout llLabel = rootView.findViewById(id);
      if (llLabel == null) {
        break missingId;
      }

      id = R.id.ll_location;
      missingId = "llLocation";
      LinearLayout llLocation = rootView.findViewById(id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.ll_school_name;
      missingId = "llSchoolName";
      LinearLayout llSchoolName = rootView.findViewById(id);
      if (llSchoolName == null) {
        break missingId;
      }

      id = R.id.ll_source;
      missingId = "llSource";
      LinearLayout llSource = rootView.findViewById(id);
      if (llSource == null) {
        break missingId;
      }

      id = R.id.llTag;
      missingId = "llTag";
      LinearLayout llTag = rootView.findViewById(id);
      if (llTag == null) {
        break missingId;
      }

      id = R.id.llUserInfo;
      missingId = "llUserInfo";
      LinearLayout llUserInfo = rootView.findViewById(id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.newTgTags;
      missingId = "newTgTags";
      TagFlowLayout newTgTags = rootView.findViewById(id);
      if (newTgTags == null) {
        break missingId;
      }

      id = R.id.tv_height;
      missingId = "tvHeight";
      TextView tvHeight = rootView.findViewById(id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_job_title;
      missingId = "tvJobTitle";
      TextView tvJobTitle = rootView.findViewById(id);
      if (tvJobTitle == null) {
        break missingId;
      }

      id = R.id.tv_label_1;
      missingId = "tvLabel1";
      TextView tvLabel1 = rootView.findViewById(id);
      if (tvLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_label_2;
      missingId = "tvLabel2";
      TextView tvLabel2 = rootView.findViewById(id);
      if (tvLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_label_3;
      missingId = "tvLabel3";
      TextView tvLabel3 = rootView.findViewById(id);
      if (tvLabel3 == null) {
        break missingId;
      }

      id = R.id.tv_label_4;
      missingId = "tvLabel4";
      TextView tvLabel4 = rootView.findViewById(id);
      if (tvLabel4 == null) {
        break missingId;
      }

      id = R.id.tv_location;
      missingId = "tvLocation";
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_school_name;
      missingId = "tvSchoolName";
      TextView tvSchoolName = rootView.findViewById(id);
      if (tvSchoolName == null) {
        break missingId;
      }

      id = R.id.tv_source;
      missingId = "tvSource";
      TextView tvSource = rootView.findViewById(id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tvUserInfo;
      missingId = "tvUserInfo";
      TextView tvUserInfo = rootView.findViewById(id);
      if (tvUserInfo == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when all thirty lookups returned non-null. The cast throws ClassCastException
      // if rootView is not a ConstraintLayout, after all lookups have already run.
      return new ImChatAddFriendBinding((ConstraintLayout) rootView, clAddFriendContent, iftHeight,
          iftJobTitle, iftLabel, iftLocation, iftSchoolName, iftSource, iftSwitch, iftvAddFriend,
          ivUserPortrait, llHeight, llJobTitle, llLabel, llLocation, llSchoolName, llSource, llTag,
          llUserInfo, newTgTags, tvHeight, tvJobTitle, tvLabel1, tvLabel2, tvLabel3, tvLabel4,
          tvLocation, tvSchoolName, tvSource, tvUserInfo, tvUserName);
    }
    // For example, if ll_source is absent, lookups stop there and the message reads Missing
    // required view with ID: llSource, with no mention of later views that may also be missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
