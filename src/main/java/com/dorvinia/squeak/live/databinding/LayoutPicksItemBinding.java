/*
 * Binds the picks item layout to four typed fields after inflating that layout straight into a
 * caller-supplied parent. inflate adds the layout's views to the parent and hands the parent
 * itself to bind, so the parent becomes the binding's root. bind looks up each view by id in a
 * fixed order and throws on the first one it cannot find.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LayoutPicksItemBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind was given, which after inflate is the
   * parent ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivHot;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final AppCompatTextView tvTitle;

  private LayoutPicksItemBinding(@NonNull View rootView, @NonNull ImageView ivHot,
      @NonNull ImageView ivIcon, @NonNull TextView tvPrompt, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivHot = ivHot;
    this.ivIcon = ivIcon;
    this.tvPrompt = tvPrompt;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPicksItemBinding bind(@NonNull View rootView) {
    // Holds the field name of the first view that is not found
    String missingId;
    // Any break leaves this block and skips the return, so the throw below is reached only when a
    // lookup failed; a missing R.id.tvPrompt, for example, ends with "Missing required view with
    // ID: tvPrompt".
    missingId: {
      missingId = "ivHot";
      ImageView ivHot = (ImageView) rootView.findViewById(R.id.ivHot);
      if (ivHot == null) {
        break missingId;
      }

      missingId = "ivIcon";
      ImageView ivIcon = (ImageView) rootView.findViewById(R.id.ivIcon);
      if (ivIcon == null) {
        break missingId;
      }

      missingId = "tvPrompt";
      TextView tvPrompt = (TextView) rootView.findViewById(R.id.tvPrompt);
      if (tvPrompt == null) {
        break missingId;
      }

      missingId = "tvTitle";
      AppCompatTextView tvTitle = (AppCompatTextView) rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutPicksItemBinding(rootView, ivHot, ivIcon, tvPrompt, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutPicksItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The inflated views are attached to the parent, and the parent is then bound as the root, so
    // a null parent is rejected here with the message "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_picks_item, parent);
    return bind(parent);
  }
}
