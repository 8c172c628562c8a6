/*
 * Binds the login entry screen layout and exposes its content container, exit icon, logo, helper
 * icon, status-bar spacer, protocol text and page-switch text as typed fields. The inflate
 * overloads build the tree and pass its root to bind, which resolves all seven children in
 * declaration order and either builds the binding or throws a NullPointerException naming the
 * first absent ID. getRoot returns the top-level ConstraintLayout. A caller can also skip
 * inflation and call bind directly on a view it already holds, as long as that view is a
 * ConstraintLayout containing every ID.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.login_tiya.R;

public final class LoginEntryActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctContent;

  @NonNull
  public final IconFontTextView iftvExit;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final IconFontTextView loginHelper;

  @NonNull
  public final Space spaceStatusBar;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvToChangePage;

  private LoginEntryActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctContent, @NonNull IconFontTextView iftvExit,
      @NonNull ImageView ivLogo, @NonNull IconFontTextView loginHelper,
      @NonNull Space spaceStatusBar, @NonNull TextView tvProtocol, @NonNull TextView tvToChangePage) {
    this.rootView = rootView;
    this.ctContent = ctContent;
    this.iftvExit = iftvExit;
    this.ivLogo = ivLogo;
    this.loginHelper = loginHelper;
    this.spaceStatusBar = spaceStatusBar;
    this.tvProtocol = tvProtocol;
    this.tvToChangePage = tvToChangePage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginEntryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is not attached and receives no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginEntryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at this call so root is the inflated layout itself; attaching, if
    // requested, follows as a separate step.
    View root = inflater.inflate(R.layout.login_entry_activity, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginEntryActivityBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    String missingId;
    missingId: {
      // Lookups stop at the first failure: if ivLogo is absent, the message is "Missing required
      // view with ID: ivLogo" and loginHelper onward are never searched.
      ConstraintLayout ctContent = rootView.findViewById(R.id.ctContent);
      if (ctContent == null) {
        missingId = "ctContent";
        break missingId;
      }
      IconFontTextView iftvExit = rootView.findViewById(R.id.iftvExit);
      if (iftvExit == null) {
        missingId = "iftvExit";
        break missingId;
      }
      ImageView ivLogo = rootView.findViewById(R.id.ivLogo);
      if (ivLogo == null) {
        missingId = "ivLogo";
        break missingId;
      }
      IconFontTextView loginHelper = rootView.findViewById(R.id.loginHelper);
      if (loginHelper == null) {
        missingId = "loginHelper";
        break missingId;
      }
      // A Space is looked up like any other view; a view with this ID of another type throws
      // ClassCastException at this assignment.
      Space spaceStatusBar = rootView.findViewById(R.id.spaceStatusBar);
      if (spaceStatusBar == null) {
        missingId = "spaceStatusBar";
        break missingId;
      }
      TextView tvProtocol = rootView.findViewById(R.id.tvProtocol);
      if (tvProtocol == null) {
        missingId = "tvProtocol";
        break missingId;
      }
      TextView tvToChangePage = rootView.findViewById(R.id.tvToChangePage);
      if (tvToChangePage == null) {
        missingId = "tvToChangePage";
        break missingId;
      }
      // Casting rootView requires the layout root to be a ConstraintLayout; otherwise
      // ClassCastException is thrown after all seven lookups pass.
      return new LoginEntryActivityBinding((ConstraintLayout) rootView, ctContent, iftvExit, ivLogo,
          loginHelper, spaceStatusBar, tvProtocol, tvToChangePage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
