/*
 * Binds the item_share_icon_text layout: a LinearLayout root holding an icon-font view and a
 * FocusedTextView. inflate builds the tree and hands it to bind, which resolves both children by
 * ID and fails on the first one absent.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.views.widget.FocusedTextView;

public final class ItemShareIconTextBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView iftShare;

  @NonNull
  public final FocusedTextView tvShareText;

  /**
   * Private, so both child references are known to be non-null whenever an instance exists.
   */
  private ItemShareIconTextBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView iftShare, @NonNull FocusedTextView tvShareText) {
    this.rootView = rootView;
    this.iftShare = iftShare;
    this.tvShareText = tvShareText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareIconTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareIconTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens in the next step,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_share_icon_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareIconTextBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "iftShare";
      // The resource IDs use underscores (ift_share, tv_share_text), while a failure reports the
      // camel-case field name.
      IconFontTextView iftShare = rootView.findViewById(R.id.ift_share);
      if (iftShare == null) {
        break missingId;
      }

      missingId = "tvShareText";
      FocusedTextView tvShareText = rootView.findViewById(R.id.tv_share_text);
      if (tvShareText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other top-level type throws ClassCastException.
      return new ItemShareIconTextBinding((LinearLayout) rootView, iftShare, tvShareText);
    }
    // Reached only by a break, so the message names iftShare or tvShareText, whichever was found
    // missing first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
