/*
 * Provides typed access to a gift item row: a LinearLayout root containing an ImageView, an inner
 * LinearLayout and a TextView. inflate creates the root and optionally attaches it to a parent,
 * and bind resolves the three children, throwing on the first one absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class RecvGiftItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final LinearLayout llGiftItem;

  @NonNull
  public final TextView tvGiftTotal;

  private RecvGiftItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGift,
      @NonNull LinearLayout llGiftItem, @NonNull TextView tvGiftTotal) {
    this.rootView = rootView;
    this.ivGift = ivGift;
    this.llGiftItem = llGiftItem;
    this.tvGiftTotal = tvGiftTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecvGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the row with no parent, so its root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecvGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned and handed to bind; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.recv_gift_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecvGiftItemBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "ivGift";
      ImageView ivGift = rootView.findViewById(R.id.ivGift);
      if (ivGift == null) {
        break missingId;
      }

      missingId = "llGiftItem";
      // The resource id here is ll_gift_item while the reported name is "llGiftItem", so a missing
      // view is reported by field name.
      LinearLayout llGiftItem = rootView.findViewById(R.id.ll_gift_item);
      if (llGiftItem == null) {
        break missingId;
      }

      missingId = "tvGiftTotal";
      TextView tvGiftTotal = rootView.findViewById(R.id.tvGiftTotal);
      if (tvGiftTotal == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new RecvGiftItemBinding((LinearLayout) rootView, ivGift, llGiftItem, tvGiftTotal);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
