/*
 * Binds the views of activity_answer_group_question_layout to typed fields: a CommonButton, an
 * EditText, two IconFontTextViews, two TextViews and two nested ConstraintLayouts under a
 * ConstraintLayout root. inflate creates the tree, and bind checks the eight required ids in
 * order. It returns a binding or throws a NullPointerException that names the first missing id.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.im.R;

public final class ActivityAnswerGroupQuestionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnSend;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final IconFontTextView iftReturn;

  @NonNull
  public final IconFontTextView ifvQuestion;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvTips;

  /**
   * Private, so bind is the only caller, and it passes only views it has already checked for null.
   */
  private ActivityAnswerGroupQuestionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnSend, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clTitle, @NonNull EditText etContent,
      @NonNull IconFontTextView iftReturn, @NonNull IconFontTextView ifvQuestion,
      @NonNull TextView tvQuestion, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.clContent = clContent;
    this.clTitle = clTitle;
    this.etContent = etContent;
    this.iftReturn = iftReturn;
    this.ifvQuestion = ifvQuestion;
    this.tvQuestion = tvQuestion;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnswerGroupQuestionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root is not attached, and no parent shapes its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnswerGroupQuestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attaching is requested, addView below does it, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_answer_group_question_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnswerGroupQuestionLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    String missingId;
    // All eight lookups follow the same steps: record the id name, look the view up, and break out
    // on null so the exception below carries that name.
    missingId: {
      missingId = "btnSend";
      CommonButton btnSend = rootView.findViewById(R.id.btnSend);
      if (btnSend == null) {
        break missingId;
      }

      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "clTitle";
      ConstraintLayout clTitle = rootView.findViewById(R.id.clTitle);
      if (clTitle == null) {
        break missingId;
      }

      missingId = "etContent";
      EditText etContent = rootView.findViewById(R.id.etContent);
      if (etContent == null) {
        break missingId;
      }

      missingId = "iftReturn";
      IconFontTextView iftReturn = rootView.findViewById(R.id.iftReturn);
      if (iftReturn == null) {
        break missingId;
      }

      missingId = "ifvQuestion";
      IconFontTextView ifvQuestion = rootView.findViewById(R.id.ifvQuestion);
      if (ifvQuestion == null) {
        break missingId;
      }

      missingId = "tvQuestion";
      TextView tvQuestion = rootView.findViewById(R.id.tvQuestion);
      if (tvQuestion == null) {
        break missingId;
      }

      missingId = "tvTips";
      TextView tvTips = rootView.findViewById(R.id.tvTips);
      if (tvTips == null) {
        break missingId;
      }

      // Needs a ConstraintLayout as the layout root; any other root type makes this cast throw
      // ClassCastException.
      return new ActivityAnswerGroupQuestionLayoutBinding((ConstraintLayout) rootView, btnSend,
          clContent, clTitle, etContent, iftReturn, ifvQuestion, tvQuestion, tvTips);
    }
    // Only reached by a break; for example, a missing etContent gives "Missing required view with
    // ID: etContent".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
