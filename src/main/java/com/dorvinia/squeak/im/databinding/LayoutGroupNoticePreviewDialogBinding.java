/*
 * Binds the group notice preview dialog layout, which has a CoordinatorLayout root. It exposes the
 * title bar, an edit text view, the group avatar image, the notice text, the return icon, an info
 * container, and name and time text views. bind resolves the eight children in field order and
 * reports the first missing one by field name in a NullPointerException. Only then does it call
 * the private constructor, so a binding never holds a null view.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class LayoutGroupNoticePreviewDialogBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final TextView editNotice;

  @NonNull
  public final ImageView groupAvatar;

  @NonNull
  public final TextView groupNoticeText;

  @NonNull
  public final IconFontTextView iftReturn;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView timeText;

  private LayoutGroupNoticePreviewDialogBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull TextView editNotice,
      @NonNull ImageView groupAvatar, @NonNull TextView groupNoticeText,
      @NonNull IconFontTextView iftReturn, @NonNull RelativeLayout infoLayout,
      @NonNull TextView nickname, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.editNotice = editNotice;
    this.groupAvatar = groupAvatar;
    this.groupNoticeText = groupNoticeText;
    this.iftReturn = iftReturn;
    this.infoLayout = infoLayout;
    this.nickname = nickname;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupNoticePreviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false; the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupNoticePreviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater apply its layout params; since attachToRoot is false,
    // adding happens only in the branch below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_group_notice_preview_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupNoticePreviewDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first missing view.
    String missingId;
    missingId: {
      missingId = "clTitle";
      ConstraintLayout clTitle = rootView.findViewById(R.id.clTitle);
      if (clTitle == null) {
        break missingId;
      }

      missingId = "editNotice";
      // Resource id edit_notice maps to the field editNotice, and a missing view is reported as
      // "editNotice".
      TextView editNotice = rootView.findViewById(R.id.edit_notice);
      if (editNotice == null) {
        break missingId;
      }

      missingId = "groupAvatar";
      ImageView groupAvatar = rootView.findViewById(R.id.group_avatar);
      if (groupAvatar == null) {
        break missingId;
      }

      missingId = "groupNoticeText";
      TextView groupNoticeText = rootView.findViewById(R.id.group_notice_text);
      if (groupNoticeText == null) {
        break missingId;
      }

      missingId = "iftReturn";
      IconFontTextView iftReturn = rootView.findViewById(R.id.iftReturn);
      if (iftReturn == null) {
        break missingId;
      }

      missingId = "infoLayout";
      RelativeLayout infoLayout = rootView.findViewById(R.id.info_layout);
      if (infoLayout == null) {
        break missingId;
      }

      missingId = "nickname";
      TextView nickname = rootView.findViewById(R.id.nickname);
      if (nickname == null) {
        break missingId;
      }

      missingId = "timeText";
      // timeText is checked last, so its absence is reported only when the seven earlier children
      // all exist.
      TextView timeText = rootView.findViewById(R.id.time_text);
      if (timeText == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout runs after all lookups; handing bind a tree with another
      // root type throws ClassCastException.
      return new LayoutGroupNoticePreviewDialogBinding((CoordinatorLayout) rootView, clTitle,
          editNotice, groupAvatar, groupNoticeText, iftReturn, infoLayout, nickname, timeText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
