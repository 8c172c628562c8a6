/*
 * Binds the loading-button layout, a progress bar and a message text view, which is inflated
 * straight into a caller-supplied container rather than built as a standalone tree. inflate adds
 * the layout's views to parent and then runs bind on parent itself, so getRoot returns the
 * caller's container, not a newly created view.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.login_tiya.R;

public final class LayoutCommonLoadingButtonViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvMsg;

  private LayoutCommonLoadingButtonViewBinding(@NonNull View rootView,
      @NonNull ProgressBar pbLoading, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonLoadingButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because parent is both the inflation target and the binding's root, so no
    // binding can exist without it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so they appear in the
    // container before bind searches it.
    inflater.inflate(R.layout.layout_common_loading_button_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutCommonLoadingButtonViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    String missingId;
    missingId: {
      // Lookups search the whole tree under rootView, so in the inflate path any view in parent
      // carrying one of these IDs can be matched.
      ProgressBar pbLoading = rootView.findViewById(R.id.pbLoading);
      if (pbLoading == null) {
        missingId = "pbLoading";
        break missingId;
      }
      TextView tvMsg = rootView.findViewById(R.id.tvMsg);
      if (tvMsg == null) {
        missingId = "tvMsg";
        break missingId;
      }
      return new LayoutCommonLoadingButtonViewBinding(rootView, pbLoading, tvMsg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
