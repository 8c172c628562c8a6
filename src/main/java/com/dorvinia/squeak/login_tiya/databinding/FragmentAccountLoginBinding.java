/*
 * Binds the account-login fragment layout, rooted at a ConstraintLayout, to typed fields for the
 * next-step button, account and password inputs, icon-font controls, the password-tip row and text
 * views. Fragment code can inflate it, optionally into a container, and then read the fields, or
 * call bind on a view it already has. bind runs nine lookups in a fixed order and builds the
 * binding only if all succeed, so the layout must keep every listed id with a view of a matching
 * type.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.login_tiya.R;

public final class FragmentAccountLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnNextStep;

  /**
   * The account input is the project's CustomEditText while the password input below is a plain
   * EditText, so each id must hold a view of its own declared type or the assignment cast in bind
   * fails.
   */
  @NonNull
  public final CustomEditText etInputAccount;

  /**
   * Declared as EditText, so any EditText subclass in the layout binds here, but a plain TextView
   * does not.
   */
  @NonNull
  public final EditText etInputPassword;

  @NonNull
  public final IconFontTextView iftCleanAccount;

  @NonNull
  public final IconFontTextView iftPasswordTip;

  @NonNull
  public final IconFontTextView iftShowPassword;

  /**
   * llPasswordTip is a separate view from iftPasswordTip and tvPasswordTip; all three are found
   * independently among the root's descendants, not from inside one another.
   */
  @NonNull
  public final LinearLayout llPasswordTip;

  @NonNull
  public final TextView tvPasswordTip;

  @NonNull
  public final TextView tvTitle;

  private FragmentAccountLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnNextStep, @NonNull CustomEditText etInputAccount,
      @NonNull EditText etInputPassword, @NonNull IconFontTextView iftCleanAccount,
      @NonNull IconFontTextView iftPasswordTip, @NonNull IconFontTextView iftShowPassword,
      @NonNull LinearLayout llPasswordTip, @NonNull TextView tvPasswordTip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.etInputAccount = etInputAccount;
    this.etInputPassword = etInputPassword;
    this.iftCleanAccount = iftCleanAccount;
    this.iftPasswordTip = iftPasswordTip;
    this.iftShowPassword = iftShowPassword;
    this.llPasswordTip = llPasswordTip;
    this.tvPasswordTip = tvPasswordTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; keeping attachToRoot false means the returned
    // view is this layout's root, which bind then casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_account_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountLoginBinding bind(@NonNull View rootView) {
    // Stops at the first view missing from the layout and reports its name.
    int id;
    String missingId;
    // The first null lookup ends the search; with tvPasswordTip and tvTitle both absent, seven
    // lookups pass, the eighth breaks out, and tvTitle is never searched.
    missingId: {
      id = R.id.btnNextStep;
      missingId = "btnNextStep";
      CommonButton btnNextStep = rootView.findViewById(id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.etInputAccount;
      missingId = "etInputAccount";
      CustomEditText etInputAccount = rootView.findViewById(id);
      if (etInputAccount == null) {
        break missingId;
      }

      id = R.id.etInputPassword;
      missingId = "etInputPassword";
      EditText etInputPassword = rootView.findViewById(id);
      if (etInputPassword == null) {
        break missingId;
      }

      id = R.id.iftCleanAccount;
      missingId = "iftCleanAccount";
      IconFontTextView iftCleanAccount = rootView.findViewById(id);
      if (iftCleanAccount == null) {
        break missingId;
      }

      id = R.id.iftPasswordTip;
      missingId = "iftPasswordTip";
      IconFontTextView iftPasswordTip = rootView.findViewById(id);
      if (iftPasswordTip == null) {
        break missingId;
      }

      id = R.id.iftShowPassword;
      missingId = "iftShowPassword";
      IconFontTextView iftShowPassword = rootView.findViewById(id);
      if (iftShowPassword == null) {
        break missingId;
      }

      id = R.id.llPasswordTip;
      missingId = "llPasswordTip";
      LinearLayout llPasswordTip = rootView.findViewById(id);
      if (llPasswordTip == null) {
        break missingId;
      }

      id = R.id.tvPasswordTip;
      missingId = "tvPasswordTip";
      TextView tvPasswordTip = rootView.findViewById(id);
      if (tvPasswordTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups passed; the cast requires the root to be a
      // ConstraintLayout.
      return new FragmentAccountLoginBinding((ConstraintLayout) rootView, btnNextStep,
          etInputAccount, etInputPassword, iftCleanAccount, iftPasswordTip, iftShowPassword,
          llPasswordTip, tvPasswordTip, tvTitle);
    }
    // The name in the message is the field name set just before the failed lookup, which here
    // always matches the id name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
