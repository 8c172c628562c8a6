/*
 * Holds typed references to the twenty-five child views of the performance layout resource, which
 * are buttons, CustomEditText inputs, TextViews and one IconFontTextView, beside a
 * ConstraintLayout root. Instances come from inflate, which inflates the resource and forwards its
 * root to bind, or from calling bind directly on a root that is already inflated. bind looks up
 * each child by id in a fixed order and either passes all of them to the private constructor or
 * throws on the first one that is missing. As a result, every public field of a returned binding
 * refers to a view found under that root.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.im.R;

public final class ActivityPerformanceBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the view handed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final Button btnSendHz;

  /**
   * Resolved from the resource id cancel_Btn, which is a different id from the one behind
   * btnCancel, so the two fields refer to separate buttons.
   */
  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final CustomEditText etCount;

  @NonNull
  public final CustomEditText etTId;

  @NonNull
  public final CustomEditText etTargetIds;

  @NonNull
  public final CustomEditText etTime;

  @NonNull
  public final CustomEditText etTotal;

  @NonNull
  public final TextView failTagTv;

  @NonNull
  public final TextView failTv;

  @NonNull
  public final IconFontTextView iftvExit;

  /**
   * Declared as TextView, so bind requires the views with ids line and line2 to be TextViews or
   * subclasses of it.
   */
  @NonNull
  public final TextView line;

  @NonNull
  public final TextView line2;

  @NonNull
  public final Button sendBtn1;

  @NonNull
  public final TextView successTagTv;

  @NonNull
  public final TextView successTv;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final TextView totalTagTv;

  @NonNull
  public final TextView totalTv;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvSendStatus;

  @NonNull
  public final TextView tvTargetIds;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTotal;

  /**
   * Parameters follow the same order as the lookups in bind and the argument list there. Because
   * several have the same type, such as the five CustomEditText and many TextView parameters, a
   * reordering would still compile while assigning views to the wrong fields.
   */
  private ActivityPerformanceBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSend, @NonNull Button btnSendHz, @NonNull Button cancelBtn,
      @NonNull CustomEditText etCount, @NonNull CustomEditText etTId,
      @NonNull CustomEditText etTargetIds, @NonNull CustomEditText etTime,
      @NonNull CustomEditText etTotal, @NonNull TextView failTagTv, @NonNull TextView failTv,
      @NonNull IconFontTextView iftvExit, @NonNull TextView line, @NonNull TextView line2,
      @NonNull Button sendBtn1, @NonNull TextView successTagTv, @NonNull TextView successTv,
      @NonNull TextView tipsTv, @NonNull TextView totalTagTv, @NonNull TextView totalTv,
      @NonNull TextView tvCount, @NonNull TextView tvSendStatus, @NonNull TextView tvTargetIds,
      @NonNull TextView tvTime, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSend = btnSend;
    this.btnSendHz = btnSendHz;
    this.cancelBtn = cancelBtn;
    this.etCount = etCount;
    this.etTId = etTId;
    this.etTargetIds = etTargetIds;
    this.etTime = etTime;
    this.etTotal = etTotal;
    this.failTagTv = failTagTv;
    this.failTv = failTv;
    this.iftvExit = iftvExit;
    this.line = line;
    this.line2 = line2;
    this.sendBtn1 = sendBtn1;
    this.successTagTv = successTagTv;
    this.successTv = successTv;
    this.tipsTv = tipsTv;
    this.totalTagTv = totalTagTv;
    this.totalTv = totalTv;
    this.tvCount = tvCount;
    this.tvSendStatus = tvSendStatus;
    this.tvTargetIds = tvTargetIds;
    this.tvTime = tvTime;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPerformanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root's layout_* attributes from the resource
    // are not applied until the caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the manual addView below does the attaching. When
    // attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_performance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPerformanceBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Any lookup that comes back null records the field's name and breaks to the throw after this
    // block. The remaining lookups are skipped, so at most one missing view is reported per call.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        missingId = "btnCancel";
        break missingId;
      }

      id = R.id.btnSend;
      Button btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        missingId = "btnSend";
        break missingId;
      }

      id = R.id.btnSendHz;
      Button btnSendHz = rootView.findViewById(id);
      if (btnSendHz == null) {
        missingId = "btnSendHz";
        break missingId;
      }

      // The resource id and the field name differ here (cancel_Btn against cancelBtn), as they do
      // for the snake_case ids below, such as fail_tag_tv against failTagTv. The error message
      // always carries the field name.
      id = R.id.cancel_Btn;
      Button cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        missingId = "cancelBtn";
        break missingId;
      }

      id = R.id.etCount;
      CustomEditText etCount = rootView.findViewById(id);
      if (etCount == null) {
        missingId = "etCount";
        break missingId;
      }

      id = R.id.etTId;
      CustomEditText etTId = rootView.findViewById(id);
      if (etTId == null) {
        missingId = "etTId";
        break missingId;
      }

      id = R.id.etTargetIds;
      CustomEditText etTargetIds = rootView.findViewById(id);
      if (etTargetIds == null) {
        missingId = "etTargetIds";
        break missingId;
      }

      id = R.id.etTime;
      CustomEditText etTime = rootView.findViewById(id);
      if (etTime == null) {
        missingId = "etTime";
        break missingId;
      }

      id = R.id.etTotal;
      CustomEditText etTotal = rootView.findViewById(id);
      if (etTotal == null) {
        missingId = "etTotal";
        break missingId;
      }

      id = R.id.fail_tag_tv;
      TextView failTagTv = rootView.findViewById(id);
      if (failTagTv == null) {
        missingId = "failTagTv";
        break missingId;
      }

      id = R.id.fail_tv;
      TextView failTv = rootView.findViewById(id);
      if (failTv == null) {
        missingId = "failTv";
        break missingId;
      }

      id = R.id.iftvExit;
      IconFontTextView iftvExit = rootView.findViewById(id);
      if (iftvExit == null) {
        missingId = "iftvExit";
        break missingId;
      }

      id = R.id.line;
      TextView line = rootView.findViewById(id);
      if (line == null) {
        missingId = "line";
        break missingId;
      }

      id = R.id.line2;
      TextView line2 = rootView.findViewById(id);
      if (line2 == null) {
        missingId = "line2";
        break missingId;
      }

      // findViewById searches the whole subtree under rootView, so a view nested inside any child
      // container still resolves.
      id = R.id.sendBtn1;
      Button sendBtn1 = rootView.findViewById(id);
      if (sendBtn1 == null) {
        missingId = "sendBtn1";
        break missingId;
      }

      id = R.id.success_tag_tv;
      TextView successTagTv = rootView.findViewById(id);
      if (successTagTv == null) {
        missingId = "successTagTv";
        break missingId;
      }

      id = R.id.success_tv;
      TextView successTv = rootView.findViewById(id);
      if (successTv == null) {
        missingId = "successTv";
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = rootView.findViewById(id);
      if (tipsTv == null) {
        missingId = "tipsTv";
        break missingId;
      }

      id = R.id.total_tag_tv;
      TextView totalTagTv = rootView.findViewById(id);
      if (totalTagTv == null) {
        missingId = "totalTagTv";
        break missingId;
      }

      id = R.id.total_tv;
      TextView totalTv = rootView.findViewById(id);
      if (totalTv == null) {
        missingId = "totalTv";
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        missingId = "tvCount";
        break missingId;
      }

      id = R.id.tvSendStatus;
      TextView tvSendStatus = rootView.findViewById(id);
      if (tvSendStatus == null) {
        missingId = "tvSendStatus";
        break missingId;
      }

      id = R.id.tvTargetIds;
      TextView tvTargetIds = rootView.findViewById(id);
      if (tvTargetIds == null) {
        missingId = "tvTargetIds";
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        missingId = "tvTime";
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = rootView.findViewById(id);
      if (tvTotal == null) {
        missingId = "tvTotal";
        break missingId;
      }

      // Runs only after all twenty-five lookups returned non-null. The cast throws
      // ClassCastException if the inflated root is not a ConstraintLayout.
      return new ActivityPerformanceBinding((ConstraintLayout) rootView, btnCancel, btnSend,
          btnSendHz, cancelBtn, etCount, etTId, etTargetIds, etTime, etTotal, failTagTv, failTv,
          iftvExit, line, line2, sendBtn1, successTagTv, successTv, tipsTv, totalTagTv, totalTv,
          tvCount, tvSendStatus, tvTargetIds, tvTime, tvTotal);
    }
    // For example, a layout without total_tv produces "Missing required view with ID: totalTv", as
    // long as every view checked before it was found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
