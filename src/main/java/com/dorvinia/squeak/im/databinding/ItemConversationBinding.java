/*
 * Binds the item_conversation layout to fifteen typed child views. Unlike the other bindings, it
 * offers only a two-argument inflate that requires a parent. The layout's views are inflated
 * straight into that parent, and the parent itself becomes the root. bind finds each child by ID
 * beneath whatever view it is given and passes them to the private constructor. The root is typed
 * only as View, so bind does no cast.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.widgets.SwipeMenuLayout;

public final class ItemConversationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clStatus;

  @NonNull
  public final FrameLayout flPortrait;

  @NonNull
  public final IconFontTextView iftvDelete;

  @NonNull
  public final IconFontTextView iftvMsgSendState;

  @NonNull
  public final IconFontTextView iftvMsgState;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final ConstraintLayout rlContent;

  /**
   * A SwipeMenuLayout child found by ID. The swipe behaviour of this row lives in this child, not
   * in the root.
   */
  @NonNull
  public final SwipeMenuLayout swipeMenu;

  @NonNull
  public final TextView tvDraft;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvSureToDelete;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView vRedDot;

  /**
   * Reached only from bind once all fifteen lookups are non-null.
   */
  private ItemConversationBinding(@NonNull View rootView, @NonNull ConstraintLayout clStatus,
      @NonNull FrameLayout flPortrait, @NonNull IconFontTextView iftvDelete,
      @NonNull IconFontTextView iftvMsgSendState, @NonNull IconFontTextView iftvMsgState,
      @NonNull ImageView ivPortrait, @NonNull ConstraintLayout rlContent,
      @NonNull SwipeMenuLayout swipeMenu, @NonNull TextView tvDraft, @NonNull TextView tvMsg,
      @NonNull TextView tvSureToDelete, @NonNull TextView tvTag, @NonNull TextView tvTime,
      @NonNull TextView tvUserName, @NonNull TextView vRedDot) {
    this.rootView = rootView;
    this.clStatus = clStatus;
    this.flPortrait = flPortrait;
    this.iftvDelete = iftvDelete;
    this.iftvMsgSendState = iftvMsgSendState;
    this.iftvMsgState = iftvMsgState;
    this.ivPortrait = ivPortrait;
    this.rlContent = rlContent;
    this.swipeMenu = swipeMenu;
    this.tvDraft = tvDraft;
    this.tvMsg = tvMsg;
    this.tvSureToDelete = tvSureToDelete;
    this.tvTag = tvTag;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
    this.vRedDot = vRedDot;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns whatever view bind was given. After inflate, that is the parent passed in, so
    // callers must not assume it came from item_conversation.
    return rootView;
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory: it receives the inflated views and then serves as the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches to parent and returns parent, so the return
    // value is not needed and bind runs on parent.
    inflater.inflate(R.layout.item_conversation, parent);
    // Lookups start at parent, so they search every descendant of parent, not only the views just
    // added.
    return bind(parent);
  }

  @NonNull
  public static ItemConversationBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by field name.
    String missingId;
    // Sequential lookups with an early break. Example: if tv_draft is missing, the lookups from
    // clStatus through swipeMenu succeed, missingId is set to "tvDraft", the break skips the rest,
    // and the throw names tvDraft.
    missingId: {
      missingId = "clStatus";
      ConstraintLayout clStatus = rootView.findViewById(R.id.clStatus);
      if (clStatus == null) {
        break missingId;
      }

      missingId = "flPortrait";
      FrameLayout flPortrait = rootView.findViewById(R.id.fl_portrait);
      if (flPortrait == null) {
        break missingId;
      }

      missingId = "iftvDelete";
      IconFontTextView iftvDelete = rootView.findViewById(R.id.iftv_delete);
      if (iftvDelete == null) {
        break missingId;
      }

      missingId = "iftvMsgSendState";
      IconFontTextView iftvMsgSendState = rootView.findViewById(R.id.iftv_msg_send_state);
      if (iftvMsgSendState == null) {
        break missingId;
      }

      missingId = "iftvMsgState";
      IconFontTextView iftvMsgState = rootView.findViewById(R.id.iftv_msg_state);
      if (iftvMsgState == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(R.id.iv_portrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "rlContent";
      ConstraintLayout rlContent = rootView.findViewById(R.id.rl_content);
      if (rlContent == null) {
        break missingId;
      }

      missingId = "swipeMenu";
      SwipeMenuLayout swipeMenu = rootView.findViewById(R.id.swipe_menu);
      if (swipeMenu == null) {
        break missingId;
      }

      missingId = "tvDraft";
      TextView tvDraft = rootView.findViewById(R.id.tv_draft);
      if (tvDraft == null) {
        break missingId;
      }

      missingId = "tvMsg";
      TextView tvMsg = rootView.findViewById(R.id.tv_msg);
      if (tvMsg == null) {
        break missingId;
      }

      missingId = "tvSureToDelete";
      TextView tvSureToDelete = rootView.findViewById(R.id.tv_sure_to_delete);
      if (tvSureToDelete == null) {
        break missingId;
      }

      missingId = "tvTag";
      TextView tvTag = rootView.findViewById(R.id.tvTag);
      if (tvTag == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(R.id.tv_user_name);
      if (tvUserName == null) {
        break missingId;
      }

      missingId = "vRedDot";
      TextView vRedDot = rootView.findViewById(R.id.v_red_dot);
      if (vRedDot == null) {
        break missingId;
      }

      // rootView is passed through uncast, so any View type is accepted as the root here.
      return new ItemConversationBinding(rootView, clStatus, flPortrait, iftvDelete,
          iftvMsgSendState, iftvMsgState, ivPortrait, rlContent, swipeMenu, tvDraft, tvMsg,
          tvSureToDelete, tvTag, tvTime, tvUserName, vRedDot);
    }
    // Only reachable by a break, with missingId set to the field name of the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
