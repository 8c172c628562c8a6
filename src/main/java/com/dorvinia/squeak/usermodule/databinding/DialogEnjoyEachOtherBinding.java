/*
 * Gives typed access to the nine child views of the dialog_enjoy_each_other layout beneath its
 * ConstraintLayout root. These cover a centre guideline, two header images, four text views, an
 * icon-font message glyph and a plain View named vGotoChat. inflate creates the tree, optionally
 * adds it to a parent and hands it to bind. bind looks each child up by id, stops and throws at
 * the first absent one, and otherwise builds the holder through the private constructor. Because
 * construction happens only after all nine lookups succeed, code using the binding can read any
 * field without null checks.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class DialogEnjoyEachOtherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final IconFontTextView iftMsg;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivHeaderCenterPairResult;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvLater;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final View vGotoChat;

  private DialogEnjoyEachOtherBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineCenter, @NonNull IconFontTextView iftMsg,
      @NonNull ImageView ivHeader, @NonNull ImageView ivHeaderCenterPairResult,
      @NonNull TextView textView, @NonNull TextView tvLater, @NonNull TextView tvMsg,
      @NonNull TextView tvSubTitle, @NonNull View vGotoChat) {
    this.rootView = rootView;
    this.guidelineCenter = guidelineCenter;
    this.iftMsg = iftMsg;
    this.ivHeader = ivHeader;
    this.ivHeaderCenterPairResult = ivHeaderCenterPairResult;
    this.textView = textView;
    this.tvLater = tvLater;
    this.tvMsg = tvMsg;
    this.tvSubTitle = tvSubTitle;
    this.vGotoChat = vGotoChat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnjoyEachOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnjoyEachOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_enjoy_each_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnjoyEachOtherBinding bind(@NonNull View rootView) {
    // Holds the field name of the first view that is not found.
    String missingId;
    missingId: {
      missingId = "guidelineCenter";
      // A Guideline only serves as an anchor for other views' constraints, yet it is still
      // required here. A layout variant that drops it fails binding even if every visible view is
      // present.
      Guideline guidelineCenter = rootView.findViewById(R.id.guidelineCenter);
      if (guidelineCenter == null) {
        break missingId;
      }

      missingId = "iftMsg";
      IconFontTextView iftMsg = rootView.findViewById(R.id.iftMsg);
      if (iftMsg == null) {
        break missingId;
      }

      missingId = "ivHeader";
      ImageView ivHeader = rootView.findViewById(R.id.ivHeader);
      if (ivHeader == null) {
        break missingId;
      }

      missingId = "ivHeaderCenterPairResult";
      // Field names drop the underscores from ids, so R.id.ivHeader_center_pair_result maps to
      // ivHeaderCenterPairResult. When this error appears, search the layout for the id, not for
      // the field name.
      ImageView ivHeaderCenterPairResult = rootView.findViewById(R.id.ivHeader_center_pair_result);
      if (ivHeaderCenterPairResult == null) {
        break missingId;
      }

      missingId = "textView";
      TextView textView = rootView.findViewById(R.id.textView);
      if (textView == null) {
        break missingId;
      }

      missingId = "tvLater";
      TextView tvLater = rootView.findViewById(R.id.tvLater);
      if (tvLater == null) {
        break missingId;
      }

      missingId = "tvMsg";
      TextView tvMsg = rootView.findViewById(R.id.tvMsg);
      if (tvMsg == null) {
        break missingId;
      }

      missingId = "tvSubTitle";
      TextView tvSubTitle = rootView.findViewById(R.id.tvSubTitle);
      if (tvSubTitle == null) {
        break missingId;
      }

      missingId = "vGotoChat";
      // vGotoChat is typed as a plain View, so any widget carrying this id satisfies the lookup.
      // Callers get only View methods, such as click listeners, without a cast.
      View vGotoChat = rootView.findViewById(R.id.vGotoChat);
      if (vGotoChat == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several are TextView, so swapping
      // two of them would compile yet bind the wrong views.
      return new DialogEnjoyEachOtherBinding((ConstraintLayout) rootView, guidelineCenter, iftMsg,
          ivHeader, ivHeaderCenterPairResult, textView, tvLater, tvMsg, tvSubTitle, vGotoChat);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
