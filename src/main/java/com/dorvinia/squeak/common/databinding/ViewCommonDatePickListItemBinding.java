package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

/**
 * A view binding for the {@code view_common_date_pick_list_item} layout file, whose root is
 * a {@link TextView}, created with {@link #inflate(LayoutInflater)},
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)} or {@link #bind(View)}.
 */
public final class ViewCommonDatePickListItemBinding implements ViewBinding {
  /**
   * The TextView root is the whole layout; with no child fields, bind has nothing to look up.
   */
  @NonNull
  private final TextView rootView;

  private ViewCommonDatePickListItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view hierarchy from the layout without a parent.
   * @param inflater The layout inflater used to inflate the new hierarchy.
   * @returns a view binding for the newly inflated view hierarchy.
   */
  @NonNull
  public static ViewCommonDatePickListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the layout.
   * @param inflater The layout inflater used to inflate the new hierarchy.
   * @param parent Optional view to be the parent of the generated hierarchy.
   * @param attachToParent Whether the inflated hierarchy should be added
   *     to the parent view. If false, parent is only used to create the
   *     correct subclass of LayoutParams for the root view in the XML.
   * @returns a view binding for the newly inflated view hierarchy.
   */
  @NonNull
  public static ViewCommonDatePickListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned TextView the bound root; parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.view_common_date_pick_list_item, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code rootView} into a new view binding.
   * @param rootView The root view of the layout hierarchy.
   * @returns a view binding for the provided {@code rootView}
   * @exception NullPointerException if {@code rootView} is null.
   */
  @NonNull
  public static ViewCommonDatePickListItemBinding bind(@NonNull View rootView) {
    // Needed because a cast of null succeeds; without it a null root would be stored and getRoot
    // would return null despite @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other root type throws ClassCastException here rather than NullPointerException.
    return new ViewCommonDatePickListItemBinding((TextView) rootView);
  }
}
