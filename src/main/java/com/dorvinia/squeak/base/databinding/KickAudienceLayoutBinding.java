/*
 * Binds the kick_audience_layout view tree, whose CardView root contains a ConstraintLayout
 * container, a title, an allow text and a divider. Both inflate overloads turn the layout into
 * views and pass the root to bind, which checks the four children in order. A binding is returned
 * only if every child is present; otherwise a NullPointerException names the first missing one.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;

public final class KickAudienceLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout llContainer;

  @NonNull
  public final TextView tvAllow;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  private KickAudienceLayoutBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout llContainer, @NonNull TextView tvAllow, @NonNull TextView tvTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.tvAllow = tvAllow;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static KickAudienceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root card is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KickAudienceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps layout params correct. Attaching happens
    // only through the explicit addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.kick_audience_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KickAudienceLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so a missing view can be reported.
    String missingId;
    // Each break exits to the throw with the last assigned name. For example, a tree lacking both
    // tvAllow and viewLine reports "tvAllow", because that lookup runs first.
    missingId: {
      missingId = "llContainer";
      ConstraintLayout llContainer = rootView.findViewById(R.id.ll_container);
      if (llContainer == null) {
        break missingId;
      }

      missingId = "tvAllow";
      TextView tvAllow = rootView.findViewById(R.id.tvAllow);
      if (tvAllow == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "viewLine";
      View viewLine = rootView.findViewById(R.id.viewLine);
      if (viewLine == null) {
        break missingId;
      }

      // The binding keeps the root as a CardView, so the root passed to bind must be a CardView or
      // the cast throws.
      return new KickAudienceLayoutBinding((CardView) rootView, llContainer, tvAllow, tvTitle,
          viewLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
