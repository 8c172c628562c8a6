/*
 * Binds a record item layout: a RelativeLayout root with a nested RelativeLayout and three
 * TextViews, exposed as final fields. The inflate overloads feed the root into bind. bind resolves
 * the four IDs in order and throws a NullPointerException naming the first missing one, so a
 * returned binding has no null fields. getRoot returns the outer RelativeLayout.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class ItemBuyRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Resolved by rl_content. It is a different view from the root returned by getRoot unless the
   * root itself carries that ID, since findViewById also checks the view it is called on.
   */
  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvTime;

  private ItemBuyRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlContent, @NonNull TextView tvCount, @NonNull TextView tvRecord,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.rlContent = rlContent;
    this.tvCount = tvCount;
    this.tvRecord = tvRecord;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuyRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the item has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. addView does it only when asked, and a null parent
    // then throws NullPointerException.
    View root = inflater.inflate(R.layout.item_buy_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuyRecordBinding bind(@NonNull View rootView) {
    String missingId;
    // The four lookups run from rl_content to tvTime, and the block exits at the first null. If
    // tvRecord is missing, the message is "Missing required view with ID: tvRecord", and tvTime is
    // not searched.
    missingId: {
      RelativeLayout rlContent = rootView.findViewById(R.id.rl_content);
      if (rlContent == null) {
        missingId = "rlContent";
        break missingId;
      }
      TextView tvCount = rootView.findViewById(R.id.tvCount);
      if (tvCount == null) {
        missingId = "tvCount";
        break missingId;
      }
      TextView tvRecord = rootView.findViewById(R.id.tvRecord);
      if (tvRecord == null) {
        missingId = "tvRecord";
        break missingId;
      }
      TextView tvTime = rootView.findViewById(R.id.tvTime);
      if (tvTime == null) {
        missingId = "tvTime";
        break missingId;
      }
      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemBuyRecordBinding((RelativeLayout) rootView, rlContent, tvCount, tvRecord,
          tvTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
