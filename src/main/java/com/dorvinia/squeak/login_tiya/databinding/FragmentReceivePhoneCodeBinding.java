/*
 * Gives typed access to the views of the fragment_receive_phone_code layout, so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree from that layout and
 * passes its root to bind. bind finds each required child by id, fails on the first one that is
 * absent, and otherwise builds an instance through the private constructor. All references are
 * final and set once, so an instance stays tied to the single tree it was bound to, whose top view
 * getRoot returns.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.views.widget.CommonLoadingTextView;
import com.dorvinia.squeak.login_tiya.views.widget.ErrorTipsView;
import com.dorvinia.squeak.login_tiya.views.widget.InputCodeLayout;

public final class FragmentReceivePhoneCodeBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot. bind casts the given root to ConstraintLayout, so
   * a root of any other type fails there with a ClassCastException before any field is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonLoadingTextView cltvResendSmsCode;

  @NonNull
  public final ErrorTipsView etvPhoneLogin;

  @NonNull
  public final IconFontTextView iftvBack;

  @NonNull
  public final InputCodeLayout inputPassword;

  @NonNull
  public final CommonButton lySmsCode;

  @NonNull
  public final Space spaceStatusBar;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout vContent;

  /**
   * Only bind calls this, and only after every lookup returned non-null; the NonNull markers on
   * the public fields rely on that check.
   */
  private FragmentReceivePhoneCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonLoadingTextView cltvResendSmsCode, @NonNull ErrorTipsView etvPhoneLogin,
      @NonNull IconFontTextView iftvBack, @NonNull InputCodeLayout inputPassword,
      @NonNull CommonButton lySmsCode, @NonNull Space spaceStatusBar,
      @NonNull TextView tvPhoneNumber, @NonNull TextView tvSubTitle, @NonNull TextView tvTips,
      @NonNull TextView tvTitle, @NonNull ConstraintLayout vContent) {
    this.rootView = rootView;
    this.cltvResendSmsCode = cltvResendSmsCode;
    this.etvPhoneLogin = etvPhoneLogin;
    this.iftvBack = iftvBack;
    this.inputPassword = inputPassword;
    this.lySmsCode = lySmsCode;
    this.spaceStatusBar = spaceStatusBar;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvSubTitle = tvSubTitle;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.vContent = vContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflated root gets no parent-derived layout parameters and is left
   * detached.
   */
  @NonNull
  public static FragmentReceivePhoneCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReceivePhoneCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so here parent only supplies layout parameters
    // for the root. Attaching is done separately below so that the same root View reaches bind in
    // both cases. When attachToParent is true, parent must be non-null, because addView is called
    // on it directly.
    View root = inflater.inflate(R.layout.fragment_receive_phone_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReceivePhoneCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    int id;
    // id and name are reassigned before every lookup, so after a break they still describe the
    // view that was missing. The search starts at rootView and also covers all its descendants.
    String name;
    missingId: {
      id = R.id.cltvResendSmsCode;
      name = "cltvResendSmsCode";
      CommonLoadingTextView cltvResendSmsCode = rootView.findViewById(id);
      if (cltvResendSmsCode == null) {
        break missingId;
      }

      id = R.id.etvPhoneLogin;
      name = "etvPhoneLogin";
      ErrorTipsView etvPhoneLogin = rootView.findViewById(id);
      if (etvPhoneLogin == null) {
        break missingId;
      }

      id = R.id.iftvBack;
      name = "iftvBack";
      IconFontTextView iftvBack = rootView.findViewById(id);
      if (iftvBack == null) {
        break missingId;
      }

      id = R.id.inputPassword;
      name = "inputPassword";
      InputCodeLayout inputPassword = rootView.findViewById(id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.lySmsCode;
      name = "lySmsCode";
      CommonButton lySmsCode = rootView.findViewById(id);
      if (lySmsCode == null) {
        break missingId;
      }

      id = R.id.spaceStatusBar;
      name = "spaceStatusBar";
      Space spaceStatusBar = rootView.findViewById(id);
      if (spaceStatusBar == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumber;
      name = "tvPhoneNumber";
      TextView tvPhoneNumber = rootView.findViewById(id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      name = "tvSubTitle";
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTips;
      name = "tvTips";
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      name = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vContent;
      name = "vContent";
      ConstraintLayout vContent = rootView.findViewById(id);
      if (vContent == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The arguments must keep the constructor's
      // parameter order, because several share the TextView type and a swap would still compile.
      return new FragmentReceivePhoneCodeBinding((ConstraintLayout) rootView, cltvResendSmsCode,
          etvPhoneLogin, iftvBack, inputPassword, lySmsCode, spaceStatusBar, tvPhoneNumber,
          tvSubTitle, tvTips, tvTitle, vContent);
    }
    // Example: if tvTips is absent, the message reads "Missing required view with ID: tvTips", and
    // the seven views found before it are discarded.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
