/*
 * Gives typed access to the dialog_1v1_guide layout: a ConstraintLayout root and six required
 * TextViews. inflate passes the inflated root to bind, which finds each TextView by ID in field
 * order. bind then builds the instance through the private constructor, or throws a
 * NullPointerException naming the first absent one.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.pair.R;

public final class Dialog1v1GuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field names match the resource IDs exactly in this layout, so the name in a missing-view
   * message is also the ID used in the layout, for example textView2 for R.id.textView2.
   */
  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller and supplies all six views non-null.
   */
  private Dialog1v1GuideBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView tvSure, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Dialog1v1GuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Dialog1v1GuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than parent; parent must be
    // non-null when attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_1v1_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Dialog1v1GuideBinding bind(@NonNull View rootView) {
    // Each step records the name of the view it looks up, so a missing one can be reported.
    String missingId;
    // A failed lookup breaks out of the labeled block to the throw; otherwise the block always
    // ends in the return.
    missingId: {
      missingId = "textView2";
      TextView textView2 = (TextView) rootView.findViewById(R.id.textView2);
      if (textView2 == null) {
        break missingId;
      }

      missingId = "textView3";
      TextView textView3 = (TextView) rootView.findViewById(R.id.textView3);
      if (textView3 == null) {
        break missingId;
      }

      missingId = "textView4";
      TextView textView4 = (TextView) rootView.findViewById(R.id.textView4);
      if (textView4 == null) {
        break missingId;
      }

      missingId = "textView5";
      TextView textView5 = (TextView) rootView.findViewById(R.id.textView5);
      if (textView5 == null) {
        break missingId;
      }

      missingId = "tvSure";
      TextView tvSure = (TextView) rootView.findViewById(R.id.tvSure);
      if (tvSure == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all six children were found.
      return new Dialog1v1GuideBinding((ConstraintLayout) rootView, textView2, textView3, textView4,
          textView5, tvSure, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
