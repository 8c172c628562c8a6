/*
 * Binds the item_send_kuolie_declaration layout: bind resolves six child views by id (avatar box,
 * time, header, portrait and two text views), wraps the avatar box in a LayoutAvatarBoxBinding,
 * and constructs the instance with the root cast to ConstraintLayout. Unlike the image rows, it
 * has no send-state icon or progress bar. Both inflate overloads create the tree and then delegate
 * to bind.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemSendKuolieDeclarationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final RelativeLayout headLayout;

  @NonNull
  public final ImageView sendFriendPortrait;

  @NonNull
  public final TextView tvFootNote;

  @NonNull
  public final TextView tvKuoLieTitle;

  private ItemSendKuolieDeclarationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatTime,
      @NonNull RelativeLayout headLayout, @NonNull ImageView sendFriendPortrait,
      @NonNull TextView tvFootNote, @NonNull TextView tvKuoLieTitle) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.chatTime = chatTime;
    this.headLayout = headLayout;
    this.sendFriendPortrait = sendFriendPortrait;
    this.tvFootNote = tvFootNote;
    this.tvKuoLieTitle = tvKuoLieTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendKuolieDeclarationBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies a null parent, so the root is inflated without container-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSendKuolieDeclarationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the manual addView below requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_send_kuolie_declaration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendKuolieDeclarationBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported if its view is missing.
    String missingId;
    // The first null lookup breaks to the throw with its field name, so fields after it are never
    // searched or reported.
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // Only the avatar box's root view is passed on; LayoutAvatarBoxBinding.bind resolves that
      // subtree's children itself.
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      missingId = "chatTime";
      TextView chatTime = rootView.findViewById(R.id.chat_time);
      if (chatTime == null) {
        break missingId;
      }

      missingId = "headLayout";
      RelativeLayout headLayout = rootView.findViewById(R.id.head_layout);
      if (headLayout == null) {
        break missingId;
      }

      missingId = "sendFriendPortrait";
      ImageView sendFriendPortrait = rootView.findViewById(R.id.send_friend_portrait);
      if (sendFriendPortrait == null) {
        break missingId;
      }

      missingId = "tvFootNote";
      TextView tvFootNote = rootView.findViewById(R.id.tvFootNote);
      if (tvFootNote == null) {
        break missingId;
      }

      missingId = "tvKuoLieTitle";
      TextView tvKuoLieTitle = rootView.findViewById(R.id.tvKuoLieTitle);
      if (tvKuoLieTitle == null) {
        break missingId;
      }

      // Built only after all six lookups pass; a root that is not a ConstraintLayout fails this
      // cast with ClassCastException.
      return new ItemSendKuolieDeclarationBinding((ConstraintLayout) rootView, binding_IvAvatarBox,
          chatTime, headLayout, sendFriendPortrait, tvFootNote, tvKuoLieTitle);
    }
    // The message uses the field name, e.g. a missing tvFootNote reports "tvFootNote" rather than
    // an XML id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
