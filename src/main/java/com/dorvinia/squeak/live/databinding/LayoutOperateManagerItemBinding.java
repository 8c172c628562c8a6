/*
 * Gives typed access to the views of R.layout.layout_operate_manager_item. Both inflate overloads
 * build the view tree and pass it to bind. bind looks up ten child views by id and then either
 * stores them, with the root, in a new instance or throws. The constructor is private, so bind is
 * the only way to get an instance, and every public field then holds a view that was found under
 * the bound root.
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

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutOperateManagerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconFontTextView iftvGender;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final LinearLayout llAge;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvUserName;

  private LayoutOperateManagerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull IconFontTextView iftvGender, @NonNull ImageView ivPortrait,
      @NonNull LinearLayout llAge, @NonNull LinearLayout llContent, @NonNull LinearLayout llLayout,
      @NonNull RelativeLayout rlLayout, @NonNull TextView tvAge, @NonNull TextView tvNumber,
      @NonNull TextView tvSure, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.iftvGender = iftvGender;
    this.ivPortrait = ivPortrait;
    this.llAge = llAge;
    this.llContent = llContent;
    this.llLayout = llLayout;
    this.rlLayout = rlLayout;
    this.tvAge = tvAge;
    this.tvNumber = tvNumber;
    this.tvSure = tvSure;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOperateManagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOperateManagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params and the
    // addView below does the attaching. If attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_operate_manager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOperateManagerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported.
    String missingId;
    // A break from any check skips the return and lands on the throw, with missingId naming the
    // first view not found. For example, with iftvGender present and ivPortrait absent, the
    // message ends in "ivPortrait".
    missingId: {
      missingId = "iftvGender";
      IconFontTextView iftvGender = rootView.findViewById(R.id.iftvGender);
      if (iftvGender == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(R.id.ivPortrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "llAge";
      LinearLayout llAge = rootView.findViewById(R.id.llAge);
      if (llAge == null) {
        break missingId;
      }

      missingId = "llContent";
      LinearLayout llContent = rootView.findViewById(R.id.llContent);
      if (llContent == null) {
        break missingId;
      }

      missingId = "llLayout";
      LinearLayout llLayout = rootView.findViewById(R.id.llLayout);
      if (llLayout == null) {
        break missingId;
      }

      missingId = "rlLayout";
      RelativeLayout rlLayout = rootView.findViewById(R.id.rlLayout);
      if (rlLayout == null) {
        break missingId;
      }

      missingId = "tvAge";
      TextView tvAge = rootView.findViewById(R.id.tvAge);
      if (tvAge == null) {
        break missingId;
      }

      missingId = "tvNumber";
      TextView tvNumber = rootView.findViewById(R.id.tvNumber);
      if (tvNumber == null) {
        break missingId;
      }

      missingId = "tvSure";
      TextView tvSure = rootView.findViewById(R.id.tvSure);
      if (tvSure == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(R.id.tvUserName);
      if (tvUserName == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a RelativeLayout, even when all ten
      // children were found.
      return new LayoutOperateManagerItemBinding((RelativeLayout) rootView, iftvGender, ivPortrait,
          llAge, llContent, llLayout, rlLayout, tvAge, tvNumber, tvSure, tvUserName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
