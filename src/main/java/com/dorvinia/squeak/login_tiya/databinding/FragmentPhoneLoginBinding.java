/*
 * Binds the views of R.layout.fragment_phone_login to typed fields. The inflate overloads build
 * the view tree and hand its root to bind. bind resolves sixteen required children by id, in the
 * same order as the constructor's parameters, and throws naming the first one absent. The result
 * holds the root and each child as final references, set once in the private constructor, so all
 * sixteen are present in any binding that exists.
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
import com.dorvinia.squeak.login_tiya.views.widget.ErrorTipsView;
import com.dorvinia.squeak.login_tiya.views.widget.PhoneEditText;

public final class FragmentPhoneLoginBinding implements ViewBinding {
  /**
   * The root passed to bind, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ErrorTipsView etvPhoneLogin;

  @NonNull
  public final IconFontTextView iftAreaArrow;

  @NonNull
  public final IconFontTextView iftvDeleteAllText;

  @NonNull
  public final IconFontTextView iftvExit;

  @NonNull
  public final CommonButton lySmsCode;

  @NonNull
  public final PhoneEditText lzitPhoneNum;

  @NonNull
  public final Space spaceStatusBar;

  @NonNull
  public final TextView tvAreaTitle;

  @NonNull
  public final TextView tvPhoneMask;

  @NonNull
  public final TextView tvRegion;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout vContent;

  @NonNull
  public final ConstraintLayout vPhoneNum;

  /**
   * Typed as plain View, so any view class with this id satisfies bind; only its presence is
   * checked.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Also a plain View, so bind verifies only that a view with this id exists, not its class.
   */
  @NonNull
  public final View viewShowHashCode;

  private FragmentPhoneLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ErrorTipsView etvPhoneLogin, @NonNull IconFontTextView iftAreaArrow,
      @NonNull IconFontTextView iftvDeleteAllText, @NonNull IconFontTextView iftvExit,
      @NonNull CommonButton lySmsCode, @NonNull PhoneEditText lzitPhoneNum,
      @NonNull Space spaceStatusBar, @NonNull TextView tvAreaTitle, @NonNull TextView tvPhoneMask,
      @NonNull TextView tvRegion, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout vContent, @NonNull ConstraintLayout vPhoneNum,
      @NonNull View viewDivider, @NonNull View viewShowHashCode) {
    this.rootView = rootView;
    this.etvPhoneLogin = etvPhoneLogin;
    this.iftAreaArrow = iftAreaArrow;
    this.iftvDeleteAllText = iftvDeleteAllText;
    this.iftvExit = iftvExit;
    this.lySmsCode = lySmsCode;
    this.lzitPhoneNum = lzitPhoneNum;
    this.spaceStatusBar = spaceStatusBar;
    this.tvAreaTitle = tvAreaTitle;
    this.tvPhoneMask = tvPhoneMask;
    this.tvRegion = tvRegion;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.vContent = vContent;
    this.vPhoneNum = vPhoneNum;
    this.viewDivider = viewDivider;
    this.viewShowHashCode = viewShowHashCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without container layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater returns this layout's root, which bind
    // then casts; addView below does the attaching and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is overwritten before each of the sixteen lookups, so at a break it still holds the id
    // whose view was missing.
    missingId: {
      id = R.id.etvPhoneLogin;
      ErrorTipsView etvPhoneLogin = rootView.findViewById(id);
      if (etvPhoneLogin == null) {
        break missingId;
      }

      id = R.id.iftAreaArrow;
      IconFontTextView iftAreaArrow = rootView.findViewById(id);
      if (iftAreaArrow == null) {
        break missingId;
      }

      id = R.id.iftvDeleteAllText;
      IconFontTextView iftvDeleteAllText = rootView.findViewById(id);
      if (iftvDeleteAllText == null) {
        break missingId;
      }

      id = R.id.iftvExit;
      IconFontTextView iftvExit = rootView.findViewById(id);
      if (iftvExit == null) {
        break missingId;
      }

      id = R.id.lySmsCode;
      CommonButton lySmsCode = rootView.findViewById(id);
      if (lySmsCode == null) {
        break missingId;
      }

      id = R.id.lzitPhoneNum;
      // The assignment casts to PhoneEditText, so a view with this id of another class throws
      // ClassCastException here instead of breaking out of the block.
      PhoneEditText lzitPhoneNum = rootView.findViewById(id);
      if (lzitPhoneNum == null) {
        break missingId;
      }

      id = R.id.spaceStatusBar;
      Space spaceStatusBar = rootView.findViewById(id);
      if (spaceStatusBar == null) {
        break missingId;
      }

      id = R.id.tvAreaTitle;
      TextView tvAreaTitle = rootView.findViewById(id);
      if (tvAreaTitle == null) {
        break missingId;
      }

      id = R.id.tvPhoneMask;
      TextView tvPhoneMask = rootView.findViewById(id);
      if (tvPhoneMask == null) {
        break missingId;
      }

      id = R.id.tvRegion;
      TextView tvRegion = rootView.findViewById(id);
      if (tvRegion == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vContent;
      // findViewById includes rootView itself in its search, so vContent equals the root only if
      // the root carries this id.
      ConstraintLayout vContent = rootView.findViewById(id);
      if (vContent == null) {
        break missingId;
      }

      id = R.id.vPhoneNum;
      ConstraintLayout vPhoneNum = rootView.findViewById(id);
      if (vPhoneNum == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      // Because the target type is View, this lookup can fail only by returning null, never by a
      // failed cast.
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.viewShowHashCode;
      View viewShowHashCode = rootView.findViewById(id);
      if (viewShowHashCode == null) {
        break missingId;
      }

      // The cast of rootView requires the layout root to be a ConstraintLayout and runs only after
      // all sixteen children were found.
      return new FragmentPhoneLoginBinding((ConstraintLayout) rootView, etvPhoneLogin, iftAreaArrow,
          iftvDeleteAllText, iftvExit, lySmsCode, lzitPhoneNum, spaceStatusBar, tvAreaTitle,
          tvPhoneMask, tvRegion, tvSubTitle, tvTitle, vContent, vPhoneNum, viewDivider,
          viewShowHashCode);
    }
    // The numeric id is turned into its resource entry name; for example, a layout missing
    // lySmsCode yields "Missing required view with ID: lySmsCode".
    String missingId = rootView.getResources().getResourceEntryName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
