/*
 * Binds the activity_search_room layout by exposing a ConstraintLayout, a CustomEditText, two
 * IconFontTextViews and a TextView as final fields next to the ConstraintLayout root. inflate
 * turns the layout into views and hands the root to bind, which checks the five children in a
 * fixed order. bind returns a new binding only when all five are found.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.live.R;

public final class ActivitySearchRoomBinding implements ViewBinding {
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

  @NonNull
  public final TextView tvSearch;

  /**
   * Private, so every instance is built by bind after each child has been confirmed non-null.
   */
  private ActivitySearchRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CustomEditText etContent,
      @NonNull IconFontTextView iftvClean, @NonNull IconFontTextView iftvExit,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.etContent = etContent;
    this.iftvClean = iftvClean;
    this.iftvExit = iftvExit;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters even though attaching is deferred to the check below.
    // A true attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchRoomBinding bind(@NonNull View rootView) {
    // The field name of the view being looked up is kept so a missing one can be reported.
    int id;
    String missingId;
    // A null lookup breaks straight to the throw with the current field name. For example, if
    // clContent is found but etContent is not, the message names "etContent" and iftvClean,
    // iftvExit and tvSearch are never looked up.
    missingId: {
      id = R.id.clContent;
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.etContent;
      missingId = "etContent";
      CustomEditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iftvClean;
      missingId = "iftvClean";
      IconFontTextView iftvClean = rootView.findViewById(id);
      if (iftvClean == null) {
        break missingId;
      }

      id = R.id.iftvExit;
      missingId = "iftvExit";
      IconFontTextView iftvExit = rootView.findViewById(id);
      if (iftvExit == null) {
        break missingId;
      }

      // findViewById is generic, so this assignment casts the result to TextView. A view with this
      // id of an incompatible type throws a ClassCastException rather than being reported as
      // missing.
      id = R.id.tvSearch;
      missingId = "tvSearch";
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      // Binding a root that is not a ConstraintLayout fails at this cast with a
      // ClassCastException.
      return new ActivitySearchRoomBinding((ConstraintLayout) rootView, clContent, etContent,
          iftvClean, iftvExit, tvSearch);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
