/*
 * Binds the item_im_public_entrance_list layout, whose root is a SwipeLayout, to fifteen typed
 * child references. inflate builds the tree from the resource and passes its root to bind. bind
 * resolves each id in a fixed order. It either builds the binding with all sixteen references,
 * root included, or throws, naming the first field it could not fill. Callers may also call bind
 * directly on a view they inflated themselves, as long as it is this layout's root.
 */
package com.dorvinia.squeak.im.databinding;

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

import com.daimajia.swipe.SwipeLayout;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.PressableAlphaEffectFrameLayout;
import com.dorvinia.squeak.im.R;

public final class ItemImPublicEntranceListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as SwipeLayout so callers need no cast.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final LinearLayout clStatus;

  @NonNull
  public final PressableAlphaEffectFrameLayout flDelete;

  @NonNull
  public final IconFontTextView iftvDelete;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final ImageView ivPortraitUser1;

  @NonNull
  public final ImageView ivPortraitUser2;

  @NonNull
  public final View lineDivider;

  @NonNull
  public final ConstraintLayout rlContent;

  @NonNull
  public final ConstraintLayout rlPortraitUser;

  /**
   * findViewById also tests the view it is called on, so this field refers to the root itself if
   * the root carries the swLayout id.
   */
  @NonNull
  public final SwipeLayout swLayout;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvSureToDelete;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  /**
   * Declared as a TextView, so the layout must give v_red_dot to a TextView or a subclass;
   * otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextView vRedDot;

  private ItemImPublicEntranceListBinding(@NonNull SwipeLayout rootView,
      @NonNull LinearLayout clStatus, @NonNull PressableAlphaEffectFrameLayout flDelete,
      @NonNull IconFontTextView iftvDelete, @NonNull ImageView ivPortrait,
      @NonNull ImageView ivPortraitUser1, @NonNull ImageView ivPortraitUser2,
      @NonNull View lineDivider, @NonNull ConstraintLayout rlContent,
      @NonNull ConstraintLayout rlPortraitUser, @NonNull SwipeLayout swLayout,
      @NonNull TextView tvExtra, @NonNull TextView tvSureToDelete, @NonNull TextView tvTime,
      @NonNull TextView tvUserName, @NonNull TextView vRedDot) {
    this.rootView = rootView;
    this.clStatus = clStatus;
    this.flDelete = flDelete;
    this.iftvDelete = iftvDelete;
    this.ivPortrait = ivPortrait;
    this.ivPortraitUser1 = ivPortraitUser1;
    this.ivPortraitUser2 = ivPortraitUser2;
    this.lineDivider = lineDivider;
    this.rlContent = rlContent;
    this.rlPortraitUser = rlPortraitUser;
    this.swLayout = swLayout;
    this.tvExtra = tvExtra;
    this.tvSureToDelete = tvSureToDelete;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
    this.vRedDot = vRedDot;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImPublicEntranceListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params for the root, so its layout_
    // attributes from the resource are dropped; a later addView without params falls back to the
    // parent's defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImPublicEntranceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching because attachToRoot true would make inflate return the
    // parent rather than the SwipeLayout that bind casts; parent is still used for layout params,
    // and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_im_public_entrance_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImPublicEntranceListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "clStatus";
      LinearLayout clStatus = rootView.findViewById(R.id.clStatus);
      if (clStatus == null) {
        break missingId;
      }

      missingId = "flDelete";
      PressableAlphaEffectFrameLayout flDelete = rootView.findViewById(R.id.flDelete);
      if (flDelete == null) {
        break missingId;
      }

      missingId = "iftvDelete";
      // Field names and resource ids differ here: if R.id.iftv_delete is absent, the message reads
      // "Missing required view with ID: iftvDelete", giving the field name, not the resource name.
      IconFontTextView iftvDelete = rootView.findViewById(R.id.iftv_delete);
      if (iftvDelete == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(R.id.iv_portrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "ivPortraitUser1";
      ImageView ivPortraitUser1 = rootView.findViewById(R.id.iv_portrait_user1);
      if (ivPortraitUser1 == null) {
        break missingId;
      }

      missingId = "ivPortraitUser2";
      ImageView ivPortraitUser2 = rootView.findViewById(R.id.iv_portrait_user2);
      if (ivPortraitUser2 == null) {
        break missingId;
      }

      missingId = "lineDivider";
      View lineDivider = rootView.findViewById(R.id.line_divider);
      if (lineDivider == null) {
        break missingId;
      }

      missingId = "rlContent";
      ConstraintLayout rlContent = rootView.findViewById(R.id.rl_content);
      if (rlContent == null) {
        break missingId;
      }

      missingId = "rlPortraitUser";
      ConstraintLayout rlPortraitUser = rootView.findViewById(R.id.rl_portrait_user);
      if (rlPortraitUser == null) {
        break missingId;
      }

      missingId = "swLayout";
      SwipeLayout swLayout = rootView.findViewById(R.id.swLayout);
      if (swLayout == null) {
        break missingId;
      }

      missingId = "tvExtra";
      TextView tvExtra = rootView.findViewById(R.id.tv_extra);
      if (tvExtra == null) {
        break missingId;
      }

      missingId = "tvSureToDelete";
      TextView tvSureToDelete = rootView.findViewById(R.id.tv_sure_to_delete);
      if (tvSureToDelete == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(R.id.tv_user_name);
      if (tvUserName == null) {
        break missingId;
      }

      missingId = "vRedDot";
      TextView vRedDot = rootView.findViewById(R.id.v_red_dot);
      if (vRedDot == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view; the cast assumes rootView is a
      // SwipeLayout, which holds when it came from inflate with this layout.
      return new ItemImPublicEntranceListBinding((SwipeLayout) rootView, clStatus, flDelete,
          iftvDelete, ivPortrait, ivPortraitUser1, ivPortraitUser2, lineDivider, rlContent,
          rlPortraitUser, swLayout, tvExtra, tvSureToDelete, tvTime, tvUserName, vRedDot);
    }
    // missingId holds the name assigned just before the failing lookup, so when several views are
    // absent only the earliest in this order, starting at clStatus, is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
