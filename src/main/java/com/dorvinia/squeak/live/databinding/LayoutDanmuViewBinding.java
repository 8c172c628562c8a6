/*
 * Binds the tree inflated from layout_danmu_view and exposes seven named children of its
 * ConstraintLayout root: two images, a LinearLayout, and four text views, two of them
 * WealthIconFontTextView. Callers inflate through one of the overloads or hand bind an existing
 * tree. bind looks up all seven children in a fixed order and stops at the first one it cannot
 * find. Because the constructor is private and only bind calls it, each public field holds a view
 * that passed its null check. The fields are final, so a binding stays tied to the one tree it was
 * built from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.WealthIconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutDanmuViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDanmuGift;

  @NonNull
  public final RoundedImageView ivDanmuHead;

  @NonNull
  public final LinearLayout llDanmuUserInfo;

  @NonNull
  public final TextView tvDanmuDesc;

  @NonNull
  public final WealthIconFontTextView tvDanmuGiftCount;

  @NonNull
  public final TextView tvDanmuName;

  @NonNull
  public final WealthIconFontTextView tvDanmuX;

  /**
   * Takes the seven children in the order bind looks them up. This is the same order as the field
   * declarations, so a new child needs a matching field, parameter and lookup.
   */
  private LayoutDanmuViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDanmuGift, @NonNull RoundedImageView ivDanmuHead,
      @NonNull LinearLayout llDanmuUserInfo, @NonNull TextView tvDanmuDesc,
      @NonNull WealthIconFontTextView tvDanmuGiftCount, @NonNull TextView tvDanmuName,
      @NonNull WealthIconFontTextView tvDanmuX) {
    this.rootView = rootView;
    this.ivDanmuGift = ivDanmuGift;
    this.ivDanmuHead = ivDanmuHead;
    this.llDanmuUserInfo = llDanmuUserInfo;
    this.tvDanmuDesc = tvDanmuDesc;
    this.tvDanmuGiftCount = tvDanmuGiftCount;
    this.tvDanmuName = tvDanmuName;
    this.tvDanmuX = tvDanmuX;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDanmuViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root is detached and its
    // layout attributes stay unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDanmuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attachment is left to addView so
    // that bind always receives the layout root, whatever parent is passed.
    View root = inflater.inflate(R.layout.layout_danmu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDanmuViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String missingId;
    // Every failed lookup leaves the block through the labeled break. The return inside the block
    // is reached only after all seven lookups succeed.
    missingId: {
      id = R.id.ivDanmuGift;
      missingId = "ivDanmuGift";
      ImageView ivDanmuGift = rootView.findViewById(id);
      if (ivDanmuGift == null) {
        break missingId;
      }

      // Each step overwrites id and missingId before its lookup. For example, if ivDanmuGift is
      // found but ivDanmuHead is not, the block breaks with missingId "ivDanmuHead" and the later
      // five lookups never run.
      id = R.id.ivDanmuHead;
      missingId = "ivDanmuHead";
      RoundedImageView ivDanmuHead = rootView.findViewById(id);
      if (ivDanmuHead == null) {
        break missingId;
      }

      id = R.id.llDanmuUserInfo;
      missingId = "llDanmuUserInfo";
      LinearLayout llDanmuUserInfo = rootView.findViewById(id);
      if (llDanmuUserInfo == null) {
        break missingId;
      }

      id = R.id.tvDanmuDesc;
      missingId = "tvDanmuDesc";
      TextView tvDanmuDesc = rootView.findViewById(id);
      if (tvDanmuDesc == null) {
        break missingId;
      }

      id = R.id.tvDanmuGiftCount;
      missingId = "tvDanmuGiftCount";
      WealthIconFontTextView tvDanmuGiftCount = rootView.findViewById(id);
      if (tvDanmuGiftCount == null) {
        break missingId;
      }

      id = R.id.tvDanmuName;
      missingId = "tvDanmuName";
      TextView tvDanmuName = rootView.findViewById(id);
      if (tvDanmuName == null) {
        break missingId;
      }

      id = R.id.tvDanmuX;
      missingId = "tvDanmuX";
      WealthIconFontTextView tvDanmuX = rootView.findViewById(id);
      if (tvDanmuX == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every
      // child has already been found.
      return new LayoutDanmuViewBinding((ConstraintLayout) rootView, ivDanmuGift, ivDanmuHead,
          llDanmuUserInfo, tvDanmuDesc, tvDanmuGiftCount, tvDanmuName, tvDanmuX);
    }
    // The message names the field of the first failed lookup, such as "Missing required view with
    // ID: tvDanmuX" when only the last lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
