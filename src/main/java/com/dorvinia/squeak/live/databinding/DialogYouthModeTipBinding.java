/*
 * Holds the three text views of the dialog_youth_mode_tip layout and its ConstraintLayout root.
 * Instances come only from bind, which each static inflate overload reaches after creating the
 * view tree. bind resolves each id under the given root and throws on the first one that cannot be
 * found.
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

import com.dorvinia.squeak.live.R;

public final class DialogYouthModeTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvEntryYouthMode;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTip;

  private DialogYouthModeTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvEntryYouthMode, @NonNull TextView tvSure, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.tvEntryYouthMode = tvEntryYouthMode;
    this.tvSure = tvSure;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogYouthModeTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogYouthModeTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which is what bind expects;
    // the optional add follows separately.
    View root = inflater.inflate(R.layout.dialog_youth_mode_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogYouthModeTipBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the missing view before leaving the block.
    int id;
    String missingId;
    // With all three views present the block ends in return, so the throw after it runs only after
    // a break.
    missingId: {
      id = R.id.tvEntryYouthMode;
      TextView tvEntryYouthMode = rootView.findViewById(id);
      if (tvEntryYouthMode == null) {
        missingId = "tvEntryYouthMode";
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        missingId = "tvSure";
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        missingId = "tvTip";
        break missingId;
      }

      // The root is not checked until this cast, so a root that is not a ConstraintLayout fails
      // with ClassCastException only after all lookups succeed.
      return new DialogYouthModeTipBinding((ConstraintLayout) rootView, tvEntryYouthMode, tvSure,
          tvTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
