/*
 * Binds R.layout.activity_receive_email_code to a ConstraintLayout root and nine required child
 * views, among them a text field with its delete image and a next-step button. inflate builds the
 * tree and calls bind. bind resolves each child by ID in a fixed order and hands them to the
 * private constructor. A failed lookup throws before any instance exists, so every public field is
 * non-null for the life of the binding.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.login_tiya.R;

public final class ActivityReceiveEmailCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnNextStep;

  @NonNull
  public final ImageView delPassword;

  @NonNull
  public final TextView forgetPassword;

  @NonNull
  public final IconFontTextView iftvBack;

  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final Space spaceStatusBar;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvPWDTitle;

  @NonNull
  public final ConstraintLayout vContent;

  /**
   * Only bind calls this constructor, after all nine lookups succeeded. The argument order must
   * match, since TextView appears three times in a row-sensitive list.
   */
  private ActivityReceiveEmailCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnNextStep, @NonNull ImageView delPassword,
      @NonNull TextView forgetPassword, @NonNull IconFontTextView iftvBack,
      @NonNull EditText inputPassword, @NonNull Space spaceStatusBar, @NonNull TextView tvEmail,
      @NonNull TextView tvPWDTitle, @NonNull ConstraintLayout vContent) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.delPassword = delPassword;
    this.forgetPassword = forgetPassword;
    this.iftvBack = iftvBack;
    this.inputPassword = inputPassword;
    this.spaceStatusBar = spaceStatusBar;
    this.tvEmail = tvEmail;
    this.tvPWDTitle = tvPWDTitle;
    this.vContent = vContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceiveEmailCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: no layout params come from a container, and the caller must add
    // the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceiveEmailCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout root and bind sees the
    // same view whether or not a parent was given.
    View root = inflater.inflate(R.layout.activity_receive_email_code, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceiveEmailCodeBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the throw below reports whichever view the chain stopped on.
    String missingId;
    // A break leaves this block and goes to the throw. Falling through to the return needs every
    // lookup to succeed.
    missingId: {
      missingId = "btnNextStep";
      CommonButton btnNextStep = rootView.findViewById(R.id.btnNextStep);
      if (btnNextStep == null) {
        break missingId;
      }

      missingId = "delPassword";
      ImageView delPassword = rootView.findViewById(R.id.delPassword);
      if (delPassword == null) {
        break missingId;
      }

      missingId = "forgetPassword";
      TextView forgetPassword = rootView.findViewById(R.id.forgetPassword);
      if (forgetPassword == null) {
        break missingId;
      }

      missingId = "iftvBack";
      IconFontTextView iftvBack = rootView.findViewById(R.id.iftvBack);
      if (iftvBack == null) {
        break missingId;
      }

      missingId = "inputPassword";
      // A view with this ID that is not an EditText fails with ClassCastException at this
      // assignment rather than with the missing-view message.
      EditText inputPassword = rootView.findViewById(R.id.inputPassword);
      if (inputPassword == null) {
        break missingId;
      }

      missingId = "spaceStatusBar";
      // Example: with the five earlier views found and no spaceStatusBar, the break runs with
      // missingId "spaceStatusBar", and tvEmail, tvPWDTitle and vContent are not looked up.
      Space spaceStatusBar = rootView.findViewById(R.id.spaceStatusBar);
      if (spaceStatusBar == null) {
        break missingId;
      }

      missingId = "tvEmail";
      TextView tvEmail = rootView.findViewById(R.id.tvEmail);
      if (tvEmail == null) {
        break missingId;
      }

      missingId = "tvPWDTitle";
      TextView tvPWDTitle = rootView.findViewById(R.id.tvPWDTitle);
      if (tvPWDTitle == null) {
        break missingId;
      }

      missingId = "vContent";
      ConstraintLayout vContent = rootView.findViewById(R.id.vContent);
      if (vContent == null) {
        break missingId;
      }

      // The cast needs the root of the layout to be a ConstraintLayout.
      return new ActivityReceiveEmailCodeBinding((ConstraintLayout) rootView, btnNextStep,
          delPassword, forgetPassword, iftvBack, inputPassword, spaceStatusBar, tvEmail, tvPWDTitle,
          vContent);
    }
    // The message is the fixed prefix followed by the last name assigned to missingId.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
