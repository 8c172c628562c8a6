/*
 * Binds the invite-management header layout, whose ConstraintLayout root holds one text view for
 * the header title. Both inflate overloads end in bind, which throws a NullPointerException naming
 * tvHeaderTitle if that child is missing, so an instance always carries both views.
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

import com.dorvinia.squeak.im.R;

public final class LayoutGroupInviteManageHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvHeaderTitle;

  private LayoutGroupInviteManageHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvHeaderTitle) {
    this.rootView = rootView;
    this.tvHeaderTitle = tvHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupInviteManageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupInviteManageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the addView call below is the only attach step; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_group_invite_manage_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupInviteManageHeaderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first missing view.
    String missingId;
    missingId: {
      missingId = "tvHeaderTitle";
      // When resource id tv_header_title is absent, it is reported under the field name
      // tvHeaderTitle.
      TextView tvHeaderTitle = rootView.findViewById(R.id.tv_header_title);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the layout's root is another view type.
      return new LayoutGroupInviteManageHeaderBinding((ConstraintLayout) rootView, tvHeaderTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
