/*
 * Binds the item_layout_create_room layout to typed fields: a ConstraintLayout root holding a
 * ConstraintLayout container, a rounded image and two text views. Both inflate overloads funnel
 * into bind. bind resolves the four children in order and either builds the binding or throws,
 * naming the first id it could not find.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.common.R;

public final class ItemLayoutCreateRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSelect;

  /**
   * RoundedImageView comes from the makeramen roundedimageview library. If the view under ivImg is
   * of another type, the typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView ivImg;

  @NonNull
  public final TextView tvMyGroupTag;

  @NonNull
  public final TextView tvName;

  private ItemLayoutCreateRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSelect, @NonNull RoundedImageView ivImg,
      @NonNull TextView tvMyGroupTag, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.clSelect = clSelect;
    this.ivImg = ivImg;
    this.tvMyGroupTag = tvMyGroupTag;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutCreateRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without container LayoutParams and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutCreateRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching happens below through addView, so the
    // return value stays the inflated root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_layout_create_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutCreateRoomBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing from the layout.
    String id;
    // The first null lookup stores its field name and jumps past the return to the throw. The
    // order clSelect, ivImg, tvMyGroupTag, tvName decides which name is reported when several
    // views are missing.
    missingId: {
      ConstraintLayout clSelect = rootView.findViewById(R.id.clSelect);
      if (clSelect == null) {
        id = "clSelect";
        break missingId;
      }

      RoundedImageView ivImg = rootView.findViewById(R.id.ivImg);
      if (ivImg == null) {
        id = "ivImg";
        break missingId;
      }

      TextView tvMyGroupTag = rootView.findViewById(R.id.tvMyGroupTag);
      if (tvMyGroupTag == null) {
        id = "tvMyGroupTag";
        break missingId;
      }

      TextView tvName = rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        id = "tvName";
        break missingId;
      }

      // The ConstraintLayout cast of the root runs only after all four lookups, so a wrong root
      // type shows up as ClassCastException only when every child was found.
      return new ItemLayoutCreateRoomBinding((ConstraintLayout) rootView, clSelect, ivImg,
          tvMyGroupTag, tvName);
    }
    // Example: a tree with clSelect and ivImg but no tvMyGroupTag gives a message ending in
    // tvMyGroupTag, even if tvName is absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
