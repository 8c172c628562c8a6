/*
 * Gives typed access to the views of the login_set_birthday_fragment layout. Either inflate
 * overload creates that layout, optionally adds it to a parent, and passes the layout's own root
 * to bind. bind looks up all eighteen child views by id and builds the binding through the private
 * constructor. The root must be a ConstraintLayout and every listed id must be present; otherwise
 * bind throws instead of returning a partial binding.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.common.base.views.widgets.InterceptView;
import com.dorvinia.squeak.login_tiya.R;

public final class LoginSetBirthdayFragmentBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the searched view to that type, and getRoot
   * exposes it without a further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnNextStep;

  @NonNull
  public final ConstraintLayout clEditName;

  /**
   * Looked up separately from rootView. findViewById also matches the view it is called on, so if
   * the root carries this id, clRoot and rootView are the same object.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final EditText etNickname;

  @NonNull
  public final IconFontTextView iftConfirm;

  @NonNull
  public final IconFontTextView iftDelete;

  @NonNull
  public final IconFontTextView iftEdit;

  @NonNull
  public final IconFontTextView iftvBirthdayHint;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvBirthdayHint;

  @NonNull
  public final TextView tvBirthdayTip;

  @NonNull
  public final TextView tvBirthdayTitle;

  @NonNull
  public final TextView tvHi;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final InterceptView viewIntercept;

  @NonNull
  public final View viewLine;

  /**
   * Private, so only bind creates instances, and only after every argument has been checked for
   * null.
   */
  private LoginSetBirthdayFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnNextStep, @NonNull ConstraintLayout clEditName,
      @NonNull ConstraintLayout clRoot, @NonNull DatePicker datePicker,
      @NonNull EditText etNickname, @NonNull IconFontTextView iftConfirm,
      @NonNull IconFontTextView iftDelete, @NonNull IconFontTextView iftEdit,
      @NonNull IconFontTextView iftvBirthdayHint, @NonNull Space space,
      @NonNull TextView tvBirthday, @NonNull TextView tvBirthdayHint,
      @NonNull TextView tvBirthdayTip, @NonNull TextView tvBirthdayTitle, @NonNull TextView tvHi,
      @NonNull TextView tvNickname, @NonNull InterceptView viewIntercept, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.clEditName = clEditName;
    this.clRoot = clRoot;
    this.datePicker = datePicker;
    this.etNickname = etNickname;
    this.iftConfirm = iftConfirm;
    this.iftDelete = iftDelete;
    this.iftEdit = iftEdit;
    this.iftvBirthdayHint = iftvBirthdayHint;
    this.space = space;
    this.tvBirthday = tvBirthday;
    this.tvBirthdayHint = tvBirthdayHint;
    this.tvBirthdayTip = tvBirthdayTip;
    this.tvBirthdayTitle = tvBirthdayTitle;
    this.tvHi = tvHi;
    this.tvNickname = tvNickname;
    this.viewIntercept = viewIntercept;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSetBirthdayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSetBirthdayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, because attaching inside inflate would
    // return parent instead of the layout's root that bind needs. The parent, when present, only
    // supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.login_set_birthday_fragment, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks ids up in a fixed order, btnNextStep first and viewLine last, so only the first missing
   * view in that order is named in the error.
   */
  @NonNull
  public static LoginSetBirthdayFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with id holding that view's id.
    int id;
    missingId: {
      id = R.id.btnNextStep;
      CommonButton btnNextStep = rootView.findViewById(id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.clEditName;
      ConstraintLayout clEditName = rootView.findViewById(id);
      if (clEditName == null) {
        break missingId;
      }

      id = R.id.clRoot;
      ConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = rootView.findViewById(id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.etNickname;
      EditText etNickname = rootView.findViewById(id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.iftConfirm;
      IconFontTextView iftConfirm = rootView.findViewById(id);
      if (iftConfirm == null) {
        break missingId;
      }

      id = R.id.iftDelete;
      IconFontTextView iftDelete = rootView.findViewById(id);
      if (iftDelete == null) {
        break missingId;
      }

      id = R.id.iftEdit;
      IconFontTextView iftEdit = rootView.findViewById(id);
      if (iftEdit == null) {
        break missingId;
      }

      id = R.id.iftvBirthdayHint;
      IconFontTextView iftvBirthdayHint = rootView.findViewById(id);
      if (iftvBirthdayHint == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tvBirthday;
      TextView tvBirthday = rootView.findViewById(id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tvBirthdayHint;
      TextView tvBirthdayHint = rootView.findViewById(id);
      if (tvBirthdayHint == null) {
        break missingId;
      }

      id = R.id.tvBirthdayTip;
      TextView tvBirthdayTip = rootView.findViewById(id);
      if (tvBirthdayTip == null) {
        break missingId;
      }

      id = R.id.tvBirthdayTitle;
      TextView tvBirthdayTitle = rootView.findViewById(id);
      if (tvBirthdayTitle == null) {
        break missingId;
      }

      id = R.id.tvHi;
      TextView tvHi = rootView.findViewById(id);
      if (tvHi == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.viewIntercept;
      InterceptView viewIntercept = rootView.findViewById(id);
      if (viewIntercept == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even after every
      // child lookup has succeeded.
      return new LoginSetBirthdayFragmentBinding((ConstraintLayout) rootView, btnNextStep, clEditName,
          clRoot, datePicker, etNickname, iftConfirm, iftDelete, iftEdit, iftvBirthdayHint, space,
          tvBirthday, tvBirthdayHint, tvBirthdayTip, tvBirthdayTitle, tvHi, tvNickname,
          viewIntercept, viewLine);
    }
    // Reports the id by its entry name. For example, a missing datePicker produces "Missing
    // required view with ID: datePicker".
    String missingId = rootView.getResources().getResourceEntryName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
