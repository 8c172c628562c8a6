/*
 * Holds typed references to the views of the item_common_my_general_view layout, whose root is a
 * RelativeLayout. Callers either inflate the layout through one of the two inflate methods, which
 * both end in bind, or pass an already inflated view straight to bind. bind resolves every child
 * by id once, so later code reads the public final fields instead of repeating lookups. getRoot
 * hands back the same view that was given to bind.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public final class ItemCommonMyGeneralViewBinding implements ViewBinding {
  /**
   * The layout's outermost view. It is private, so callers reach it only through getRoot, which
   * returns it typed as RelativeLayout rather than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout myGeneralItemContent;

  /**
   * IconFontTextView is a project widget. findViewById is generic, so assigning its result in bind
   * inserts a cast, and a view of another type under this id throws ClassCastException there.
   */
  @NonNull
  public final IconFontTextView myGeneralItemLeftIcon;

  @NonNull
  public final RelativeLayout myGeneralItemLeftIconLayout;

  @NonNull
  public final ImageView myGeneralItemRightNormalIcon;

  @NonNull
  public final IconFontTextView myGeneralItemRightTextview;

  @NonNull
  public final TextView myGeneralItemRightTv;

  @NonNull
  public final TextView myGeneralItemText;

  /**
   * Private, so instances come only from bind, which checks every argument for null before calling
   * here.
   */
  private ItemCommonMyGeneralViewBinding(@NonNull RelativeLayout rootView, @NonNull View line,
      @NonNull RelativeLayout myGeneralItemContent, @NonNull IconFontTextView myGeneralItemLeftIcon,
      @NonNull RelativeLayout myGeneralItemLeftIconLayout,
      @NonNull ImageView myGeneralItemRightNormalIcon,
      @NonNull IconFontTextView myGeneralItemRightTextview, @NonNull TextView myGeneralItemRightTv,
      @NonNull TextView myGeneralItemText) {
    this.rootView = rootView;
    this.line = line;
    this.myGeneralItemContent = myGeneralItemContent;
    this.myGeneralItemLeftIcon = myGeneralItemLeftIcon;
    this.myGeneralItemLeftIconLayout = myGeneralItemLeftIconLayout;
    this.myGeneralItemRightNormalIcon = myGeneralItemRightNormalIcon;
    this.myGeneralItemRightTextview = myGeneralItemRightTextview;
    this.myGeneralItemRightTv = myGeneralItemRightTv;
    this.myGeneralItemText = myGeneralItemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no LayoutParams from a container and stays
   * detached; the caller must add getRoot() to a view itself.
   */
  @NonNull
  public static ItemCommonMyGeneralViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonMyGeneralViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true. The parent still supplies
    // matching LayoutParams, and the return value stays the inflated layout root rather than the
    // parent. A true attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.item_common_my_general_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonMyGeneralViewBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing from the layout.
    String id;
    // Labeled block: each lookup that comes back null records its field name in id and breaks out,
    // skipping the constructor and landing on the throw. The return inside the block runs only
    // when all eight lookups succeed.
    missingId: {
      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        id = "line";
        break missingId;
      }

      RelativeLayout myGeneralItemContent = rootView.findViewById(R.id.my_general_item_content);
      if (myGeneralItemContent == null) {
        id = "myGeneralItemContent";
        break missingId;
      }

      IconFontTextView myGeneralItemLeftIcon = rootView.findViewById(R.id.my_general_item_left_icon);
      if (myGeneralItemLeftIcon == null) {
        id = "myGeneralItemLeftIcon";
        break missingId;
      }

      RelativeLayout myGeneralItemLeftIconLayout = rootView.findViewById(R.id.my_general_item_left_icon_layout);
      if (myGeneralItemLeftIconLayout == null) {
        id = "myGeneralItemLeftIconLayout";
        break missingId;
      }

      ImageView myGeneralItemRightNormalIcon = rootView.findViewById(R.id.my_general_item_right_normal_icon);
      if (myGeneralItemRightNormalIcon == null) {
        id = "myGeneralItemRightNormalIcon";
        break missingId;
      }

      IconFontTextView myGeneralItemRightTextview = rootView.findViewById(R.id.my_general_item_right_textview);
      if (myGeneralItemRightTextview == null) {
        id = "myGeneralItemRightTextview";
        break missingId;
      }

      TextView myGeneralItemRightTv = rootView.findViewById(R.id.my_general_item_right_tv);
      if (myGeneralItemRightTv == null) {
        id = "myGeneralItemRightTv";
        break missingId;
      }

      TextView myGeneralItemText = rootView.findViewById(R.id.my_general_item_text);
      if (myGeneralItemText == null) {
        id = "myGeneralItemText";
        break missingId;
      }

      // The root is cast only after every child was found, so a root that is not a RelativeLayout
      // throws ClassCastException here rather than the missing-view error.
      return new ItemCommonMyGeneralViewBinding((RelativeLayout) rootView, line,
          myGeneralItemContent, myGeneralItemLeftIcon, myGeneralItemLeftIconLayout,
          myGeneralItemRightNormalIcon, myGeneralItemRightTextview, myGeneralItemRightTv,
          myGeneralItemText);
    }
    // Example: if line and my_general_item_content exist but my_general_item_left_icon does not,
    // the third check sets id to myGeneralItemLeftIcon and the message ends with that name. Later
    // ids are never looked up, so only the first missing one is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
