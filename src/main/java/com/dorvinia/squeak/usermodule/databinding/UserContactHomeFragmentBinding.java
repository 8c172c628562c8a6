/*
 * Binds the views of the user_contact_home_fragment layout: a HomeTitleBar, an IconFontTextView, a
 * TextView, a Space, a FrameLayout, a ConstraintLayout and an IndexableLayout from the indexablerv
 * library. inflate builds the tree and hands its root to bind. bind resolves the seven child views
 * by ID in a fixed order and fails on the first one that is absent. The resulting instance keeps
 * final references to those views plus the ConstraintLayout root, so it is valid only for the tree
 * it was created from.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.HomeTitleBar;
import com.dorvinia.squeak.usermodule.R;

import me.yokeyword.indexablerv.IndexableLayout;

public final class UserContactHomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by ID, whereas rootView is the view passed to bind itself; getRoot returns only
   * rootView.
   */
  @NonNull
  public final ConstraintLayout clContactRoot;

  @NonNull
  public final IconFontTextView iftSearch;

  @NonNull
  public final IndexableLayout indexableLayout;

  @NonNull
  public final Space spaceClickArea;

  @NonNull
  public final FrameLayout spaceTitleContainer;

  @NonNull
  public final HomeTitleBar titleBar;

  @NonNull
  public final TextView tvSearch;

  private UserContactHomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContactRoot, @NonNull IconFontTextView iftSearch,
      @NonNull IndexableLayout indexableLayout, @NonNull Space spaceClickArea,
      @NonNull FrameLayout spaceTitleContainer, @NonNull HomeTitleBar titleBar,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.clContactRoot = clContactRoot;
    this.iftSearch = iftSearch;
    this.indexableLayout = indexableLayout;
    this.spaceClickArea = spaceClickArea;
    this.spaceTitleContainer = spaceTitleContainer;
    this.titleBar = titleBar;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserContactHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: with no parent, nothing is attached and no parent-specific layout params
    // are made.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserContactHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root; attachment is done by hand
    // below when requested.
    View root = inflater.inflate(R.layout.user_contact_home_fragment, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup is guarded in turn. If titleBar were the first absent view, clContactRoot through
   * spaceTitleContainer would already be found, the exception would name titleBar, and tvSearch
   * would go unchecked.
   */
  @NonNull
  public static UserContactHomeFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its name set for the exception.
    int id;
    String idName;
    missingId: {
      id = R.id.clContactRoot;
      idName = "clContactRoot";
      ConstraintLayout clContactRoot = rootView.findViewById(id);
      if (clContactRoot == null) {
        break missingId;
      }

      id = R.id.iftSearch;
      idName = "iftSearch";
      IconFontTextView iftSearch = rootView.findViewById(id);
      if (iftSearch == null) {
        break missingId;
      }

      id = R.id.indexableLayout;
      idName = "indexableLayout";
      IndexableLayout indexableLayout = rootView.findViewById(id);
      if (indexableLayout == null) {
        break missingId;
      }

      id = R.id.spaceClickArea;
      idName = "spaceClickArea";
      Space spaceClickArea = rootView.findViewById(id);
      if (spaceClickArea == null) {
        break missingId;
      }

      id = R.id.spaceTitleContainer;
      idName = "spaceTitleContainer";
      FrameLayout spaceTitleContainer = rootView.findViewById(id);
      if (spaceTitleContainer == null) {
        break missingId;
      }

      id = R.id.titleBar;
      idName = "titleBar";
      HomeTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      idName = "tvSearch";
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the view passed in is not a
      // ConstraintLayout.
      return new UserContactHomeFragmentBinding((ConstraintLayout) rootView, clContactRoot,
          iftSearch, indexableLayout, spaceClickArea, spaceTitleContainer, titleBar, tvSearch);
    }
    // Reached only through a break, with idName set to the view that was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
