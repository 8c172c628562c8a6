/*
 * Binds the im_chat_count_down_view layout: a ConstraintLayout root with two required descendants,
 * an IconFontTextView and a TextView. inflate ends in bind, which checks them in order and throws
 * naming the first one missing.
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

public final class ImChatCountDownViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iconFont;

  /**
   * Both public fields are non-null on any instance, since the constructor is private and only
   * bind calls it, after its null checks.
   */
  @NonNull
  public final TextView tvTime;

  private ImChatCountDownViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iconFont, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.iconFont = iconFont;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImChatCountDownViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatCountDownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is separate so that bind receives the
    // layout root, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.im_chat_count_down_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImChatCountDownViewBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported.
    int id;
    String missingId;
    missingId: {
      id = R.id.iconFont;
      missingId = "iconFont";
      IconFontTextView iconFont = rootView.findViewById(id);
      if (iconFont == null) {
        break missingId;
      }

      // Reached only if iconFont was found; if both views are absent, the message names iconFont
      // alone.
      id = R.id.tvTime;
      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      return new ImChatCountDownViewBinding((ConstraintLayout) rootView, iconFont, tvTime);
    }
    // Example: with tvTime missing, the message is Missing required view with ID: tvTime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
