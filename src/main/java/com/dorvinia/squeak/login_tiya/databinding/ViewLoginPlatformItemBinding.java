/*
 * Turns the layout resource view_login_platform_item into an object holding its RelativeLayout
 * root and four child views. inflate builds the tree and passes it to bind. bind looks up each
 * child by ID and constructs an instance only when all four are present. Otherwise it throws,
 * naming the first one missing.
 */
package com.dorvinia.squeak.login_tiya.databinding;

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
import com.dorvinia.squeak.login_tiya.R;

public final class ViewLoginPlatformItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconFontTextView iftvPlatformIcon;

  @NonNull
  public final ImageView ivPlatformIcon;

  @NonNull
  public final TextView tvPlatformName;

  @NonNull
  public final View viewBg;

  /**
   * Private so instances come only from bind once all four views are found.
   */
  private ViewLoginPlatformItemBinding(@NonNull RelativeLayout rootView,
      @NonNull IconFontTextView iftvPlatformIcon, @NonNull ImageView ivPlatformIcon,
      @NonNull TextView tvPlatformName, @NonNull View viewBg) {
    this.rootView = rootView;
    this.iftvPlatformIcon = iftvPlatformIcon;
    this.ivPlatformIcon = ivPlatformIcon;
    this.tvPlatformName = tvPlatformName;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginPlatformItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither given container layout parameters nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginPlatformItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent, the inflater takes layout parameters from it but does not attach,
    // because attachToRoot is false. addView below needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_login_platform_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginPlatformItemBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported by name.
    String missingId;
    // Lookups run in order, and the first null breaks out with missingId already naming that view.
    missingId: {
      missingId = "iftvPlatformIcon";
      IconFontTextView iftvPlatformIcon = rootView.findViewById(R.id.iftvPlatformIcon);
      if (iftvPlatformIcon == null) {
        break missingId;
      }

      missingId = "ivPlatformIcon";
      ImageView ivPlatformIcon = rootView.findViewById(R.id.ivPlatformIcon);
      if (ivPlatformIcon == null) {
        break missingId;
      }

      missingId = "tvPlatformName";
      TextView tvPlatformName = rootView.findViewById(R.id.tvPlatformName);
      if (tvPlatformName == null) {
        break missingId;
      }

      missingId = "viewBg";
      View viewBg = rootView.findViewById(R.id.viewBg);
      if (viewBg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ViewLoginPlatformItemBinding((RelativeLayout) rootView, iftvPlatformIcon,
          ivPlatformIcon, tvPlatformName, viewBg);
    }
    // Reached only by a break. For example, if only viewBg is missing, the three earlier lookups
    // pass and the message ends with "viewBg".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
