/*
 * Binds the user_contact_find_public_group_activity layout, exposing a search EditText, a
 * FrameLayout container, a CommonHeaderView, two IconFontTextView widgets and a plain background
 * View under a ConstraintLayout root. Both inflate overloads create the view tree and pass its
 * root to bind. bind looks up the six children in declaration order and throws with the name of
 * the first one not found, so a partly matching layout never yields a binding. getRoot returns the
 * same root that bind received.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;
import com.dorvinia.squeak.usermodule.R;

public final class UserContactFindPublicGroupActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final IconFontTextView iftClean;

  @NonNull
  public final IconFontTextView iftTopic;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewSearchBg;

  private UserContactFindPublicGroupActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtSearch, @NonNull FrameLayout flContainer,
      @NonNull CommonHeaderView headerView, @NonNull IconFontTextView iftClean,
      @NonNull IconFontTextView iftTopic, @NonNull View viewSearchBg) {
    this.rootView = rootView;
    this.edtSearch = edtSearch;
    this.flContainer = flContainer;
    this.headerView = headerView;
    this.iftClean = iftClean;
    this.iftTopic = iftTopic;
    this.viewSearchBg = viewSearchBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserContactFindPublicGroupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserContactFindPublicGroupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is consulted for layout params only; false makes inflate return the layout root
    // itself.
    View root = inflater.inflate(R.layout.user_contact_find_public_group_activity, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserContactFindPublicGroupActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "edtSearch";
      // Each assignment of missingId comes before its lookup, so at a break the variable already
      // holds the name of the view that failed.
      EditText edtSearch = rootView.findViewById(R.id.edtSearch);
      if (edtSearch == null) {
        break missingId;
      }

      missingId = "flContainer";
      FrameLayout flContainer = rootView.findViewById(R.id.flContainer);
      if (flContainer == null) {
        break missingId;
      }

      missingId = "headerView";
      CommonHeaderView headerView = rootView.findViewById(R.id.headerView);
      if (headerView == null) {
        break missingId;
      }

      missingId = "iftClean";
      IconFontTextView iftClean = rootView.findViewById(R.id.iftClean);
      if (iftClean == null) {
        break missingId;
      }

      missingId = "iftTopic";
      IconFontTextView iftTopic = rootView.findViewById(R.id.iftTopic);
      if (iftTopic == null) {
        break missingId;
      }

      missingId = "viewSearchBg";
      // Looked up by R.id.view_search_bg, but a failure reports the field name "viewSearchBg".
      View viewSearchBg = rootView.findViewById(R.id.view_search_bg);
      if (viewSearchBg == null) {
        break missingId;
      }

      // All six lookups have succeeded here; the cast throws ClassCastException if the root is not
      // a ConstraintLayout.
      return new UserContactFindPublicGroupActivityBinding((ConstraintLayout) rootView, edtSearch,
          flContainer, headerView, iftClean, iftTopic, viewSearchBg);
    }
    // If both iftClean and iftTopic are absent, only "iftClean" is reported, since it is checked
    // first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
