/*
 * Holds the views of the im_item_group_setting layout: a divider, a select icon and a title text
 * under a RelativeLayout root. The inflate overloads create the tree and hand it to bind. bind
 * looks up the three children in order and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ImItemGroupSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final IconFontTextView iftSelect;

  @NonNull
  public final TextView tvTitle;

  private ImItemGroupSettingBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull IconFontTextView iftSelect, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.iftSelect = iftSelect;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImItemGroupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImItemGroupSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without adding the view. The addView call
    // below adds it at most once, and only when asked, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.im_item_group_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImItemGroupSettingBinding bind(@NonNull View rootView) {
    String missingId;
    // Each name is stored before its lookup, so if iftSelect is missing after divider was found,
    // the message reads "Missing required view with ID: iftSelect".
    missingId: {
      missingId = "divider";
      // The divider is kept as a plain View, so no cast is needed and any view type with this ID
      // works.
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      missingId = "iftSelect";
      IconFontTextView iftSelect = (IconFontTextView) rootView.findViewById(R.id.iftSelect);
      if (iftSelect == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast requires the layout root to be a RelativeLayout.
      return new ImItemGroupSettingBinding((RelativeLayout) rootView, divider, iftSelect, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
