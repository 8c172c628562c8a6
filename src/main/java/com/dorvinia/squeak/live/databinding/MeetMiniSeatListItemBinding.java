/*
 * Binds a list item layout whose ConstraintLayout root holds a ConstraintLayout named item and an
 * ImageView. Both inflate overloads end in bind, which finds the two children and throws on the
 * first one missing.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class MeetMiniSeatListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final ImageView ivPortrait;

  private MeetMiniSeatListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout item, @NonNull ImageView ivPortrait) {
    this.rootView = rootView;
    this.item = item;
    this.ivPortrait = ivPortrait;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetMiniSeatListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetMiniSeatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root and uses the parent only for
    // layout params. Attaching is left to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.meet_mini_seat_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetMiniSeatListItemBinding bind(@NonNull View rootView) {
    int id;
    String idName;
    missingId: {
      id = R.id.item;
      idName = "item";
      // findViewById also checks the root itself, so if the root carries this ID, item and
      // rootView are the same object.
      ConstraintLayout item = rootView.findViewById(id);
      if (item == null) {
        break missingId;
      }

      id = R.id.ivPortrait;
      idName = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(id);
      if (ivPortrait == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast throws ClassCastException unless the root
      // is a ConstraintLayout.
      return new MeetMiniSeatListItemBinding((ConstraintLayout) rootView, item, ivPortrait);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
