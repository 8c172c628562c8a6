/*
 * Binds the random-connection block of a party list. It keeps its ConstraintLayout root plus nine
 * children, including a Guideline, a LinearLayout, three RoundedImageView instances and a
 * TextView, as final typed fields. An inflate overload builds the tree and passes it to bind. bind
 * checks all nine IDs in declaration order, and only when every lookup succeeds does it call the
 * private constructor. A missing child stops binding at that point with a NullPointerException
 * naming it.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class BlockPartyListRandomConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRandomConnect;

  @NonNull
  public final FrameLayout flImages;

  /**
   * A Guideline is a View, so it is found and null-checked the same way as the visible children.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final IconFontTextView iftRandomConnect;

  /**
   * image1, image2 and image3 are separate fields, each bound to its own ID. A missing image3
   * fails the bind even when the first two are present.
   */
  @NonNull
  public final RoundedImageView image1;

  @NonNull
  public final RoundedImageView image2;

  @NonNull
  public final RoundedImageView image3;

  @NonNull
  public final LinearLayout llIcon;

  @NonNull
  public final TextView tvRandomConnect;

  /**
   * Parameter order must match the argument order used in bind. All the middle parameters except
   * the two ConstraintLayout values have distinct types, but a swap between rootView and
   * clRandomConnect would still compile.
   */
  private BlockPartyListRandomConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRandomConnect, @NonNull FrameLayout flImages,
      @NonNull Guideline guideLine, @NonNull IconFontTextView iftRandomConnect,
      @NonNull RoundedImageView image1, @NonNull RoundedImageView image2,
      @NonNull RoundedImageView image3, @NonNull LinearLayout llIcon,
      @NonNull TextView tvRandomConnect) {
    this.rootView = rootView;
    this.clRandomConnect = clRandomConnect;
    this.flImages = flImages;
    this.guideLine = guideLine;
    this.iftRandomConnect = iftRandomConnect;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.llIcon = llIcon;
    this.tvRandomConnect = tvRandomConnect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockPartyListRandomConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and has no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockPartyListRandomConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the optional addView below does that instead. This
    // way, inflate returns the layout root in both cases.
    View root = inflater.inflate(R.layout.block_party_list_random_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockPartyListRandomConnectionBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    int id;
    String idName;
    missingId: {
      // The nine lookups below share one pattern: set id and idName, search, and break on null.
      // Adding a view to the layout means adding one such step here and one constructor argument.
      id = R.id.clRandomConnect;
      idName = "clRandomConnect";
      ConstraintLayout clRandomConnect = rootView.findViewById(id);
      if (clRandomConnect == null) {
        break missingId;
      }

      id = R.id.flImages;
      idName = "flImages";
      FrameLayout flImages = rootView.findViewById(id);
      if (flImages == null) {
        break missingId;
      }

      id = R.id.guideLine;
      idName = "guideLine";
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iftRandomConnect;
      idName = "iftRandomConnect";
      IconFontTextView iftRandomConnect = rootView.findViewById(id);
      if (iftRandomConnect == null) {
        break missingId;
      }

      id = R.id.image1;
      idName = "image1";
      RoundedImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      idName = "image2";
      RoundedImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      idName = "image3";
      RoundedImageView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.llIcon;
      idName = "llIcon";
      LinearLayout llIcon = rootView.findViewById(id);
      if (llIcon == null) {
        break missingId;
      }

      id = R.id.tvRandomConnect;
      idName = "tvRandomConnect";
      TextView tvRandomConnect = rootView.findViewById(id);
      if (tvRandomConnect == null) {
        break missingId;
      }

      // Reached only after all nine children are found. The root cast still throws
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      return new BlockPartyListRandomConnectionBinding((ConstraintLayout) rootView, clRandomConnect,
          flImages, guideLine, iftRandomConnect, image1, image2, image3, llIcon, tvRandomConnect);
    }
    // With nine steps, idName records exactly which one failed first. For example, a layout
    // lacking llIcon reports llIcon, and tvRandomConnect is then never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
