/*
 * Binds the views of the user_contact_group_entrance_item layout to typed fields so callers can
 * reach them without repeated lookups. inflate builds the view tree from the layout and hands its
 * root to bind. bind looks up nine child views by ID in a fixed order, and either returns a filled
 * instance or throws naming the first one that is absent. The fields are set once in the private
 * constructor and never change, so a binding stays tied to the one tree it was built from; getRoot
 * returns that tree's ConstraintLayout root.
 */
package com.dorvinia.squeak.usermodule.databinding;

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
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerConstraintLayout;
import com.dorvinia.squeak.usermodule.R;

public final class UserContactGroupEntranceItemBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; it is typed as
   * ConstraintLayout because bind casts the given view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancerConstraintLayout clEntrance;

  @NonNull
  public final IconFontTextView iftArrow;

  @NonNull
  public final ImageView ivEntranceLogo;

  @NonNull
  public final ImageView ivEntranceStroke;

  @NonNull
  public final ImageView ivSingleEntranceLogo;

  @NonNull
  public final View layoutShadow;

  @NonNull
  public final TextView tvEntranceDesc;

  @NonNull
  public final TextView tvEntranceTitle;

  @NonNull
  public final TextView tvSingleEntranceTitle;

  private UserContactGroupEntranceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancerConstraintLayout clEntrance, @NonNull IconFontTextView iftArrow,
      @NonNull ImageView ivEntranceLogo, @NonNull ImageView ivEntranceStroke,
      @NonNull ImageView ivSingleEntranceLogo, @NonNull View layoutShadow,
      @NonNull TextView tvEntranceDesc, @NonNull TextView tvEntranceTitle,
      @NonNull TextView tvSingleEntranceTitle) {
    this.rootView = rootView;
    this.clEntrance = clEntrance;
    this.iftArrow = iftArrow;
    this.ivEntranceLogo = ivEntranceLogo;
    this.ivEntranceStroke = ivEntranceStroke;
    this.ivSingleEntranceLogo = ivSingleEntranceLogo;
    this.layoutShadow = layoutShadow;
    this.tvEntranceDesc = tvEntranceDesc;
    this.tvEntranceTitle = tvEntranceTitle;
    this.tvSingleEntranceTitle = tvSingleEntranceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserContactGroupEntranceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with no parent, the layout root gets no layout params from a
    // container and is added nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserContactGroupEntranceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can create layout params suited to it, but always passes false
    // for attaching. Attaching on attach would make the inflater return parent instead of the
    // layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.user_contact_group_entrance_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in declaration order, and the first null result ends the search.
   * If both ivEntranceStroke and tvEntranceTitle are absent, the message names only
   * ivEntranceStroke.
   */
  @NonNull
  public static UserContactGroupEntranceItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its name set for the exception.
    int id;
    String idName;
    missingId: {
      id = R.id.clEntrance;
      idName = "clEntrance";
      EnhancerConstraintLayout clEntrance = rootView.findViewById(id);
      if (clEntrance == null) {
        break missingId;
      }

      id = R.id.iftArrow;
      idName = "iftArrow";
      IconFontTextView iftArrow = rootView.findViewById(id);
      if (iftArrow == null) {
        break missingId;
      }

      id = R.id.ivEntranceLogo;
      idName = "ivEntranceLogo";
      ImageView ivEntranceLogo = rootView.findViewById(id);
      if (ivEntranceLogo == null) {
        break missingId;
      }

      id = R.id.ivEntranceStroke;
      idName = "ivEntranceStroke";
      ImageView ivEntranceStroke = rootView.findViewById(id);
      if (ivEntranceStroke == null) {
        break missingId;
      }

      id = R.id.ivSingleEntranceLogo;
      idName = "ivSingleEntranceLogo";
      ImageView ivSingleEntranceLogo = rootView.findViewById(id);
      if (ivSingleEntranceLogo == null) {
        break missingId;
      }

      id = R.id.layoutShadow;
      idName = "layoutShadow";
      View layoutShadow = rootView.findViewById(id);
      if (layoutShadow == null) {
        break missingId;
      }

      id = R.id.tvEntranceDesc;
      idName = "tvEntranceDesc";
      TextView tvEntranceDesc = rootView.findViewById(id);
      if (tvEntranceDesc == null) {
        break missingId;
      }

      id = R.id.tvEntranceTitle;
      idName = "tvEntranceTitle";
      TextView tvEntranceTitle = rootView.findViewById(id);
      if (tvEntranceTitle == null) {
        break missingId;
      }

      id = R.id.tvSingleEntranceTitle;
      idName = "tvSingleEntranceTitle";
      TextView tvSingleEntranceTitle = rootView.findViewById(id);
      if (tvSingleEntranceTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new UserContactGroupEntranceItemBinding((ConstraintLayout) rootView, clEntrance,
          iftArrow, ivEntranceLogo, ivEntranceStroke, ivSingleEntranceLogo, layoutShadow,
          tvEntranceDesc, tvEntranceTitle, tvSingleEntranceTitle);
    }
    // Reached only through a break, so idName holds the name of the view whose lookup returned
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
