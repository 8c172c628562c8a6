/*
 * Binds the views of R.layout.fragment_email_login to typed fields. The inflate overloads create
 * the tree and pass its root to bind. bind resolves nine required children, among them a
 * RecyclerView and a nested ConstraintLayout, and stops with an exception naming the first one it
 * cannot find. Every field is final and set once through the private constructor, so a binding
 * always holds a complete set of views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.views.widget.ErrorTipsView;

public final class FragmentEmailLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnNextStep;

  @NonNull
  public final ErrorTipsView errorView;

  @NonNull
  public final CustomEditText etInputEmail;

  @NonNull
  public final IconFontTextView iftvDeleteAllText;

  @NonNull
  public final IconFontTextView iftvExit;

  /**
   * bind only looks this RecyclerView up and configures nothing on it.
   */
  @NonNull
  public final RecyclerView recommendEmailRv;

  @NonNull
  public final Space spaceStatusBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout vContent;

  private FragmentEmailLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnNextStep, @NonNull ErrorTipsView errorView,
      @NonNull CustomEditText etInputEmail, @NonNull IconFontTextView iftvDeleteAllText,
      @NonNull IconFontTextView iftvExit, @NonNull RecyclerView recommendEmailRv,
      @NonNull Space spaceStatusBar, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout vContent) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.errorView = errorView;
    this.etInputEmail = etInputEmail;
    this.iftvDeleteAllText = iftvDeleteAllText;
    this.iftvExit = iftvExit;
    this.recommendEmailRv = recommendEmailRv;
    this.spaceStatusBar = spaceStatusBar;
    this.tvTitle = tvTitle;
    this.vContent = vContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the inflated root is neither given container layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the return value as this layout's root even when a parent is
    // supplied. Attaching is then done explicitly with addView, which requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_email_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the order the constructor takes its arguments, and id is updated before each
    // one, so a break leaves id pointing at the missing view.
    missingId: {
      id = R.id.btnNextStep;
      CommonButton btnNextStep = rootView.findViewById(id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.errorView;
      ErrorTipsView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.etInputEmail;
      CustomEditText etInputEmail = rootView.findViewById(id);
      if (etInputEmail == null) {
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

      id = R.id.recommendEmailRv;
      // The result is cast to RecyclerView on assignment, so a differently typed view with this id
      // throws ClassCastException rather than reaching the null check.
      RecyclerView recommendEmailRv = rootView.findViewById(id);
      if (recommendEmailRv == null) {
        break missingId;
      }

      id = R.id.spaceStatusBar;
      Space spaceStatusBar = rootView.findViewById(id);
      if (spaceStatusBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // findViewById also checks rootView itself, so vContent is a separate view from rootView
      // unless the root carries this id.
      id = R.id.vContent;
      ConstraintLayout vContent = rootView.findViewById(id);
      if (vContent == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; casting rootView requires the layout root to
      // be a ConstraintLayout.
      return new FragmentEmailLoginBinding((ConstraintLayout) rootView, btnNextStep, errorView,
          etInputEmail, iftvDeleteAllText, iftvExit, recommendEmailRv, spaceStatusBar, tvTitle,
          vContent);
    }
    // Looks up the entry name for the failing id; for example, a layout without recommendEmailRv
    // gives "Missing required view with ID: recommendEmailRv".
    String missingId = rootView.getResources().getResourceEntryName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
