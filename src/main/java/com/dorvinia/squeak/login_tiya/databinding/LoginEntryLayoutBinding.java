/*
 * Gives typed access to the views of the login_entry_layout layout, so callers don't repeat
 * lookups. inflate adds the layout's views directly into a caller-supplied parent and then hands
 * that parent to bind. bind finds each of the sixteen child views by id and passes them to the
 * private constructor. Every lookup must succeed: the first absent id stops binding with a
 * NullPointerException that names the id, so a partial binding is never returned.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.views.widget.LoginButton;

public final class LoginEntryLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrierEntry;

  @NonNull
  public final CommonButton btnLogin;

  @NonNull
  public final Group groupDesc;

  @NonNull
  public final IconFontTextView ivAccountRegister;

  @NonNull
  public final ImageView ivFacebookEntry;

  @NonNull
  public final ImageView ivGoogleEntry;

  @NonNull
  public final ImageView ivSnapchatEntry;

  @NonNull
  public final ImageView ivTiktokEntry;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final LoginButton viewAccountLogin;

  @NonNull
  public final LoginButton viewEmailEntry;

  @NonNull
  public final View viewLineLeft;

  @NonNull
  public final View viewLineRight;

  @NonNull
  public final LoginButton viewPhoneLogin;

  @NonNull
  public final CommonButton viewPhoneRegister;

  /**
   * Private, so instances come only from bind, after every argument has been found and checked for
   * null.
   */
  private LoginEntryLayoutBinding(@NonNull View rootView, @NonNull Barrier barrierEntry,
      @NonNull CommonButton btnLogin, @NonNull Group groupDesc,
      @NonNull IconFontTextView ivAccountRegister, @NonNull ImageView ivFacebookEntry,
      @NonNull ImageView ivGoogleEntry, @NonNull ImageView ivSnapchatEntry,
      @NonNull ImageView ivTiktokEntry, @NonNull Space spaceBottom, @NonNull TextView tvDesc,
      @NonNull LoginButton viewAccountLogin, @NonNull LoginButton viewEmailEntry,
      @NonNull View viewLineLeft, @NonNull View viewLineRight, @NonNull LoginButton viewPhoneLogin,
      @NonNull CommonButton viewPhoneRegister) {
    this.rootView = rootView;
    this.barrierEntry = barrierEntry;
    this.btnLogin = btnLogin;
    this.groupDesc = groupDesc;
    this.ivAccountRegister = ivAccountRegister;
    this.ivFacebookEntry = ivFacebookEntry;
    this.ivGoogleEntry = ivGoogleEntry;
    this.ivSnapchatEntry = ivSnapchatEntry;
    this.ivTiktokEntry = ivTiktokEntry;
    this.spaceBottom = spaceBottom;
    this.tvDesc = tvDesc;
    this.viewAccountLogin = viewAccountLogin;
    this.viewEmailEntry = viewEmailEntry;
    this.viewLineLeft = viewLineLeft;
    this.viewLineRight = viewLineRight;
    this.viewPhoneLogin = viewPhoneLogin;
    this.viewPhoneRegister = viewPhoneRegister;
  }

  /**
   * Returns the view passed to bind. After inflate this is the caller's parent, which may also
   * hold children that don't belong to this layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A real parent is required because the layout's views are added straight into it. The explicit
   * check fails fast with the message "parent" before anything is inflated.
   */
  @NonNull
  public static LoginEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, the two-argument inflate attaches the inflated views to parent.
    // bind therefore searches parent itself rather than a separate root.
    inflater.inflate(R.layout.login_entry_layout, parent);
    return bind(parent);
  }

  /**
   * Ids are checked in a fixed order, from barrierEntry to viewPhoneRegister, so when several
   * views are missing only the first one in this order is reported. findViewById searches rootView
   * and all of its descendants, including rootView itself.
   */
  @NonNull
  public static LoginEntryLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with id holding that view's id.
    int id;
    missingId: {
      id = R.id.barrierEntry;
      Barrier barrierEntry = rootView.findViewById(id);
      if (barrierEntry == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      CommonButton btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.groupDesc;
      Group groupDesc = rootView.findViewById(id);
      if (groupDesc == null) {
        break missingId;
      }

      id = R.id.ivAccountRegister;
      IconFontTextView ivAccountRegister = rootView.findViewById(id);
      if (ivAccountRegister == null) {
        break missingId;
      }

      id = R.id.ivFacebookEntry;
      ImageView ivFacebookEntry = rootView.findViewById(id);
      if (ivFacebookEntry == null) {
        break missingId;
      }

      id = R.id.ivGoogleEntry;
      ImageView ivGoogleEntry = rootView.findViewById(id);
      if (ivGoogleEntry == null) {
        break missingId;
      }

      id = R.id.ivSnapchatEntry;
      ImageView ivSnapchatEntry = rootView.findViewById(id);
      if (ivSnapchatEntry == null) {
        break missingId;
      }

      id = R.id.ivTiktokEntry;
      ImageView ivTiktokEntry = rootView.findViewById(id);
      if (ivTiktokEntry == null) {
        break missingId;
      }

      id = R.id.spaceBottom;
      Space spaceBottom = rootView.findViewById(id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.viewAccountLogin;
      LoginButton viewAccountLogin = rootView.findViewById(id);
      if (viewAccountLogin == null) {
        break missingId;
      }

      id = R.id.viewEmailEntry;
      LoginButton viewEmailEntry = rootView.findViewById(id);
      if (viewEmailEntry == null) {
        break missingId;
      }

      id = R.id.viewLineLeft;
      View viewLineLeft = rootView.findViewById(id);
      if (viewLineLeft == null) {
        break missingId;
      }

      id = R.id.viewLineRight;
      View viewLineRight = rootView.findViewById(id);
      if (viewLineRight == null) {
        break missingId;
      }

      id = R.id.viewPhoneLogin;
      LoginButton viewPhoneLogin = rootView.findViewById(id);
      if (viewPhoneLogin == null) {
        break missingId;
      }

      id = R.id.viewPhoneRegister;
      CommonButton viewPhoneRegister = rootView.findViewById(id);
      if (viewPhoneRegister == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups have returned non-null views.
      return new LoginEntryLayoutBinding(rootView, barrierEntry, btnLogin, groupDesc,
          ivAccountRegister, ivFacebookEntry, ivGoogleEntry, ivSnapchatEntry, ivTiktokEntry,
          spaceBottom, tvDesc, viewAccountLogin, viewEmailEntry, viewLineLeft, viewLineRight,
          viewPhoneLogin, viewPhoneRegister);
    }
    // Turns the numeric id into its resource entry name. For example, a missing tvDesc produces
    // the message "Missing required view with ID: tvDesc".
    String missingId = rootView.getResources().getResourceEntryName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
