/*
 * Binds the single required child, a CommonDefaultViewContainer, of
 * live_groupspace_party_error_status_layout. The layout is inflated straight into a caller's
 * container instead of under a root of its own. inflate adds the content to parent and then binds
 * against parent, so getRoot returns that container.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.view.CommonDefaultViewContainer;
import com.dorvinia.squeak.live.R;

public final class LiveGroupspacePartyErrorStatusLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CommonDefaultViewContainer defaultViewContainer;

  private LiveGroupspacePartyErrorStatusLayoutBinding(@NonNull View rootView,
      @NonNull CommonDefaultViewContainer defaultViewContainer) {
    this.rootView = rootView;
    this.defaultViewContainer = defaultViewContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspacePartyErrorStatusLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent is rejected here with the message parent, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to the non-null parent, so no separate addView
    // is needed.
    inflater.inflate(R.layout.live_groupspace_party_error_status_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveGroupspacePartyErrorStatusLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "defaultViewContainer";
      CommonDefaultViewContainer defaultViewContainer = (CommonDefaultViewContainer) rootView.findViewById(R.id.defaultViewContainer);
      if (defaultViewContainer == null) {
        break missingId;
      }

      return new LiveGroupspacePartyErrorStatusLayoutBinding(rootView, defaultViewContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
