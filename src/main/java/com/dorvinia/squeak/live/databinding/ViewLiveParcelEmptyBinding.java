/*
 * Binds a small layout made of a RelativeLayout root, an icon-font view and a tip TextView, built
 * by inflate from R.layout.view_live_parcel_empty or by bind on an existing tree. bind throws a
 * NullPointerException if either child is missing.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class ViewLiveParcelEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconFontTextView iftEmpty;

  @NonNull
  public final TextView tvEmptyTip;

  private ViewLiveParcelEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull IconFontTextView iftEmpty, @NonNull TextView tvEmptyTip) {
    this.rootView = rootView;
    this.iftEmpty = iftEmpty;
    this.tvEmptyTip = tvEmptyTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveParcelEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveParcelEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the RelativeLayout root that bind casts; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_live_parcel_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveParcelEmptyBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // iftEmpty is looked up first, so if both views are absent the exception names iftEmpty.
    missingId: {
      id = R.id.iftEmpty;
      missingName = "iftEmpty";
      IconFontTextView iftEmpty = rootView.findViewById(id);
      if (iftEmpty == null) {
        break missingId;
      }

      id = R.id.tvEmptyTip;
      missingName = "tvEmptyTip";
      TextView tvEmptyTip = rootView.findViewById(id);
      if (tvEmptyTip == null) {
        break missingId;
      }

      // The RelativeLayout cast happens last, after both children were found; a root of another
      // type throws ClassCastException.
      return new ViewLiveParcelEmptyBinding((RelativeLayout) rootView, iftEmpty, tvEmptyTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
