/*
 * Binds the dialog_sign_in layout to typed fields. inflate builds the view tree and passes its
 * root to bind. bind looks up sixteen child views by resource id and hands them, with the root, to
 * the private constructor: seven FrameLayouts fl1 to fl7, two IconFontTextView and seven TextView.
 * The binding holds no other state. getRoot returns the same root that bind received, and callers
 * reach the children through the public final fields.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class DialogSignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fl1;

  @NonNull
  public final FrameLayout fl2;

  @NonNull
  public final FrameLayout fl3;

  @NonNull
  public final FrameLayout fl4;

  @NonNull
  public final FrameLayout fl5;

  @NonNull
  public final FrameLayout fl6;

  @NonNull
  public final FrameLayout fl7;

  /**
   * Typed as IconFontTextView, so the view under R.id.iftClose must be of that class or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final IconFontTextView iftClose;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final IconFontTextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvCheckIn;

  @NonNull
  public final TextView tvDesc1;

  @NonNull
  public final TextView tvDesc2;

  @NonNull
  public final TextView tvDescSum;

  @NonNull
  public final TextView tvDoingTitle;

  /**
   * Parameters are positional and many share a type, so their order must match the argument list
   * in bind. Swapping two FrameLayouts or TextViews would compile and bind the wrong views.
   */
  private DialogSignInBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fl1,
      @NonNull FrameLayout fl2, @NonNull FrameLayout fl3, @NonNull FrameLayout fl4,
      @NonNull FrameLayout fl5, @NonNull FrameLayout fl6, @NonNull FrameLayout fl7,
      @NonNull IconFontTextView iftClose, @NonNull TextView textView2,
      @NonNull IconFontTextView textView3, @NonNull TextView textView4, @NonNull TextView tvCheckIn,
      @NonNull TextView tvDesc1, @NonNull TextView tvDesc2, @NonNull TextView tvDescSum,
      @NonNull TextView tvDoingTitle) {
    this.rootView = rootView;
    this.fl1 = fl1;
    this.fl2 = fl2;
    this.fl3 = fl3;
    this.fl4 = fl4;
    this.fl5 = fl5;
    this.fl6 = fl6;
    this.fl7 = fl7;
    this.iftClose = iftClose;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.tvCheckIn = tvCheckIn;
    this.tvDesc1 = tvDesc1;
    this.tvDesc2 = tvDesc2;
    this.tvDescSum = tvDescSum;
    this.tvDoingTitle = tvDoingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand below, while passing parent still lets layout
    // params come from it. With attachToParent true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignInBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each step records the resource id and field name before findViewById, which searches
    // rootView and its descendants. The first null result breaks out, leaving missingId naming
    // that view, and later views are not searched.
    missingId: {
      id = R.id.fl1;
      missingId = "fl1";
      FrameLayout fl1 = rootView.findViewById(id);
      if (fl1 == null) {
        break missingId;
      }

      id = R.id.fl2;
      missingId = "fl2";
      FrameLayout fl2 = rootView.findViewById(id);
      if (fl2 == null) {
        break missingId;
      }

      id = R.id.fl3;
      missingId = "fl3";
      FrameLayout fl3 = rootView.findViewById(id);
      if (fl3 == null) {
        break missingId;
      }

      id = R.id.fl4;
      missingId = "fl4";
      FrameLayout fl4 = rootView.findViewById(id);
      if (fl4 == null) {
        break missingId;
      }

      id = R.id.fl5;
      missingId = "fl5";
      FrameLayout fl5 = rootView.findViewById(id);
      if (fl5 == null) {
        break missingId;
      }

      id = R.id.fl6;
      missingId = "fl6";
      FrameLayout fl6 = rootView.findViewById(id);
      if (fl6 == null) {
        break missingId;
      }

      id = R.id.fl7;
      missingId = "fl7";
      FrameLayout fl7 = rootView.findViewById(id);
      if (fl7 == null) {
        break missingId;
      }

      id = R.id.iftClose;
      missingId = "iftClose";
      IconFontTextView iftClose = rootView.findViewById(id);
      if (iftClose == null) {
        break missingId;
      }

      id = R.id.textView2;
      missingId = "textView2";
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      missingId = "textView3";
      IconFontTextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      missingId = "textView4";
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.tvCheckIn;
      missingId = "tvCheckIn";
      TextView tvCheckIn = rootView.findViewById(id);
      if (tvCheckIn == null) {
        break missingId;
      }

      // The message uses the field name, not the resource name. If R.id.tv_desc_1 is absent, the
      // exception reads "Missing required view with ID: tvDesc1".
      id = R.id.tv_desc_1;
      missingId = "tvDesc1";
      TextView tvDesc1 = rootView.findViewById(id);
      if (tvDesc1 == null) {
        break missingId;
      }

      id = R.id.tv_desc_2;
      missingId = "tvDesc2";
      TextView tvDesc2 = rootView.findViewById(id);
      if (tvDesc2 == null) {
        break missingId;
      }

      id = R.id.tv_desc_sum;
      missingId = "tvDescSum";
      TextView tvDescSum = rootView.findViewById(id);
      if (tvDescSum == null) {
        break missingId;
      }

      id = R.id.tv_doing_title;
      missingId = "tvDoingTitle";
      TextView tvDoingTitle = rootView.findViewById(id);
      if (tvDoingTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed, and the cast requires the layout's root to
      // be a ConstraintLayout.
      return new DialogSignInBinding((ConstraintLayout) rootView, fl1, fl2, fl3, fl4, fl5, fl6, fl7,
          iftClose, textView2, textView3, textView4, tvCheckIn, tvDesc1, tvDesc2, tvDescSum,
          tvDoingTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
