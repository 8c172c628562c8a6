/*
 * Gives typed access to the views of the select_record_card_layout resource: an image, an inner
 * card layout, a RecyclerView and two text views. A caller either inflates the layout with an
 * inflate overload, which then calls bind, or binds a root it inflated itself. The views are
 * looked up once in bind and kept in final fields, so they stay tied to the one tree that getRoot
 * returns.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.recordbusiness.R;

public final class SelectRecordCardLayoutBinding implements ViewBinding {
  /**
   * bind casts the root it is given to RelativeLayout, so a layout with any other top element
   * fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivInterval;

  @NonNull
  public final RelativeLayout rlRecordCard;

  @NonNull
  public final RecyclerView rvCard;

  @NonNull
  public final TextView tvRecommendDes;

  @NonNull
  public final TextView tvRecordTitle;

  private SelectRecordCardLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivInterval, @NonNull RelativeLayout rlRecordCard,
      @NonNull RecyclerView rvCard, @NonNull TextView tvRecommendDes,
      @NonNull TextView tvRecordTitle) {
    this.rootView = rootView;
    this.ivInterval = ivInterval;
    this.rlRecordCard = rlRecordCard;
    this.rvCard = rvCard;
    this.tvRecommendDes = tvRecommendDes;
    this.tvRecordTitle = tvRecordTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectRecordCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no parent layout parameters. The caller decides where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectRecordCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but the inflater never attaches the root. When
    // attachToParent is true the root is added below, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.select_record_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectRecordCardLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    // findViewById searches the root and its descendants. The lookups run in field order and stop
    // at the first gap.
    missingId: {
      missingId = "ivInterval";
      ImageView ivInterval = rootView.findViewById(R.id.ivInterval);
      if (ivInterval == null) {
        break missingId;
      }

      missingId = "rlRecordCard";
      RelativeLayout rlRecordCard = rootView.findViewById(R.id.rlRecordCard);
      if (rlRecordCard == null) {
        break missingId;
      }

      missingId = "rvCard";
      RecyclerView rvCard = rootView.findViewById(R.id.rvCard);
      if (rvCard == null) {
        break missingId;
      }

      missingId = "tvRecommendDes";
      TextView tvRecommendDes = rootView.findViewById(R.id.tvRecommendDes);
      if (tvRecommendDes == null) {
        break missingId;
      }

      missingId = "tvRecordTitle";
      TextView tvRecordTitle = rootView.findViewById(R.id.tvRecordTitle);
      if (tvRecordTitle == null) {
        break missingId;
      }

      return new SelectRecordCardLayoutBinding((RelativeLayout) rootView, ivInterval, rlRecordCard,
          rvCard, tvRecommendDes, tvRecordTitle);
    }
    // missingId still holds the name set before the failed lookup, so at most one missing view is
    // reported per call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
