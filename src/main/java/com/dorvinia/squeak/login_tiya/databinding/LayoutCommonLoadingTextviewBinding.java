/*
 * Binds the loading-text layout, a progress bar paired with a message text view, by inflating it
 * directly into an existing container. inflate attaches the views to parent and then calls bind on
 * parent, so the binding's root is the caller's container. bind fails with a NullPointerException
 * that names the first ID it cannot find.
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

public final class LayoutCommonLoadingTextviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvMsg;

  private LayoutCommonLoadingTextviewBinding(@NonNull View rootView,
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
  public static LayoutCommonLoadingTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, since parent is the only place the views can go and
    // it becomes the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_common_loading_textview, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutCommonLoadingTextviewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    String missingId;
    missingId: {
      ProgressBar pbLoading = rootView.findViewById(R.id.pbLoading);
      if (pbLoading == null) {
        missingId = "pbLoading";
        break missingId;
      }
      TextView tvMsg = rootView.findViewById(R.id.tvMsg);
      // If only tvMsg is absent, the progress bar found above is discarded and the message ends in
      // "tvMsg".
      if (tvMsg == null) {
        missingId = "tvMsg";
        break missingId;
      }
      return new LayoutCommonLoadingTextviewBinding(rootView, pbLoading, tvMsg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
