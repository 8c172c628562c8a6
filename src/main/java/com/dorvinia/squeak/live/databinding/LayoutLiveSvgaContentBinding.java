/*
 * Binds the SVGA content layout into a parent supplied by the caller; the layout holds a gift tip
 * layout, an SVGA player view and a second SVGA view. inflate adds the content to that parent, and
 * bind searches under it, so the parent becomes the binding's root.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.cylavik.svga.LiveSvgaImageView;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.gift.views.LiveSvgaGiftTipLayout;

public final class LayoutLiveSvgaContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LiveSvgaGiftTipLayout giftTips;

  @NonNull
  public final LiveSvgaImageView svgaImageView;

  @NonNull
  public final SVGAImageView svgaMount;

  private LayoutLiveSvgaContentBinding(@NonNull View rootView,
      @NonNull LiveSvgaGiftTipLayout giftTips, @NonNull LiveSvgaImageView svgaImageView,
      @NonNull SVGAImageView svgaMount) {
    this.rootView = rootView;
    this.giftTips = giftTips;
    this.svgaImageView = svgaImageView;
    this.svgaMount = svgaMount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveSvgaContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The content can only be added to an existing group, so null is rejected with parent as the
    // message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent, so each call adds the content
    // again.
    inflater.inflate(R.layout.layout_live_svga_content, parent);
    // getRoot will therefore return the caller's parent.
    return bind(parent);
  }

  @NonNull
  public static LayoutLiveSvgaContentBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      // The resource ids are spelled differently from the field names, and the missingId strings
      // follow the field names, so an error reads giftTips even though the id is gift_Tips.
      id = R.id.gift_Tips;
      missingId = "giftTips";
      LiveSvgaGiftTipLayout giftTips = rootView.findViewById(id);
      if (giftTips == null) {
        break missingId;
      }

      id = R.id.svgaImageView;
      missingId = "svgaImageView";
      LiveSvgaImageView svgaImageView = rootView.findViewById(id);
      if (svgaImageView == null) {
        break missingId;
      }

      id = R.id.svga_mount;
      missingId = "svgaMount";
      SVGAImageView svgaMount = rootView.findViewById(id);
      if (svgaMount == null) {
        break missingId;
      }

      // No cast is needed since the root is kept as a plain View.
      return new LayoutLiveSvgaContentBinding(rootView, giftTips, svgaImageView, svgaMount);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
