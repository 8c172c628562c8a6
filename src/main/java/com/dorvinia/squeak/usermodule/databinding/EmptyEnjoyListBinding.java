/*
 * Wraps the empty_enjoy_list layout, whose root is a RelativeLayout, and keeps direct references
 * to its seven child views in final fields so callers skip repeated lookups. Both inflate
 * overloads build the tree from R.layout.empty_enjoy_list and pass its root to bind. bind finds
 * each view by id in a fixed order and only then calls the private constructor. An instance either
 * holds all seven views or is never created, because bind throws on the first id it cannot find.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.shimmer.ShimmerFrameLayout;
import com.dorvinia.squeak.usermodule.R;

public final class EmptyEnjoyListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the ViewBinding contract hands back the root with
   * its concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final ShimmerFrameLayout shimmerLoading;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEmptyTip;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvRetry;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private EmptyEnjoyListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llError,
      @NonNull LinearLayout llNoData, @NonNull ShimmerFrameLayout shimmerLoading,
      @NonNull TextView tvEmpty, @NonNull TextView tvEmptyTip, @NonNull TextView tvErrorTip,
      @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.llError = llError;
    this.llNoData = llNoData;
    this.shimmerLoading = shimmerLoading;
    this.tvEmpty = tvEmpty;
    this.tvEmptyTip = tvEmptyTip;
    this.tvErrorTip = tvErrorTip;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyEnjoyListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and the caller must add
    // the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyEnjoyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets the parent supply layout params, while attaching
    // happens by hand below so that bind receives the layout root rather than the parent. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.empty_enjoy_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyEnjoyListBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so a break leaves it holding the name of the first
    // absent view. For example, with llError present and llNoData absent, the message reads
    // "Missing required view with ID: llNoData".
    missingId: {
      missingId = "llError";
      LinearLayout llError = rootView.findViewById(R.id.llError);
      if (llError == null) {
        break missingId;
      }

      missingId = "llNoData";
      LinearLayout llNoData = rootView.findViewById(R.id.llNoData);
      if (llNoData == null) {
        break missingId;
      }

      missingId = "shimmerLoading";
      ShimmerFrameLayout shimmerLoading = rootView.findViewById(R.id.shimmerLoading);
      if (shimmerLoading == null) {
        break missingId;
      }

      missingId = "tvEmpty";
      TextView tvEmpty = rootView.findViewById(R.id.tvEmpty);
      if (tvEmpty == null) {
        break missingId;
      }

      missingId = "tvEmptyTip";
      TextView tvEmptyTip = rootView.findViewById(R.id.tvEmptyTip);
      if (tvEmptyTip == null) {
        break missingId;
      }

      missingId = "tvErrorTip";
      TextView tvErrorTip = rootView.findViewById(R.id.tvErrorTip);
      if (tvErrorTip == null) {
        break missingId;
      }

      missingId = "tvRetry";
      TextView tvRetry = rootView.findViewById(R.id.tvRetry);
      if (tvRetry == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's RelativeLayout root; any other view type
      // throws ClassCastException even after every lookup has succeeded.
      return new EmptyEnjoyListBinding((RelativeLayout) rootView, llError, llNoData,
          shimmerLoading, tvEmpty, tvEmptyTip, tvErrorTip, tvRetry);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
