/*
 * Holds the im_layout_invite_into_group_btn layout, whose content is inflated directly into a
 * parent the caller supplies. That parent acts as the binding's root. bind searches it for the
 * progress bar loading and the text tvTip.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class ImLayoutInviteIntoGroupBtnBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final TextView tvTip;

  private ImLayoutInviteIntoGroupBtnBinding(@NonNull View rootView,
      @NonNull ContentLoadingProgressBar loading, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.loading = loading;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImLayoutInviteIntoGroupBtnBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no overload without a parent, because the content can only be placed into an
    // existing view group.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. So bind runs on parent,
    // and getRoot later returns that same parent.
    inflater.inflate(R.layout.im_layout_invite_into_group_btn, parent);
    return bind(parent);
  }

  @NonNull
  public static ImLayoutInviteIntoGroupBtnBinding bind(@NonNull View rootView) {
    // missingId records the name before each lookup. If loading exists but tv_tip does not, the
    // message ends in "tvTip".
    String missingId;
    missingId: {
      missingId = "loading";
      ContentLoadingProgressBar loading = (ContentLoadingProgressBar) rootView.findViewById(R.id.loading);
      if (loading == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tvTip = (TextView) rootView.findViewById(R.id.tv_tip);
      if (tvTip == null) {
        break missingId;
      }

      // The root is kept as a plain View with no cast, so bind accepts any view that contains both
      // IDs.
      return new ImLayoutInviteIntoGroupBtnBinding(rootView, loading, tvTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
