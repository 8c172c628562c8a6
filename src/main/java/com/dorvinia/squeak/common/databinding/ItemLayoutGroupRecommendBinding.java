/*
 * Binds the item_layout_group_recommend layout to typed fields: a ConstraintLayout root with a
 * join button, an icon-font view, a rounded image, a LinearLayout and two text views. inflate
 * produces the view and passes it to bind. bind fetches the six children by id in a fixed order.
 * It fails fast with a NullPointerException naming the first absent one; otherwise it stores them
 * all in public final fields for callers to read.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.view.view.CommonButton;

public final class ItemLayoutGroupRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * CommonButton is a project widget. The view under btnJoin must be assignable to it, or the
   * typed lookup throws ClassCastException.
   */
  @NonNull
  public final CommonButton btnJoin;

  @NonNull
  public final IconFontTextView iftCount;

  /**
   * Same ivImg id constant as other bindings in this module; here it resolves inside whatever tree
   * is passed to bind.
   */
  @NonNull
  public final RoundedImageView ivImg;

  @NonNull
  public final LinearLayout llCount;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvName;

  private ItemLayoutGroupRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnJoin, @NonNull IconFontTextView iftCount,
      @NonNull RoundedImageView ivImg, @NonNull LinearLayout llCount, @NonNull TextView tvCount,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.iftCount = iftCount;
    this.ivImg = ivImg;
    this.llCount = llCount;
    this.tvCount = tvCount;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutGroupRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root has no container LayoutParams and must be added
    // by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutGroupRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach. When attachToParent is true, addView below does it, which
    // requires a non-null parent and keeps the returned view as the layout root.
    View root = inflater.inflate(R.layout.item_layout_group_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutGroupRecommendBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing from the layout.
    String id;
    // Each failed lookup writes its field name into id and breaks to the throw. Only a tree with
    // all six children reaches the constructor call.
    missingId: {
      CommonButton btnJoin = rootView.findViewById(R.id.btnJoin);
      if (btnJoin == null) {
        id = "btnJoin";
        break missingId;
      }

      IconFontTextView iftCount = rootView.findViewById(R.id.iftCount);
      if (iftCount == null) {
        id = "iftCount";
        break missingId;
      }

      RoundedImageView ivImg = rootView.findViewById(R.id.ivImg);
      if (ivImg == null) {
        id = "ivImg";
        break missingId;
      }

      LinearLayout llCount = rootView.findViewById(R.id.llCount);
      if (llCount == null) {
        id = "llCount";
        break missingId;
      }

      TextView tvCount = rootView.findViewById(R.id.tvCount);
      if (tvCount == null) {
        id = "tvCount";
        break missingId;
      }

      TextView tvName = rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        id = "tvName";
        break missingId;
      }

      // The root cast to ConstraintLayout comes last, so a root of another type throws
      // ClassCastException only after every child was found.
      return new ItemLayoutGroupRecommendBinding((ConstraintLayout) rootView, btnJoin, iftCount,
          ivImg, llCount, tvCount, tvName);
    }
    // Example: with btnJoin, iftCount and ivImg present but llCount absent, the fourth check sets
    // id to llCount. tvCount and tvName are never looked up, and the message ends with llCount.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
