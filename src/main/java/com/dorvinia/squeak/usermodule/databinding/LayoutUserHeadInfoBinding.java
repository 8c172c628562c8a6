/*
 * Gives typed references to the eight child views of a header info layout whose views are inflated
 * straight into a caller-supplied parent rather than under a root of their own. inflate adds the
 * layout's views to the parent and then binds against that parent, so the parent becomes the
 * binding's root. bind looks up each child in a fixed order and fails on the first one absent.
 * Because the root is kept as a plain View with no cast, any container holding these IDs can be
 * bound.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class LayoutUserHeadInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clHeadInfo;

  @NonNull
  public final ImageView ivMood;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final Barrier nameRightBa;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final IconFontTextView tvShareMore;

  @NonNull
  public final TextView tvStatus;

  private LayoutUserHeadInfoBinding(@NonNull View rootView, @NonNull ConstraintLayout clHeadInfo,
      @NonNull ImageView ivMood, @NonNull ImageView ivPortrait, @NonNull ImageView ivStatus,
      @NonNull Barrier nameRightBa, @NonNull TextView tvNickName,
      @NonNull IconFontTextView tvShareMore, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.clHeadInfo = clHeadInfo;
    this.ivMood = ivMood;
    this.ivPortrait = ivPortrait;
    this.ivStatus = ivStatus;
    this.nameRightBa = nameRightBa;
    this.tvNickName = tvNickName;
    this.tvShareMore = tvShareMore;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this two-argument inflate exists, because the layout's views need a parent to live in.
   * There is no variant that returns a detached tree.
   */
  @NonNull
  public static LayoutUserHeadInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks for null explicitly despite the @NonNull annotation, so a null parent fails here with
    // the message parent rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent.
    inflater.inflate(R.layout.layout_user_head_info, parent);
    // Binds against parent, not against a returned child, so getRoot() later returns the caller's
    // parent. If parent already holds another view with one of these IDs, findViewById may return
    // that view instead of the newly inflated one.
    return bind(parent);
  }

  @NonNull
  public static LayoutUserHeadInfoBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its field name.
    int id;
    String missingName;
    missingId: {
      id = R.id.clHeadInfo;
      missingName = "clHeadInfo";
      ConstraintLayout clHeadInfo = rootView.findViewById(id);
      if (clHeadInfo == null) {
        break missingId;
      }

      id = R.id.ivMood;
      missingName = "ivMood";
      ImageView ivMood = rootView.findViewById(id);
      if (ivMood == null) {
        break missingId;
      }

      id = R.id.ivPortrait;
      missingName = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      missingName = "ivStatus";
      ImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      // The resource ID uses underscores while the error reports the field name, so a missing
      // name_right_ba is reported as nameRightBa.
      id = R.id.name_right_ba;
      missingName = "nameRightBa";
      Barrier nameRightBa = rootView.findViewById(id);
      if (nameRightBa == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      missingName = "tvNickName";
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_share_more;
      missingName = "tvShareMore";
      IconFontTextView tvShareMore = rootView.findViewById(id);
      if (tvShareMore == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      missingName = "tvStatus";
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // No cast is needed here, since rootView is stored as a plain View.
      return new LayoutUserHeadInfoBinding(rootView, clHeadInfo, ivMood, ivPortrait, ivStatus,
          nameRightBa, tvNickName, tvShareMore, tvStatus);
    }
    // Reached only through a break. If ivPortrait is missing, for instance, ivStatus and the later
    // views are not looked up, and the message ends with ivPortrait.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
