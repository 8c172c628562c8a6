/*
 * Inflates the invite item layout and exposes its ConstraintLayout root and four child views as
 * final fields. Both inflate overloads end in bind, which looks up each child by ID in a fixed
 * order and throws, naming the first absent one. So a binding is either built with every view
 * present or not built at all.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceInviteItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clInviteLayout;

  @NonNull
  public final IconFontTextView iftvInviteIcon;

  @NonNull
  public final TextView tvInviteText;

  @NonNull
  public final View viewBg;

  private LiveGroupspaceInviteItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInviteLayout, @NonNull IconFontTextView iftvInviteIcon,
      @NonNull TextView tvInviteText, @NonNull View viewBg) {
    this.rootView = rootView;
    this.clInviteLayout = clInviteLayout;
    this.iftvInviteIcon = iftvInviteIcon;
    this.tvInviteText = tvInviteText;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceInviteItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so the root's layout
    // attributes from the XML are not applied. Use the three-argument overload with a parent to
    // keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceInviteItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root rather than parent, and that root
    // is what bind needs; parent only supplies layout params here. If attachToParent is true,
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.live_groupspace_invite_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceInviteItemLayoutBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up when a lookup fails.
    String missingId;
    // A null lookup jumps to the throw with missingId naming that view. For example, with
    // clInviteLayout found and iftvInviteIcon absent, the last two IDs are never searched.
    missingId: {
      missingId = "clInviteLayout";
      ConstraintLayout clInviteLayout = rootView.findViewById(R.id.clInviteLayout);
      if (clInviteLayout == null) {
        break missingId;
      }

      missingId = "iftvInviteIcon";
      IconFontTextView iftvInviteIcon = rootView.findViewById(R.id.iftvInviteIcon);
      if (iftvInviteIcon == null) {
        break missingId;
      }

      missingId = "tvInviteText";
      TextView tvInviteText = rootView.findViewById(R.id.tvInviteText);
      if (tvInviteText == null) {
        break missingId;
      }

      missingId = "viewBg";
      View viewBg = rootView.findViewById(R.id.viewBg);
      if (viewBg == null) {
        break missingId;
      }

      // The cast assumes bind was given the layout's ConstraintLayout root. Any other view type
      // throws ClassCastException, even after all four lookups have passed.
      return new LiveGroupspaceInviteItemLayoutBinding((ConstraintLayout) rootView,
          clInviteLayout, iftvInviteIcon, tvInviteText, viewBg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
