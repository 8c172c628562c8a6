/*
 * Binds the gift tip layout's two text views into a parent given by the caller. inflate adds the
 * content to that parent, and bind finds both texts under it, making the parent the binding's
 * root.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LayoutLiveSvgaGifttipsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvGiftnum;

  @NonNull
  public final TextView tvGifttip;

  private LayoutLiveSvgaGifttipsBinding(@NonNull View rootView, @NonNull TextView tvGiftnum,
      @NonNull TextView tvGifttip) {
    this.rootView = rootView;
    this.tvGiftnum = tvGiftnum;
    this.tvGifttip = tvGifttip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveSvgaGifttipsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected, with parent as the message, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with the parent as root attaches the content, and each call adds it again.
    inflater.inflate(R.layout.layout_live_svga_gifttips, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutLiveSvgaGifttipsBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // missingId holds field-style names, so a missing tv_gifttip id is reported as tvGifttip,
    // after tvGiftnum has been found.
    missingId: {
      id = R.id.tv_giftnum;
      missingId = "tvGiftnum";
      TextView tvGiftnum = rootView.findViewById(id);
      if (tvGiftnum == null) {
        break missingId;
      }

      id = R.id.tv_gifttip;
      missingId = "tvGifttip";
      TextView tvGifttip = rootView.findViewById(id);
      if (tvGifttip == null) {
        break missingId;
      }

      return new LayoutLiveSvgaGifttipsBinding(rootView, tvGiftnum, tvGifttip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
