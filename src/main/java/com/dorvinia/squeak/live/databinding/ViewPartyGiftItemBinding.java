/*
 * Binds the views of the party gift item layout, whose top view is a RelativeLayout, to typed
 * fields. inflate turns the layout into views and passes the root to bind. bind finds six children
 * by resource ID in order and passes them to the private constructor. If any lookup comes back
 * null, bind throws instead of returning and names the field of the first missing view. The nested
 * rlImgContent is searched from the root like the others, so it only has to sit somewhere beneath
 * it.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class ViewPartyGiftItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView giftItemIcon;

  @NonNull
  public final ImageView giftItemImg;

  @NonNull
  public final TextView giftItemName;

  @NonNull
  public final TextView giftItemPrice;

  /**
   * Typed as plain View, so bind accepts any view class that carries gift_select_background.
   */
  @NonNull
  public final View giftSelectBackground;

  @NonNull
  public final RelativeLayout rlImgContent;

  /**
   * Private; bind is the only caller and passes only views it has already checked for null.
   */
  private ViewPartyGiftItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView giftItemIcon, @NonNull ImageView giftItemImg,
      @NonNull TextView giftItemName, @NonNull TextView giftItemPrice,
      @NonNull View giftSelectBackground, @NonNull RelativeLayout rlImgContent) {
    this.rootView = rootView;
    this.giftItemIcon = giftItemIcon;
    this.giftItemImg = giftItemImg;
    this.giftItemName = giftItemName;
    this.giftItemPrice = giftItemPrice;
    this.giftSelectBackground = giftSelectBackground;
    this.rlImgContent = rlImgContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPartyGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPartyGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied with addView below rather than by the inflater, so bind receives
    // the layout's own root either way.
    View root = inflater.inflate(R.layout.view_party_gift_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPartyGiftItemBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported.
    int id;
    String missingId;
    // Any null lookup breaks out here, and the throw below reports the missingId set just before
    // it.
    missingId: {
      id = R.id.gift_item_icon;
      missingId = "giftItemIcon";
      ImageView giftItemIcon = rootView.findViewById(id);
      if (giftItemIcon == null) {
        break missingId;
      }

      id = R.id.gift_item_img;
      missingId = "giftItemImg";
      ImageView giftItemImg = rootView.findViewById(id);
      if (giftItemImg == null) {
        break missingId;
      }

      id = R.id.gift_item_name;
      missingId = "giftItemName";
      TextView giftItemName = rootView.findViewById(id);
      if (giftItemName == null) {
        break missingId;
      }

      id = R.id.gift_item_price;
      missingId = "giftItemPrice";
      TextView giftItemPrice = rootView.findViewById(id);
      if (giftItemPrice == null) {
        break missingId;
      }

      id = R.id.gift_select_background;
      missingId = "giftSelectBackground";
      // Since the only type needed is View, this lookup fails only when the ID is absent.
      View giftSelectBackground = rootView.findViewById(id);
      if (giftSelectBackground == null) {
        break missingId;
      }

      id = R.id.rl_img_content;
      missingId = "rlImgContent";
      RelativeLayout rlImgContent = rootView.findViewById(id);
      if (rlImgContent == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; any other root type throws
      // ClassCastException before a binding exists.
      return new ViewPartyGiftItemBinding((RelativeLayout) rootView, giftItemIcon, giftItemImg,
          giftItemName, giftItemPrice, giftSelectBackground, rlImgContent);
    }
    // Example: if only gift_item_price is absent, three lookups succeed first and the message ends
    // in giftItemPrice.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
