/*
 * Binds the views of R.layout.fragment_account_register_pwd to typed fields. inflate builds the
 * tree and hands its root to bind, which resolves six required children by id and throws if one is
 * missing. The binding keeps the root and each child as final references, set once by the private
 * constructor.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.login_tiya.R;

public final class FragmentAccountRegisterPwdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnNextStep;

  @NonNull
  public final AppCompatEditText etInputPassword;

  @NonNull
  public final IconFontTextView iftShowPassword;

  @NonNull
  public final IconFontTextView iftvHint1;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvTitle;

  private FragmentAccountRegisterPwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnNextStep, @NonNull AppCompatEditText etInputPassword,
      @NonNull IconFontTextView iftShowPassword, @NonNull IconFontTextView iftvHint1,
      @NonNull TextView tvHint1, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.etInputPassword = etInputPassword;
    this.iftShowPassword = iftShowPassword;
    this.iftvHint1 = iftvHint1;
    this.tvHint1 = tvHint1;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountRegisterPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountRegisterPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the returned view is this layout's root; attaching happens
    // through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account_register_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountRegisterPwdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is assigned before every lookup, so after a break it identifies the failing view. The
    // checks run in order from btnNextStep to tvTitle, so when several views are absent only the
    // first one is reported.
    missingId: {
      id = R.id.btnNextStep;
      CommonButton btnNextStep = rootView.findViewById(id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.etInputPassword;
      // A view with this id that is not an AppCompatEditText throws ClassCastException on this
      // assignment instead of breaking out.
      AppCompatEditText etInputPassword = rootView.findViewById(id);
      if (etInputPassword == null) {
        break missingId;
      }

      id = R.id.iftShowPassword;
      IconFontTextView iftShowPassword = rootView.findViewById(id);
      if (iftShowPassword == null) {
        break missingId;
      }

      id = R.id.iftvHint1;
      IconFontTextView iftvHint1 = rootView.findViewById(id);
      if (iftvHint1 == null) {
        break missingId;
      }

      id = R.id.tvHint1;
      TextView tvHint1 = rootView.findViewById(id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all six children were
      // found.
      return new FragmentAccountRegisterPwdBinding((ConstraintLayout) rootView, btnNextStep,
          etInputPassword, iftShowPassword, iftvHint1, tvHint1, tvTitle);
    }
    // Turns the id into its entry name; for example, a missing iftvHint1 produces "Missing
    // required view with ID: iftvHint1".
    String missingId = rootView.getResources().getResourceEntryName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
