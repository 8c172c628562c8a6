/*
 * Wraps a group list-item layout: a ConstraintLayout root holding an icon-font view, a portrait
 * ImageView, a container ConstraintLayout and four TextViews. The static inflate overloads build
 * the view tree and delegate to bind. bind checks seven child IDs in a fixed order and either
 * returns the holder or throws NullPointerException for the first absent ID. All fields are final
 * and assigned once, so a holder stays tied to the view it was bound to.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutGroupItemBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftIcon;

  /**
   * R.id.ivPortraitUrl is one module-wide ID that the game-info binding casts to RoundImageView.
   * Here it is typed as ImageView, so each binding only casts whatever view its own layout holds
   * under that ID.
   */
  @NonNull
  public final ImageView ivPortraitUrl;

  @NonNull
  public final ConstraintLayout llContainer;

  @NonNull
  public final TextView tvGroupId;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvIntroduce;

  @NonNull
  public final TextView tvNumber;

  private LayoutGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftIcon, @NonNull ImageView ivPortraitUrl,
      @NonNull ConstraintLayout llContainer, @NonNull TextView tvGroupId,
      @NonNull TextView tvGroupName, @NonNull TextView tvIntroduce, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.iftIcon = iftIcon;
    this.ivPortraitUrl = ivPortraitUrl;
    this.llContainer = llContainer;
    this.tvGroupId = tvGroupId;
    this.tvGroupName = tvGroupName;
    this.tvIntroduce = tvIntroduce;
    this.tvNumber = tvNumber;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-generated layout params until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupItemBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    String missingId;
    missingId: {
      IconFontTextView iftIcon = rootView.findViewById(R.id.iftIcon);
      if (iftIcon == null) {
        missingId = "iftIcon";
        break missingId;
      }
      ImageView ivPortraitUrl = rootView.findViewById(R.id.ivPortraitUrl);
      if (ivPortraitUrl == null) {
        missingId = "ivPortraitUrl";
        break missingId;
      }
      ConstraintLayout llContainer = rootView.findViewById(R.id.llContainer);
      if (llContainer == null) {
        missingId = "llContainer";
        break missingId;
      }
      TextView tvGroupId = rootView.findViewById(R.id.tvGroupId);
      if (tvGroupId == null) {
        missingId = "tvGroupId";
        break missingId;
      }
      TextView tvGroupName = rootView.findViewById(R.id.tvGroupName);
      if (tvGroupName == null) {
        missingId = "tvGroupName";
        break missingId;
      }
      TextView tvIntroduce = rootView.findViewById(R.id.tvIntroduce);
      if (tvIntroduce == null) {
        missingId = "tvIntroduce";
        break missingId;
      }
      TextView tvNumber = rootView.findViewById(R.id.tvNumber);
      if (tvNumber == null) {
        missingId = "tvNumber";
        break missingId;
      }
      // Argument order matches the constructor's; with four TextView parameters in a row, a
      // swapped pair would still compile.
      return new LayoutGroupItemBinding((ConstraintLayout) rootView, iftIcon, ivPortraitUrl,
          llContainer, tvGroupId, tvGroupName, tvIntroduce, tvNumber);
    }
    // For instance, a layout with every view except R.id.tvNumber gets through six successful
    // lookups, then yields "Missing required view with ID: tvNumber".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
