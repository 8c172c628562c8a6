/*
 * Inflates or wraps the item_send_emoji layout and exposes its root ConstraintLayout and four
 * child views (time text, send-state icon, GIF image, loading spinner) as final fields. Both
 * inflate overloads end in bind, which resolves every view by id before the private constructor
 * runs, so no field is ever set while another lookup has failed.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.views.CornersGifView;
import com.dorvinia.squeak.im.R;

public final class ItemSendEmojiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final IconFontTextView icSendState;

  @NonNull
  public final CornersGifView ivImage;

  @NonNull
  public final ProgressBar pbLoading;

  private ItemSendEmojiBinding(@NonNull ConstraintLayout rootView, @NonNull TextView chatTime,
      @NonNull IconFontTextView icSendState, @NonNull CornersGifView ivImage,
      @NonNull ProgressBar pbLoading) {
    this.rootView = rootView;
    this.chatTime = chatTime;
    this.icSendState = icSendState;
    this.ivImage = ivImage;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSendEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attachToParent false and attaches afterwards by hand, so the parent
    // only supplies LayoutParams; a true flag requires a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.item_send_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendEmojiBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported if its view is missing.
    String missingId;
    // A failed lookup breaks straight to the throw with the name set just before it, so only the
    // first missing view in lookup order is reported, e.g. chat_time found but ic_send_state
    // absent gives "Missing required view with ID: icSendState".
    missingId: {
      missingId = "chatTime";
      TextView chatTime = rootView.findViewById(R.id.chat_time);
      if (chatTime == null) {
        break missingId;
      }

      missingId = "icSendState";
      IconFontTextView icSendState = rootView.findViewById(R.id.ic_send_state);
      if (icSendState == null) {
        break missingId;
      }

      missingId = "ivImage";
      CornersGifView ivImage = rootView.findViewById(R.id.ivImage);
      if (ivImage == null) {
        break missingId;
      }

      missingId = "pbLoading";
      ProgressBar pbLoading = rootView.findViewById(R.id.pb_loading);
      if (pbLoading == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a ConstraintLayout and runs only after all four
      // lookups succeed.
      return new ItemSendEmojiBinding((ConstraintLayout) rootView, chatTime, icSendState, ivImage,
          pbLoading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
