/*
 * Binds the activity_search_user layout, a ConstraintLayout root holding clContent, a
 * CustomEditText (etContent) and two IconFontTextView views (iftvClean, iftvExit). inflate builds
 * the tree, and bind resolves the four views in order, constructing the binding only once all are
 * present. Callers then keep the binding to reach these views by field instead of repeating
 * lookups.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.usermodule.R;

public final class ActivitySearchUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CustomEditText etContent;

  @NonNull
  public final IconFontTextView iftvClean;

  @NonNull
  public final IconFontTextView iftvExit;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private ActivitySearchUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CustomEditText etContent,
      @NonNull IconFontTextView iftvClean, @NonNull IconFontTextView iftvExit) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.etContent = etContent;
    this.iftvClean = iftvClean;
    this.iftvExit = iftvExit;
  }

  /**
   * Returns the root passed to bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller must add getRoot() to a parent or window
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches inside inflate, so the root handed to bind is the layout's own root. With
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_search_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchUserBinding bind(@NonNull View rootView) {
    // Each lookup that fails records the field name and leaves the block.
    int id;
    String missingId;
    missingId: {
      // Lookup order follows field order. If both clContent and etContent are missing, only
      // clContent is named in the exception.
      id = R.id.clContent;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        missingId = "clContent";
        break missingId;
      }

      id = R.id.etContent;
      CustomEditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        missingId = "etContent";
        break missingId;
      }

      id = R.id.iftvClean;
      IconFontTextView iftvClean = rootView.findViewById(id);
      if (iftvClean == null) {
        missingId = "iftvClean";
        break missingId;
      }

      id = R.id.iftvExit;
      IconFontTextView iftvExit = rootView.findViewById(id);
      if (iftvExit == null) {
        missingId = "iftvExit";
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ActivitySearchUserBinding((ConstraintLayout) rootView, clContent, etContent,
          iftvClean, iftvExit);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
