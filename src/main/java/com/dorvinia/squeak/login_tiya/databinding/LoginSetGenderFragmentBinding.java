/*
 * Gives typed access to the four views of the login_set_gender_fragment layout. inflate creates
 * the layout, optionally adds it to a parent, and passes its root to bind. bind finds clRoot,
 * tvFemale, tvGenderTitle and tvMale by id, in that order. If any of them is absent, bind throws
 * with that view's name.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.login_tiya.R;

public final class LoginSetGenderFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvFemale;

  @NonNull
  public final TextView tvGenderTitle;

  @NonNull
  public final TextView tvMale;

  private LoginSetGenderFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull TextView tvFemale, @NonNull TextView tvGenderTitle,
      @NonNull TextView tvMale) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.tvFemale = tvFemale;
    this.tvGenderTitle = tvGenderTitle;
    this.tvMale = tvMale;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSetGenderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no LayoutParams, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSetGenderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so that bind receives the layout's own root rather
    // than parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.login_set_gender_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSetGenderFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with id holding that view's id.
    int id;
    missingId: {
      id = R.id.clRoot;
      ConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.tvFemale;
      TextView tvFemale = rootView.findViewById(id);
      if (tvFemale == null) {
        break missingId;
      }

      id = R.id.tvGenderTitle;
      TextView tvGenderTitle = rootView.findViewById(id);
      if (tvGenderTitle == null) {
        break missingId;
      }

      id = R.id.tvMale;
      TextView tvMale = rootView.findViewById(id);
      if (tvMale == null) {
        break missingId;
      }

      // Reached only when all four views were found. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new LoginSetGenderFragmentBinding((ConstraintLayout) rootView, clRoot, tvFemale,
          tvGenderTitle, tvMale);
    }
    // For example, a missing tvMale produces "Missing required view with ID: tvMale".
    String missingId = rootView.getResources().getResourceEntryName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
