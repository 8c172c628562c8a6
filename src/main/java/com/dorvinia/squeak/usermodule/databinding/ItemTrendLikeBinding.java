/*
 * Binds the item_trend_like layout, whose ConstraintLayout root holds an avatar image, a sex icon
 * inside its own LinearLayout, and age and name text views. inflate builds the tree and passes the
 * root to bind, which looks up the five children in a fixed order and throws NullPointerException
 * naming the first one absent.
 */
package com.dorvinia.squeak.usermodule.databinding;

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

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class ItemTrendLikeBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftSex;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final LinearLayout llSex;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so every reference reaching this constructor has already passed bind's null checks.
   */
  private ItemTrendLikeBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftSex, @NonNull ImageView ivHeader, @NonNull LinearLayout llSex,
      @NonNull TextView tvAge, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.iftSex = iftSex;
    this.ivHeader = ivHeader;
    this.llSex = llSex;
    this.tvAge = tvAge;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrendLikeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, with no parent to resolve its layout_ attributes against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrendLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params while inflating; attaching is done below and needs
    // a non-null parent when requested.
    View root = inflater.inflate(R.layout.item_trend_like, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrendLikeBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String missingId;
    // The names are checked in the order iftSex, ivHeader, llSex, tvAge, tvName. A layout missing
    // both tvAge and tvName reports tvAge, because the break leaves before tvName is searched.
    missingId: {
      missingId = "iftSex";
      IconFontTextView iftSex = rootView.findViewById(R.id.iftSex);
      if (iftSex == null) {
        break missingId;
      }

      missingId = "ivHeader";
      ImageView ivHeader = rootView.findViewById(R.id.ivHeader);
      if (ivHeader == null) {
        break missingId;
      }

      missingId = "llSex";
      LinearLayout llSex = rootView.findViewById(R.id.llSex);
      if (llSex == null) {
        break missingId;
      }

      missingId = "tvAge";
      TextView tvAge = rootView.findViewById(R.id.tvAge);
      if (tvAge == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other top-level type throws ClassCastException
      // here.
      return new ItemTrendLikeBinding((ConstraintLayout) rootView, iftSex, ivHeader, llSex, tvAge,
          tvName);
    }
    // Reached only through a break, so the message names the first view found missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
