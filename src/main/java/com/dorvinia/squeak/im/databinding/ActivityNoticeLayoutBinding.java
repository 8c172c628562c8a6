/*
 * Holds typed references to the views of the notice layout resource, so callers reach each child
 * without looking it up themselves. Either inflate overload inflates the layout and hands its root
 * to bind, and bind can also be called on a root that is already inflated. bind resolves all nine
 * child views by id and then either builds the binding or throws on the first view it cannot find,
 * so a constructed instance never holds a null reference.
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

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ActivityNoticeLayoutBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. It is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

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

  /**
   * Private, so bind is the only caller, and it passes every child only after checking it for
   * null.
   */
  private ActivityNoticeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clTitle,
      @NonNull TextView editNotice, @NonNull ImageView groupAvatar,
      @NonNull TextView groupNoticeText, @NonNull IconFontTextView iftReturn,
      @NonNull RelativeLayout infoLayout, @NonNull TextView nickname, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.clContent = clContent;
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the layout_* attributes on the layout's root element,
    // because it has no container to build LayoutParams for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets LayoutParams suited to that container, but attachment
    // is always false here and is done by the addView call below instead. The parent must
    // therefore be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each lookup that returns null stores the field's name and breaks out of this labeled block
    // to the throw below. Only the first missing view is reported, even if several are absent.
    missingId: {
      id = R.id.clContent;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        missingId = "clContent";
        break missingId;
      }

      id = R.id.clTitle;
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        missingId = "clTitle";
        break missingId;
      }

      id = R.id.edit_notice;
      TextView editNotice = rootView.findViewById(id);
      if (editNotice == null) {
        missingId = "editNotice";
        break missingId;
      }

      id = R.id.group_avatar;
      ImageView groupAvatar = rootView.findViewById(id);
      if (groupAvatar == null) {
        missingId = "groupAvatar";
        break missingId;
      }

      id = R.id.group_notice_text;
      TextView groupNoticeText = rootView.findViewById(id);
      if (groupNoticeText == null) {
        missingId = "groupNoticeText";
        break missingId;
      }

      id = R.id.iftReturn;
      IconFontTextView iftReturn = rootView.findViewById(id);
      if (iftReturn == null) {
        missingId = "iftReturn";
        break missingId;
      }

      id = R.id.info_layout;
      RelativeLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        missingId = "infoLayout";
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        missingId = "nickname";
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        missingId = "timeText";
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast requires the layout's root to be a
      // ConstraintLayout, and any other root type fails here with ClassCastException.
      return new ActivityNoticeLayoutBinding((ConstraintLayout) rootView, clContent, clTitle,
          editNotice, groupAvatar, groupNoticeText, iftReturn, infoLayout, nickname, timeText);
    }
    // For example, if group_avatar is absent, the message is "Missing required view with ID:
    // groupAvatar", which uses the field name rather than the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
