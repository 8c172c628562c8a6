/*
 * Gives typed access to the views of the item_block_list_empty layout: an error panel with tip and
 * retry texts, a no-data panel and a loading spinner. Both inflate overloads end in bind, which
 * finds every child under the given root before the private constructor runs, so bind is the only
 * way to get an instance. Its fields are final, so a binding keeps the views it was built with.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;
import com.dorvinia.squeak.usermodule.R;

public final class ItemBlockListEmptyBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the view handed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final CircleProgressBar loadingProgress;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvRetry;

  private ItemBlockListEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llError, @NonNull LinearLayout llNoData,
      @NonNull CircleProgressBar loadingProgress, @NonNull TextView tvErrorTip,
      @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.llError = llError;
    this.llNoData = llNoData;
    this.loadingProgress = loadingProgress;
    this.tvErrorTip = tvErrorTip;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root's layout params match it. Attaching is
   * done by addView, so a caller passing true must also pass a non-null parent.
   */
  @NonNull
  public static ItemBlockListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_block_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockListEmptyBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported by it.
    int id;
    String missingId;
    // A failed lookup breaks to the throw, and full success returns from inside. Lookups run in
    // field order, so if llNoData and tvRetry are both absent, only llNoData is named.
    missingId: {
      id = R.id.llError;
      missingId = "llError";
      LinearLayout llError = rootView.findViewById(id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.llNoData;
      missingId = "llNoData";
      LinearLayout llNoData = rootView.findViewById(id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      missingId = "loadingProgress";
      CircleProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.tvErrorTip;
      missingId = "tvErrorTip";
      TextView tvErrorTip = rootView.findViewById(id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tvRetry;
      missingId = "tvRetry";
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      // Throws ClassCastException, not NullPointerException, if the layout's root is not a
      // ConstraintLayout.
      return new ItemBlockListEmptyBinding((ConstraintLayout) rootView, llError, llNoData,
          loadingProgress, tvErrorTip, tvRetry);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
