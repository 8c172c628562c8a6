/*
 * Holds typed references to the views of the activity_common_report_user layout, whose root is a
 * ConstraintLayout. inflate inflates the layout unattached and adds it to the parent only when
 * asked. bind then looks up the seven child views by id in a fixed order. A missing view aborts
 * with a NullPointerException that names the first one not found.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.live.R;

public final class ActivityCommonReportUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CustomEditText etDetail;

  @NonNull
  public final LinearLayout llyAccusations;

  @NonNull
  public final RelativeLayout rlOtherReason;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final IconFontTextView tvReturn;

  private ActivityCommonReportUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CustomEditText etDetail,
      @NonNull LinearLayout llyAccusations, @NonNull RelativeLayout rlOtherReason,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvReport,
      @NonNull IconFontTextView tvReturn) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.etDetail = etDetail;
    this.llyAccusations = llyAccusations;
    this.rlOtherReason = rlOtherReason;
    this.rlTitle = rlTitle;
    this.tvReport = tvReport;
    this.tvReturn = tvReturn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view given to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityCommonReportUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonReportUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honored by a manual addView rather than by the inflater. A null parent
    // with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.activity_common_report_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonReportUserBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // missingId is set to the Java field name, not the resource name. For example, a missing
    // lly_accusations view is reported as "llyAccusations".
    missingId: {
      id = R.id.clContent;
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.etDetail;
      missingId = "etDetail";
      CustomEditText etDetail = rootView.findViewById(id);
      if (etDetail == null) {
        break missingId;
      }

      // Resource ids here use underscores, while the fields use camel case; both must be changed
      // together if the layout ids are renamed.
      id = R.id.lly_accusations;
      missingId = "llyAccusations";
      LinearLayout llyAccusations = rootView.findViewById(id);
      if (llyAccusations == null) {
        break missingId;
      }

      id = R.id.rl_other_reason;
      missingId = "rlOtherReason";
      RelativeLayout rlOtherReason = rootView.findViewById(id);
      if (rlOtherReason == null) {
        break missingId;
      }

      id = R.id.rl_title;
      missingId = "rlTitle";
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_report;
      missingId = "tvReport";
      TextView tvReport = rootView.findViewById(id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tv_return;
      missingId = "tvReturn";
      IconFontTextView tvReturn = rootView.findViewById(id);
      if (tvReturn == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree with another root type throws
      // ClassCastException after all the lookups succeed.
      return new ActivityCommonReportUserBinding((ConstraintLayout) rootView, clContent, etDetail,
          llyAccusations, rlOtherReason, rlTitle, tvReport, tvReturn);
    }
    // Reached only when a lookup breaks out of the block, naming the first missing view in lookup
    // order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
