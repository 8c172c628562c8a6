/*
 * Binds the share dialog layout to typed fields. inflate builds the view tree from
 * R.layout.dialog_share_voice_changer and hands its root to bind, which looks up three icon-font
 * views and three text views by id and stores them with the root. Callers either inflate a new
 * tree or bind an existing view. On both paths the object is built only when every listed view is
 * found; otherwise a NullPointerException names the first one missing.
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

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class DialogShareVoiceChangerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftCancel;

  @NonNull
  public final IconFontTextView iftShareTiyaFriend;

  @NonNull
  public final IconFontTextView iftShareToWhatsapp;

  @NonNull
  public final TextView tvChooseToShare;

  @NonNull
  public final TextView tvTiyaFriend;

  @NonNull
  public final TextView tvWhatsapp;

  /**
   * Only bind calls this, after checking each argument is non-null, so every public field is set
   * once and is never null.
   */
  private DialogShareVoiceChangerBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftCancel, @NonNull IconFontTextView iftShareTiyaFriend,
      @NonNull IconFontTextView iftShareToWhatsapp, @NonNull TextView tvChooseToShare,
      @NonNull TextView tvTiyaFriend, @NonNull TextView tvWhatsapp) {
    this.rootView = rootView;
    this.iftCancel = iftCancel;
    this.iftShareTiyaFriend = iftShareTiyaFriend;
    this.iftShareToWhatsapp = iftShareToWhatsapp;
    this.tvChooseToShare = tvChooseToShare;
    this.tvTiyaFriend = tvTiyaFriend;
    this.tvWhatsapp = tvWhatsapp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareVoiceChangerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareVoiceChangerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, because LayoutInflater returns the parent when asked to
    // attach, while bind needs the layout's own root; attaching is done by hand just after, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_share_voice_changer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareVoiceChangerBinding bind(@NonNull View rootView) {
    // Name of the first required view that is absent, reported in the exception
    String missingId;
    // Each lookup sets missingId before searching, so a break leaves that view's name; checks run
    // in field order, so if both iftCancel and tvWhatsapp are absent the message names iftCancel.
    missingId: {
      missingId = "iftCancel";
      IconFontTextView iftCancel = rootView.findViewById(R.id.iftCancel);
      if (iftCancel == null) {
        break missingId;
      }

      missingId = "iftShareTiyaFriend";
      IconFontTextView iftShareTiyaFriend = rootView.findViewById(R.id.iftShareTiyaFriend);
      if (iftShareTiyaFriend == null) {
        break missingId;
      }

      missingId = "iftShareToWhatsapp";
      IconFontTextView iftShareToWhatsapp = rootView.findViewById(R.id.iftShareToWhatsapp);
      if (iftShareToWhatsapp == null) {
        break missingId;
      }

      missingId = "tvChooseToShare";
      TextView tvChooseToShare = rootView.findViewById(R.id.tvChooseToShare);
      if (tvChooseToShare == null) {
        break missingId;
      }

      missingId = "tvTiyaFriend";
      TextView tvTiyaFriend = rootView.findViewById(R.id.tvTiyaFriend);
      if (tvTiyaFriend == null) {
        break missingId;
      }

      missingId = "tvWhatsapp";
      TextView tvWhatsapp = rootView.findViewById(R.id.tvWhatsapp);
      if (tvWhatsapp == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type fails here with a
      // ClassCastException rather than the missing-id message.
      return new DialogShareVoiceChangerBinding((ConstraintLayout) rootView, iftCancel,
          iftShareTiyaFriend, iftShareToWhatsapp, tvChooseToShare, tvTiyaFriend, tvWhatsapp);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
