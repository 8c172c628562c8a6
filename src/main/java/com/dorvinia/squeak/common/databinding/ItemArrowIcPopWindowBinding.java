/*
 * Binds a small layout made of a FrameLayout root and one TextView, tv_item. inflate builds the
 * view tree and bind resolves the single child, throwing a NullPointerException if it is absent.
 * getRoot returns the FrameLayout.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class ItemArrowIcPopWindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvItem;

  private ItemArrowIcPopWindowBinding(@NonNull FrameLayout rootView, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArrowIcPopWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArrowIcPopWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. Adding to it happens solely through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_arrow_ic_pop_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArrowIcPopWindowBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // The only lookup. If tv_item is missing, the exception message ends with "tvItem", and no
      // binding is created.
      TextView tvItem = rootView.findViewById(R.id.tv_item);
      if (tvItem == null) {
        missingId = "tvItem";
        break missingId;
      }
      // Assumes the root is a FrameLayout; any other class throws ClassCastException here.
      return new ItemArrowIcPopWindowBinding((FrameLayout) rootView, tvItem);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
