/*
 * Gives typed access to layout_only_enjoy, a RelativeLayout root holding a CardView and an
 * ImageView. Either inflate overload builds the tree and hands the root to bind. bind finds
 * cvEnjoy and then ivLove, and builds the binding only if both exist.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class LayoutOnlyEnjoyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvEnjoy;

  @NonNull
  public final ImageView ivLove;

  private LayoutOnlyEnjoyBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvEnjoy,
      @NonNull ImageView ivLove) {
    this.rootView = rootView;
    this.cvEnjoy = cvEnjoy;
    this.ivLove = ivLove;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnlyEnjoyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnlyEnjoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attaching is manual so bind gets the layout root, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_only_enjoy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnlyEnjoyBinding bind(@NonNull View rootView) {
    // Each view's field name is recorded before its lookup so a missing one can be named.
    String missingId;
    // A null from either lookup breaks to the throw, so the constructor never receives a missing
    // view.
    missingId: {
      missingId = "cvEnjoy";
      CardView cvEnjoy = rootView.findViewById(R.id.cvEnjoy);
      if (cvEnjoy == null) {
        break missingId;
      }

      missingId = "ivLove";
      ImageView ivLove = rootView.findViewById(R.id.ivLove);
      if (ivLove == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new LayoutOnlyEnjoyBinding((RelativeLayout) rootView, cvEnjoy, ivLove);
    }
    // For example, a layout without R.id.ivLove produces "Missing required view with ID: ivLove".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
