/*
 * Gives typed access to the fragment_pair_card layout: a ConstraintLayout root holding two
 * required ViewStubs. inflate hands the root to bind, which finds both stubs by ID, vsCard first,
 * and builds the instance or throws a NullPointerException naming the absent one.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.pair.R;

public final class FragmentPairCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the stub itself; inflating a ViewStub replaces it in the hierarchy, so this field keeps
   * pointing at the stub, not at the view it inflated.
   */
  @NonNull
  public final ViewStub vsCard;

  @NonNull
  public final ViewStub vsEmptyView;

  private FragmentPairCardBinding(@NonNull ConstraintLayout rootView, @NonNull ViewStub vsCard,
      @NonNull ViewStub vsEmptyView) {
    this.rootView = rootView;
    this.vsCard = vsCard;
    this.vsEmptyView = vsEmptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pair_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Must run before either stub is inflated, since an inflated ViewStub is removed from the
   * hierarchy and its ID lookup could then fail.
   */
  @NonNull
  public static FragmentPairCardBinding bind(@NonNull View rootView) {
    // Each step records the name of the view it looks up, so a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "vsCard";
      ViewStub vsCard = (ViewStub) rootView.findViewById(R.id.vsCard);
      if (vsCard == null) {
        break missingId;
      }

      missingId = "vsEmptyView";
      ViewStub vsEmptyView = (ViewStub) rootView.findViewById(R.id.vsEmptyView);
      if (vsEmptyView == null) {
        break missingId;
      }

      return new FragmentPairCardBinding((ConstraintLayout) rootView, vsCard, vsEmptyView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
