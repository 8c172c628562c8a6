/*
 * Inflates or wraps the item_group_notice layout and exposes its time, icon, portrait, content and
 * title views as typed final fields, with a RelativeLayout root returned by getRoot. Each inflate
 * overload hands its result to bind. bind checks the five required IDs one by one and throws on
 * the first one missing.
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
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ItemGroupNoticeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final IconFontTextView iftGroupNotify;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, which passes each view only after checking it is non-null.
   */
  private ItemGroupNoticeBinding(@NonNull RelativeLayout rootView, @NonNull TextView chatTime,
      @NonNull IconFontTextView iftGroupNotify, @NonNull ImageView ivPortrait,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.chatTime = chatTime;
    this.iftGroupNotify = iftGroupNotify;
    this.ivPortrait = ivPortrait;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. addView runs separately, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_group_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupNoticeBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is overwritten before each lookup, so the exception message always carries the
    // name of the step that failed.
    missingId: {
      missingId = "chatTime";
      // The resource ID is chat_time while the reported name is chatTime. A missing view produces
      // "Missing required view with ID: chatTime".
      TextView chatTime = (TextView) rootView.findViewById(R.id.chat_time);
      if (chatTime == null) {
        break missingId;
      }

      missingId = "iftGroupNotify";
      IconFontTextView iftGroupNotify = (IconFontTextView) rootView.findViewById(R.id.iftGroupNotify);
      if (iftGroupNotify == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      ImageView ivPortrait = (ImageView) rootView.findViewById(R.id.ivPortrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "tvContent";
      TextView tvContent = (TextView) rootView.findViewById(R.id.tvContent);
      if (tvContent == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout fails with ClassCastException if this layout's root
      // element is ever changed to another type.
      return new ItemGroupNoticeBinding((RelativeLayout) rootView, chatTime, iftGroupNotify,
          ivPortrait, tvContent, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
