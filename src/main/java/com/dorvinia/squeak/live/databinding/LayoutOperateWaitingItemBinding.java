/*
 * Gives typed access to the views of R.layout.layout_operate_waiting_item, in the same
 * inflate-then-bind pattern as the manager item, with one extra view, flWealthLevel. bind checks
 * eleven child views in a fixed order, and only when all of them are found does it build an
 * instance through the private constructor. A missing view ends binding with a
 * NullPointerException that names it, so a caller holding an instance can use any public field
 * without a null check.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutOperateWaitingItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flWealthLevel;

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

  /**
   * Reached only from bind, so every argument has already been found and null-checked.
   */
  private LayoutOperateWaitingItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flWealthLevel, @NonNull IconFontTextView iftvGender,
      @NonNull ImageView ivPortrait, @NonNull LinearLayout llAge, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llLayout, @NonNull RelativeLayout rlLayout, @NonNull TextView tvAge,
      @NonNull TextView tvNumber, @NonNull TextView tvSure, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.flWealthLevel = flWealthLevel;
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
  public static LayoutOperateWaitingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOperateWaitingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only provides layout params, and
    // attaching happens through the explicit addView. Calling with attachToParent true and a null
    // parent makes parent.addView throw NullPointerException.
    View root = inflater.inflate(R.layout.layout_operate_waiting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOperateWaitingItemBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported.
    String missingId;
    // missingId is set just before each lookup, so after a break it still names the view that
    // failed. flWealthLevel is checked first, so a root lacking both flWealthLevel and tvAge
    // reports "flWealthLevel".
    missingId: {
      missingId = "flWealthLevel";
      FrameLayout flWealthLevel = rootView.findViewById(R.id.flWealthLevel);
      if (flWealthLevel == null) {
        break missingId;
      }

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

      // The cast to RelativeLayout runs only after all eleven lookups succeed, and it throws
      // ClassCastException if the root has another type.
      return new LayoutOperateWaitingItemBinding((RelativeLayout) rootView, flWealthLevel,
          iftvGender, ivPortrait, llAge, llContent, llLayout, rlLayout, tvAge, tvNumber, tvSure,
          tvUserName);
    }
    // Reached only by a break out of the labeled block, because a full set of views returns above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
