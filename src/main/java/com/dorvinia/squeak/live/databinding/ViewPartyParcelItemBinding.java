/*
 * Binds the views of the party parcel item layout to typed fields, with a RelativeLayout as root.
 * Both inflate overloads inflate the layout and pass its root to bind. bind looks up nine children
 * by resource ID in a fixed order and passes them to the private constructor. A null from any
 * lookup makes bind throw, naming the field of the first missing view, so no binding is returned
 * with a null field. Callers then reach the root through getRoot and the children through the
 * public final fields.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.WealthIconFontTextView;
import com.dorvinia.squeak.live.R;

public final class ViewPartyParcelItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView giftItemImg;

  @NonNull
  public final TextView giftItemName;

  @NonNull
  public final TextView giftItemTime;

  @NonNull
  public final View giftSelectBackground;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final RelativeLayout rlImgContent;

  /**
   * Declared as WealthIconFontTextView, so the view under tvConsumeNum must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final WealthIconFontTextView tvConsumeNum;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvWearUse;

  /**
   * Private; instances come only from bind, after every view has been found.
   */
  private ViewPartyParcelItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView giftItemImg, @NonNull TextView giftItemName,
      @NonNull TextView giftItemTime, @NonNull View giftSelectBackground,
      @NonNull LinearLayout llTime, @NonNull RelativeLayout rlImgContent,
      @NonNull WealthIconFontTextView tvConsumeNum, @NonNull TextView tvPrice,
      @NonNull TextView tvWearUse) {
    this.rootView = rootView;
    this.giftItemImg = giftItemImg;
    this.giftItemName = giftItemName;
    this.giftItemTime = giftItemTime;
    this.giftSelectBackground = giftSelectBackground;
    this.llTime = llTime;
    this.rlImgContent = rlImgContent;
    this.tvConsumeNum = tvConsumeNum;
    this.tvPrice = tvPrice;
    this.tvWearUse = tvWearUse;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPartyParcelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPartyParcelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done below, so bind receives the layout root and
    // not the parent.
    View root = inflater.inflate(R.layout.view_party_parcel_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPartyParcelItemBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported.
    int id;
    String missingId;
    // Any lookup that returns null breaks out here, leaving id and missingId set to that view.
    missingId: {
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

      id = R.id.gift_item_time;
      missingId = "giftItemTime";
      TextView giftItemTime = rootView.findViewById(id);
      if (giftItemTime == null) {
        break missingId;
      }

      id = R.id.gift_select_background;
      missingId = "giftSelectBackground";
      View giftSelectBackground = rootView.findViewById(id);
      if (giftSelectBackground == null) {
        break missingId;
      }

      // Resource ll_time maps to field llTime; the message below reports the field name.
      id = R.id.ll_time;
      missingId = "llTime";
      LinearLayout llTime = rootView.findViewById(id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.rl_img_content;
      missingId = "rlImgContent";
      RelativeLayout rlImgContent = rootView.findViewById(id);
      if (rlImgContent == null) {
        break missingId;
      }

      // A view with this ID but of another class fails with ClassCastException on this line, not
      // with the missing-view error below.
      id = R.id.tvConsumeNum;
      missingId = "tvConsumeNum";
      WealthIconFontTextView tvConsumeNum = rootView.findViewById(id);
      if (tvConsumeNum == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      missingId = "tvPrice";
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvWearUse;
      missingId = "tvWearUse";
      TextView tvWearUse = rootView.findViewById(id);
      if (tvWearUse == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast needs the root to be a
      // RelativeLayout.
      return new ViewPartyParcelItemBinding((RelativeLayout) rootView, giftItemImg, giftItemName,
          giftItemTime, giftSelectBackground, llTime, rlImgContent, tvConsumeNum, tvPrice,
          tvWearUse);
    }
    // Example: if tvPrice is absent, the seven lookups before it succeed, the break lands here and
    // the message ends in tvPrice; tvWearUse is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
