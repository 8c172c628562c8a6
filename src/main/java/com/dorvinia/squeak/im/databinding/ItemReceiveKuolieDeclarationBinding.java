/*
 * Inflates or wraps the item_receive_kuolie_declaration layout and exposes a
 * SignatureItemVisibleConstraintLayout root, a nested avatar binding and four child views. Both
 * inflate overloads build the tree and then call bind, which also serves for an already inflated
 * view. bind checks the required ids in order and throws a NullPointerException naming the first
 * absent one. Otherwise it returns an instance with every field non-null.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.widgets.SignatureItemVisibleConstraintLayout;

public final class ItemReceiveKuolieDeclarationBinding implements ViewBinding {
  @NonNull
  private final SignatureItemVisibleConstraintLayout rootView;

  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final TextView chatTime;

  /**
   * Looked up by R.id.clContent and typed as the same custom layout as the root.
   */
  @NonNull
  public final SignatureItemVisibleConstraintLayout clContent;

  @NonNull
  public final ImageView friendPortrait;

  @NonNull
  public final TextView tvFootNote;

  @NonNull
  public final TextView tvKuoLieTitle;

  /**
   * Private; bind supplies every argument only after confirming each view exists.
   */
  private ItemReceiveKuolieDeclarationBinding(
      @NonNull SignatureItemVisibleConstraintLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatTime,
      @NonNull SignatureItemVisibleConstraintLayout clContent, @NonNull ImageView friendPortrait,
      @NonNull TextView tvFootNote, @NonNull TextView tvKuoLieTitle) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.chatTime = chatTime;
    this.clContent = clContent;
    this.friendPortrait = friendPortrait;
    this.tvFootNote = tvFootNote;
    this.tvKuoLieTitle = tvKuoLieTitle;
  }

  @Override
  @NonNull
  public SignatureItemVisibleConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceiveKuolieDeclarationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiveKuolieDeclarationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root. Any attaching happens
    // through addView, which throws if parent is null.
    View root = inflater.inflate(R.layout.item_receive_kuolie_declaration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiveKuolieDeclarationBinding bind(@NonNull View rootView) {
    // Set to each field name before its lookup, so the exception names the first view that is
    // missing. For example, a missing R.id.tvFootNote reports "tvFootNote".
    String missingId;
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      missingId = "chatTime";
      TextView chatTime = rootView.findViewById(R.id.chat_time);
      if (chatTime == null) {
        break missingId;
      }

      missingId = "clContent";
      // The generic lookup assigns straight to the custom type, so a view of a different class
      // under clContent throws ClassCastException here.
      SignatureItemVisibleConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "friendPortrait";
      ImageView friendPortrait = rootView.findViewById(R.id.friend_portrait);
      if (friendPortrait == null) {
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

      // Runs only when all lookups succeeded. The root cast throws if the view is not a
      // SignatureItemVisibleConstraintLayout.
      return new ItemReceiveKuolieDeclarationBinding((SignatureItemVisibleConstraintLayout) rootView,
          binding_IvAvatarBox, chatTime, clContent, friendPortrait, tvFootNote, tvKuoLieTitle);
    }
    // Reached only through a break, so missingId is set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
