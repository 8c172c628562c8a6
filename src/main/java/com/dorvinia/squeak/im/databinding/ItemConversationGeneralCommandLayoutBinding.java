/*
 * Holds direct references to the root ConstraintLayout and five child views of one conversation
 * item layout, so callers skip repeated lookups. Both inflate overloads inflate the layout and
 * pass its root to bind, which finds each child by ID and only then calls the private constructor.
 * A missing child ends binding with a NullPointerException, so every instance holds all its views
 * non-null.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class ItemConversationGeneralCommandLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cLGroupSpaceLivelayout;

  @NonNull
  public final ConstraintLayout cLInviteJoinGroup;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final TextView tvInviteText;

  @NonNull
  public final TextView tvMessageText;

  private ItemConversationGeneralCommandLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cLGroupSpaceLivelayout,
      @NonNull ConstraintLayout cLInviteJoinGroup, @NonNull TextView chatTime,
      @NonNull TextView tvInviteText, @NonNull TextView tvMessageText) {
    this.rootView = rootView;
    this.cLGroupSpaceLivelayout = cLGroupSpaceLivelayout;
    this.cLInviteJoinGroup = cLInviteJoinGroup;
    this.chatTime = chatTime;
    this.tvInviteText = tvInviteText;
    this.tvMessageText = tvMessageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationGeneralCommandLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationGeneralCommandLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds layout params from parent without attaching it; addView
    // then attaches, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_conversation_general_command_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationGeneralCommandLayoutBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "cLGroupSpaceLivelayout";
      // Lookups run in this order, so when several views are absent only the first is reported.
      ConstraintLayout cLGroupSpaceLivelayout = rootView.findViewById(R.id.cLGroupSpaceLivelayout);
      if (cLGroupSpaceLivelayout == null) {
        break missingId;
      }

      missingId = "cLInviteJoinGroup";
      ConstraintLayout cLInviteJoinGroup = rootView.findViewById(R.id.cLInviteJoinGroup);
      if (cLInviteJoinGroup == null) {
        break missingId;
      }

      missingId = "chatTime";
      // The message names the field, not the resource: a missing chat_time view gives Missing
      // required view with ID: chatTime.
      TextView chatTime = rootView.findViewById(R.id.chat_time);
      if (chatTime == null) {
        break missingId;
      }

      missingId = "tvInviteText";
      TextView tvInviteText = rootView.findViewById(R.id.tvInviteText);
      if (tvInviteText == null) {
        break missingId;
      }

      missingId = "tvMessageText";
      TextView tvMessageText = rootView.findViewById(R.id.tvMessageText);
      if (tvMessageText == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root view is a ConstraintLayout.
      return new ItemConversationGeneralCommandLayoutBinding((ConstraintLayout) rootView,
          cLGroupSpaceLivelayout, cLInviteJoinGroup, chatTime, tvInviteText, tvMessageText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
