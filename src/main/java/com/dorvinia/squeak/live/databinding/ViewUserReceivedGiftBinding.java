/*
 * Binds the received-gift layout to its gvReceivedGift grid. The layout's top view must itself be
 * a GridView, since bind casts the root to one. Unlike the other bindings here, inflate takes an
 * optional parent and an attach flag and adds the view itself.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class ViewUserReceivedGiftBinding implements ViewBinding {
  /**
   * Typed GridView rather than View, so getRoot returns a GridView without a cast at the call
   * site.
   */
  @NonNull
  private final GridView rootView;

  @NonNull
  public final GridView gvReceivedGift;

  private ViewUserReceivedGiftBinding(@NonNull GridView rootView,
      @NonNull GridView gvReceivedGift) {
    this.rootView = rootView;
    this.gvReceivedGift = gvReceivedGift;
  }

  @Override
  @NonNull
  public GridView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserReceivedGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the inflated grid gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserReceivedGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build layout params from it. Attachment is left to
    // the next step, so the returned view is always the inflated root, never parent.
    View root = inflater.inflate(R.layout.view_user_received_gift, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here, so a caller
      // that attaches must also supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserReceivedGiftBinding bind(@NonNull View rootView) {
    // Each lookup records the binding field name used in the error message.
    String missingId;
    missingId: {
      missingId = "gvReceivedGift";
      GridView gvReceivedGift = rootView.findViewById(R.id.gvReceivedGift);
      if (gvReceivedGift == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if rootView is not a GridView. If the root itself
      // carries R.id.gvReceivedGift, findViewById returns the root, and both fields refer to the
      // same view.
      return new ViewUserReceivedGiftBinding((GridView) rootView, gvReceivedGift);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
