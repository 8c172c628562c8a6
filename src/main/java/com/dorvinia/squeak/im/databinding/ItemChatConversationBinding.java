/*
 * Holds typed references to the views of the item_chat_conversation row layout, whose root is a
 * SwipeLayout. Both inflate overloads build the view tree from the layout resource and hand its
 * root to bind. bind looks up fifteen child views by resource ID and passes them, with the root,
 * to the private constructor. Callers may also call bind directly on a tree inflated elsewhere.
 * All fields are final, so an instance stays tied to the one inflated row it was built from.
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

import com.daimajia.swipe.SwipeLayout;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.PressableAlphaEffectFrameLayout;
import com.dorvinia.squeak.im.R;

public final class ItemChatConversationBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its SwipeLayout type is why bind must cast the
   * incoming root.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final LinearLayout clStatus;

  @NonNull
  public final PressableAlphaEffectFrameLayout flDelete;

  @NonNull
  public final IconFontTextView iftvDelete;

  @NonNull
  public final IconFontTextView iftvMsgSendState;

  @NonNull
  public final IconFontTextView iftvMsgState;

  @NonNull
  public final IconFontTextView iftvOfficial;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final View lineDivider;

  @NonNull
  public final ConstraintLayout rlContent;

  /**
   * Found by ID beneath the root. findViewById also checks the view it is called on, so this can
   * be the root object itself when the root carries the swLayout ID.
   */
  @NonNull
  public final SwipeLayout swLayout;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvSureToDelete;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  /**
   * Declared as a TextView, so the view with ID v_red_dot must be a TextView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView vRedDot;

  /**
   * Private, so instances come only from bind, which has already rejected every null lookup before
   * calling here.
   */
  private ItemChatConversationBinding(@NonNull SwipeLayout rootView,
      @NonNull LinearLayout clStatus, @NonNull PressableAlphaEffectFrameLayout flDelete,
      @NonNull IconFontTextView iftvDelete, @NonNull IconFontTextView iftvMsgSendState,
      @NonNull IconFontTextView iftvMsgState, @NonNull IconFontTextView iftvOfficial,
      @NonNull ImageView ivPortrait, @NonNull View lineDivider,
      @NonNull ConstraintLayout rlContent, @NonNull SwipeLayout swLayout, @NonNull TextView tvMsg,
      @NonNull TextView tvSureToDelete, @NonNull TextView tvTime, @NonNull TextView tvUserName,
      @NonNull TextView vRedDot) {
    this.rootView = rootView;
    this.clStatus = clStatus;
    this.flDelete = flDelete;
    this.iftvDelete = iftvDelete;
    this.iftvMsgSendState = iftvMsgSendState;
    this.iftvMsgState = iftvMsgState;
    this.iftvOfficial = iftvOfficial;
    this.ivPortrait = ivPortrait;
    this.lineDivider = lineDivider;
    this.rlContent = rlContent;
    this.swLayout = swLayout;
    this.tvMsg = tvMsg;
    this.tvSureToDelete = tvSureToDelete;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
    this.vRedDot = vRedDot;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent. A
    // non-null parent only supplies layout params for that root.
    View root = inflater.inflate(R.layout.item_chat_conversation, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException and no
    // binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatConversationBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by field name.
    String missingId;
    // Each failed lookup breaks out of this labeled block with missingId already set, which skips
    // the constructor. Reaching the return means all fifteen lookups succeeded. Example: if
    // iv_portrait is absent, the break happens while missingId is "ivPortrait", and the later
    // lookups are never tried.
    missingId: {
      missingId = "clStatus";
      LinearLayout clStatus = rootView.findViewById(R.id.clStatus);
      if (clStatus == null) {
        break missingId;
      }

      missingId = "flDelete";
      PressableAlphaEffectFrameLayout flDelete = rootView.findViewById(R.id.flDelete);
      if (flDelete == null) {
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

      missingId = "iftvOfficial";
      IconFontTextView iftvOfficial = rootView.findViewById(R.id.iftvOfficial);
      if (iftvOfficial == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(R.id.iv_portrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "lineDivider";
      View lineDivider = rootView.findViewById(R.id.line_divider);
      if (lineDivider == null) {
        break missingId;
      }

      missingId = "rlContent";
      ConstraintLayout rlContent = rootView.findViewById(R.id.rl_content);
      if (rlContent == null) {
        break missingId;
      }

      missingId = "swLayout";
      SwipeLayout swLayout = rootView.findViewById(R.id.swLayout);
      if (swLayout == null) {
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

      // The cast throws ClassCastException when the root handed to bind is not a SwipeLayout, even
      // if every child lookup succeeded.
      return new ItemChatConversationBinding((SwipeLayout) rootView, clStatus, flDelete, iftvDelete,
          iftvMsgSendState, iftvMsgState, iftvOfficial, ivPortrait, lineDivider, rlContent,
          swLayout, tvMsg, tvSureToDelete, tvTime, tvUserName, vRedDot);
    }
    // Reached only through a break. The message carries the field name, e.g. "Missing required
    // view with ID: clStatus".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
