/*
 * Binds the views of R.layout.fragment_account_register_old to typed fields. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up thirteen required child
 * views by id and throws as soon as one is absent. The resulting object holds the root plus one
 * final reference per child, set once by the private constructor, so callers reach views without
 * repeated findViewById calls.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class FragmentAccountRegisterOldBinding implements ViewBinding {
  /**
   * Root of the layout tree, kept private and exposed only through getRoot, so the ViewBinding
   * contract returns the same ConstraintLayout that bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnNextStep;

  @NonNull
  public final CustomEditText etInputAccount;

  @NonNull
  public final EditText etInputPassword;

  @NonNull
  public final IconFontTextView iftFaceBookLogin;

  @NonNull
  public final FrameLayout iftGoogleLogin;

  @NonNull
  public final IconFontTextView iftInputAccountStatus;

  @NonNull
  public final IconFontTextView iftPasswordTip;

  @NonNull
  public final IconFontTextView iftShowPassword;

  @NonNull
  public final ImageView ivSnapChatLogin;

  @NonNull
  public final LinearLayout llPasswordTip;

  @NonNull
  public final TextView tvAccountTip;

  @NonNull
  public final TextView tvPasswordTip;

  @NonNull
  public final TextView tvTitle;

  private FragmentAccountRegisterOldBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnNextStep, @NonNull CustomEditText etInputAccount,
      @NonNull EditText etInputPassword, @NonNull IconFontTextView iftFaceBookLogin,
      @NonNull FrameLayout iftGoogleLogin, @NonNull IconFontTextView iftInputAccountStatus,
      @NonNull IconFontTextView iftPasswordTip, @NonNull IconFontTextView iftShowPassword,
      @NonNull ImageView ivSnapChatLogin, @NonNull LinearLayout llPasswordTip,
      @NonNull TextView tvAccountTip, @NonNull TextView tvPasswordTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.etInputAccount = etInputAccount;
    this.etInputPassword = etInputPassword;
    this.iftFaceBookLogin = iftFaceBookLogin;
    this.iftGoogleLogin = iftGoogleLogin;
    this.iftInputAccountStatus = iftInputAccountStatus;
    this.iftPasswordTip = iftPasswordTip;
    this.iftShowPassword = iftShowPassword;
    this.ivSnapChatLogin = ivSnapChatLogin;
    this.llPasswordTip = llPasswordTip;
    this.tvAccountTip = tvAccountTip;
    this.tvPasswordTip = tvPasswordTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountRegisterOldBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountRegisterOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from parent while still
    // returning this layout's own root; passing true would return the parent instead, and bind
    // would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_account_register_old, parent, false);
    // Attaching is done here by hand instead, so parent must be non-null whenever attachToParent
    // is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountRegisterOldBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id before its lookup, so after a break id still names the view that
    // failed; the return inside the block is reached only when all thirteen lookups found a view.
    missingId: {
      id = R.id.btnNextStep;
      // findViewById searches rootView itself and its descendants. The result is cast to the
      // declared type on assignment, so a view with this id but another class throws
      // ClassCastException here rather than reaching the null check.
      CommonButton btnNextStep = rootView.findViewById(id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.etInputAccount;
      CustomEditText etInputAccount = rootView.findViewById(id);
      if (etInputAccount == null) {
        break missingId;
      }

      id = R.id.etInputPassword;
      EditText etInputPassword = rootView.findViewById(id);
      if (etInputPassword == null) {
        break missingId;
      }

      id = R.id.iftFaceBookLogin;
      IconFontTextView iftFaceBookLogin = rootView.findViewById(id);
      if (iftFaceBookLogin == null) {
        break missingId;
      }

      id = R.id.iftGoogleLogin;
      FrameLayout iftGoogleLogin = rootView.findViewById(id);
      if (iftGoogleLogin == null) {
        break missingId;
      }

      id = R.id.iftInputAccountStatus;
      IconFontTextView iftInputAccountStatus = rootView.findViewById(id);
      if (iftInputAccountStatus == null) {
        break missingId;
      }

      id = R.id.iftPasswordTip;
      IconFontTextView iftPasswordTip = rootView.findViewById(id);
      if (iftPasswordTip == null) {
        break missingId;
      }

      id = R.id.iftShowPassword;
      IconFontTextView iftShowPassword = rootView.findViewById(id);
      if (iftShowPassword == null) {
        break missingId;
      }

      id = R.id.ivSnapChatLogin;
      ImageView ivSnapChatLogin = rootView.findViewById(id);
      if (ivSnapChatLogin == null) {
        break missingId;
      }

      id = R.id.llPasswordTip;
      LinearLayout llPasswordTip = rootView.findViewById(id);
      if (llPasswordTip == null) {
        break missingId;
      }

      id = R.id.tvAccountTip;
      TextView tvAccountTip = rootView.findViewById(id);
      if (tvAccountTip == null) {
        break missingId;
      }

      id = R.id.tvPasswordTip;
      TextView tvPasswordTip = rootView.findViewById(id);
      if (tvPasswordTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all children were found.
      return new FragmentAccountRegisterOldBinding((ConstraintLayout) rootView, btnNextStep,
          etInputAccount, etInputPassword, iftFaceBookLogin, iftGoogleLogin, iftInputAccountStatus,
          iftPasswordTip, iftShowPassword, ivSnapChatLogin, llPasswordTip, tvAccountTip,
          tvPasswordTip, tvTitle);
    }
    // Converts the numeric id back to its resource entry name for the message; for example, a
    // layout lacking tvTitle yields "Missing required view with ID: tvTitle".
    String missingId = rootView.getResources().getResourceEntryName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
