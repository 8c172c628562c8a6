/*
 * Ties the activity_buy_record layout to typed fields for a return icon, a record list and a
 * record label. inflate inflates the layout and passes its root to bind. bind looks up the three
 * IDs in order and builds the binding only when all of them are found; getRoot then returns the
 * ConstraintLayout root.
 */
package com.elvofen.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvofen.pay.R;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;

public final class ActivityBuyRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftvReturn;

  @NonNull
  public final RecyclerView rvRecord;

  @NonNull
  public final TextView tvRecord;

  private ActivityBuyRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftvReturn, @NonNull RecyclerView rvRecord,
      @NonNull TextView tvRecord) {
    this.rootView = rootView;
    this.iftvReturn = iftvReturn;
    this.rvRecord = rvRecord;
    this.tvRecord = tvRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply the root's layout params
    // without adding it, and the add happens below only when asked, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_buy_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyRecordBinding bind(@NonNull View rootView) {
    String missingId;
    // Each step stores its field name before its lookup, so a break leaves missingId naming the
    // first view that was not found; for example, a layout without rvRecord fails with "Missing
    // required view with ID: rvRecord" and tvRecord is never searched.
    missingId: {
      missingId = "iftvReturn";
      IconFontTextView iftvReturn = rootView.findViewById(R.id.iftvReturn);
      if (iftvReturn == null) {
        break missingId;
      }

      missingId = "rvRecord";
      RecyclerView rvRecord = rootView.findViewById(R.id.rvRecord);
      if (rvRecord == null) {
        break missingId;
      }

      missingId = "tvRecord";
      TextView tvRecord = rootView.findViewById(R.id.tvRecord);
      if (tvRecord == null) {
        break missingId;
      }

      return new ActivityBuyRecordBinding((ConstraintLayout) rootView, iftvReturn, rvRecord,
          tvRecord);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
