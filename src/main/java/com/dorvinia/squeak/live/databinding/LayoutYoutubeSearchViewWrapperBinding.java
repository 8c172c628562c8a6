/*
 * Wraps layout_youtube_search_view_wrapper: the inflate overloads build the tree and funnel into
 * bind, the only caller of the private constructor. bind resolves six required descendants by id
 * in field order and stores them with the ConstraintLayout root, so a binding exists only when
 * every view was found.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutYoutubeSearchViewWrapperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final AppCompatEditText editQuery;

  @NonNull
  public final IconFontTextView iftClean;

  @NonNull
  public final IconFontTextView iftTopic;

  @NonNull
  public final TextView tvCancel;

  private LayoutYoutubeSearchViewWrapperBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clSearch,
      @NonNull AppCompatEditText editQuery, @NonNull IconFontTextView iftClean,
      @NonNull IconFontTextView iftTopic, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clSearch = clSearch;
    this.editQuery = editQuery;
    this.iftClean = iftClean;
    this.iftTopic = iftTopic;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutYoutubeSearchViewWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater creates no layout params for the root, so its XML width and
    // height are dropped until a container adds it with its own defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutYoutubeSearchViewWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated root rather than parent, which bind
    // needs; attachToParent true then relies on parent being non-null for addView.
    View root = inflater.inflate(R.layout.layout_youtube_search_view_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutYoutubeSearchViewWrapperBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // missingId is set before every lookup, so after a break it names the first absent view by its
    // field name. Every id but clContent is snake_case, so a missing R.id.edit_query is reported
    // as editQuery.
    missingId: {
      id = R.id.clContent;
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_search;
      missingId = "clSearch";
      ConstraintLayout clSearch = rootView.findViewById(id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.edit_query;
      missingId = "editQuery";
      // The generic findViewById casts on assignment, so a view with this id that is not an
      // AppCompatEditText throws ClassCastException here rather than reaching the null check.
      AppCompatEditText editQuery = rootView.findViewById(id);
      if (editQuery == null) {
        break missingId;
      }

      id = R.id.ift_clean;
      missingId = "iftClean";
      IconFontTextView iftClean = rootView.findViewById(id);
      if (iftClean == null) {
        break missingId;
      }

      id = R.id.ift_topic;
      missingId = "iftTopic";
      IconFontTextView iftTopic = rootView.findViewById(id);
      if (iftTopic == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // Requires bind's argument to be the ConstraintLayout root itself; the cast runs only once
      // all six lookups succeeded.
      return new LayoutYoutubeSearchViewWrapperBinding((ConstraintLayout) rootView, clContent,
          clSearch, editQuery, iftClean, iftTopic, tvCancel);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
