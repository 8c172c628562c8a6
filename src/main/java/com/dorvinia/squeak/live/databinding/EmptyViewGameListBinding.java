/*
 * Binds the empty_view_game_list layout: a nested placeholder container, an IconFontTextView and
 * two text views under a ConstraintLayout root. inflate creates the tree and passes its root to
 * bind. bind looks up each of the four ids under that root, throws NullPointerException with the
 * name of the first one missing, and otherwise hands all the views to the private constructor. The
 * binding keeps final references, so it always points at the tree it was made from.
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
import com.dorvinia.squeak.live.R;

public final class EmptyViewGameListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout inside the root, distinct from the root that is held privately and
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout emptyPlaceHolder;

  @NonNull
  public final IconFontTextView ivGameListLoadFailed;

  @NonNull
  public final TextView tvGameLoadFailedReLoad;

  @NonNull
  public final TextView tvGameLoadFailedText;

  /**
   * Private so that bind is the only way to obtain a binding, and every view is present in it.
   */
  private EmptyViewGameListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyPlaceHolder,
      @NonNull IconFontTextView ivGameListLoadFailed,
      @NonNull TextView tvGameLoadFailedReLoad, @NonNull TextView tvGameLoadFailedText) {
    this.rootView = rootView;
    this.emptyPlaceHolder = emptyPlaceHolder;
    this.ivGameListLoadFailed = ivGameListLoadFailed;
    this.tvGameLoadFailedReLoad = tvGameLoadFailedReLoad;
    this.tvGameLoadFailedText = tvGameLoadFailedText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewGameListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewGameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Adding to it happens below when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.empty_view_game_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewGameListBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the missing view before leaving the block.
    int id;
    String missingId;
    // findViewById searches the root and all its descendants, so the listed views may sit at any
    // depth, including inside emptyPlaceHolder.
    missingId: {
      id = R.id.emptyPlaceHolder;
      ConstraintLayout emptyPlaceHolder = rootView.findViewById(id);
      if (emptyPlaceHolder == null) {
        missingId = "emptyPlaceHolder";
        break missingId;
      }

      id = R.id.ivGameListLoadFailed;
      // The result is cast by assignment, so a view with this id of another class fails with
      // ClassCastException rather than the missing-view message.
      IconFontTextView ivGameListLoadFailed = rootView.findViewById(id);
      if (ivGameListLoadFailed == null) {
        missingId = "ivGameListLoadFailed";
        break missingId;
      }

      id = R.id.tvGameLoadFailedReLoad;
      TextView tvGameLoadFailedReLoad = rootView.findViewById(id);
      if (tvGameLoadFailedReLoad == null) {
        missingId = "tvGameLoadFailedReLoad";
        break missingId;
      }

      id = R.id.tvGameLoadFailedText;
      TextView tvGameLoadFailedText = rootView.findViewById(id);
      if (tvGameLoadFailedText == null) {
        missingId = "tvGameLoadFailedText";
        break missingId;
      }

      // Casting the root assumes the layout's top element is a ConstraintLayout.
      return new EmptyViewGameListBinding((ConstraintLayout) rootView, emptyPlaceHolder,
          ivGameListLoadFailed, tvGameLoadFailedReLoad, tvGameLoadFailedText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
