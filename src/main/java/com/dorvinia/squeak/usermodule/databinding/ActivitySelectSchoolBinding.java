/*
 * Binds the activity_select_school layout and gives typed access to seven views under a
 * ConstraintLayout root. Among them are a CustomEditText, a RecyclerView and a plain View held as
 * vDivider. inflate and bind follow the same path as the other bindings here: inflate detached,
 * optionally add to the parent, then resolve every id before constructing. Adapters, listeners and
 * text are left to the caller; the binding holds only the references.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.usermodule.R;

public final class ActivitySelectSchoolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CustomEditText etInputName;

  @NonNull
  public final RecyclerView rvSchools;

  @NonNull
  public final IconFontTextView tvBack;

  @NonNull
  public final IconFontTextView tvSearch;

  @NonNull
  public final TextView tvSearchTitle;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vDivider;

  /**
   * Private; all seven references come from bind and are non-null by then.
   */
  private ActivitySelectSchoolBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CustomEditText etInputName,
      @NonNull RecyclerView rvSchools, @NonNull IconFontTextView tvBack,
      @NonNull IconFontTextView tvSearch, @NonNull TextView tvSearchTitle, @NonNull View vDivider) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.etInputName = etInputName;
    this.rvSchools = rvSchools;
    this.tvBack = tvBack;
    this.tvSearch = tvSearch;
    this.tvSearchTitle = tvSearchTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout params are not taken from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate returning the layout root itself rather than the parent.
    // addView then attaches it if requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere, as long as its root is a ConstraintLayout and all seven ids
   * exist in it. findViewById also checks the root's own id, so an id on the root would satisfy
   * its lookup.
   */
  @NonNull
  public static ActivitySelectSchoolBinding bind(@NonNull View rootView) {
    // Each lookup that fails records the field name and leaves the block.
    int id;
    String missingId;
    missingId: {
      id = R.id.clContent;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        missingId = "clContent";
        break missingId;
      }

      id = R.id.etInputName;
      CustomEditText etInputName = rootView.findViewById(id);
      if (etInputName == null) {
        missingId = "etInputName";
        break missingId;
      }

      id = R.id.rvSchools;
      RecyclerView rvSchools = rootView.findViewById(id);
      if (rvSchools == null) {
        missingId = "rvSchools";
        break missingId;
      }

      id = R.id.tvBack;
      IconFontTextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        missingId = "tvBack";
        break missingId;
      }

      id = R.id.tvSearch;
      IconFontTextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        missingId = "tvSearch";
        break missingId;
      }

      id = R.id.tvSearchTitle;
      TextView tvSearchTitle = rootView.findViewById(id);
      if (tvSearchTitle == null) {
        missingId = "tvSearchTitle";
        break missingId;
      }

      // Checked last, so a missing vDivider is reported only when the other six views were found.
      id = R.id.vDivider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        missingId = "vDivider";
        break missingId;
      }

      // Throws ClassCastException here if the root is not a ConstraintLayout.
      return new ActivitySelectSchoolBinding((ConstraintLayout) rootView, clContent, etInputName,
          rvSchools, tvBack, tvSearch, tvSearchTitle, vDivider);
    }
    // missingId holds a field name such as "etInputName", not a resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
