/*
 * Holds the views of the layout_select_bg_item layout. Inflate builds the layout and bind resolves
 * seven children under its ConstraintLayout root by id. Construction happens only after all seven
 * are found; the first missing one is named in a NullPointerException. After that every public
 * field is final and non-null, and getRoot returns the bound root.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.recordbusiness.R;

public final class LayoutSelectBgItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final IconFontTextView iftLocalSelect;

  @NonNull
  public final IconFontTextView iftSelect;

  @NonNull
  public final IconFontTextView iftUnSelectLocal;

  /**
   * The assignment in bind casts the lookup result to RoundedImageView. The view with this id must
   * be of that class, or bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView ivSelectImage;

  /**
   * Declared as a plain View, as is viewSelectBg, so any view class carrying these ids binds
   * without a cast failure.
   */
  @NonNull
  public final View viewSelect;

  @NonNull
  public final View viewSelectBg;

  private LayoutSelectBgItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull IconFontTextView iftLocalSelect,
      @NonNull IconFontTextView iftSelect, @NonNull IconFontTextView iftUnSelectLocal,
      @NonNull RoundedImageView ivSelectImage, @NonNull View viewSelect,
      @NonNull View viewSelectBg) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.iftLocalSelect = iftLocalSelect;
    this.iftSelect = iftSelect;
    this.iftUnSelectLocal = iftUnSelectLocal;
    this.ivSelectImage = ivSelectImage;
    this.viewSelect = viewSelect;
    this.viewSelectBg = viewSelectBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectBgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for the root's layout params only; attaching is done separately by addView.
   * With attachToParent true, parent must be non-null.
   */
  @NonNull
  public static LayoutSelectBgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_select_bg_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectBgItemBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so the exception reports the first missing one.
    String missingId;
    // Each lookup runs only if the previous one succeeded. If iftSelect is absent, the block exits
    // after clContent and iftLocalSelect were found, and the message names "iftSelect".
    // iftUnSelectLocal and the later views are not looked up at all.
    missingId: {
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "iftLocalSelect";
      IconFontTextView iftLocalSelect = rootView.findViewById(R.id.iftLocalSelect);
      if (iftLocalSelect == null) {
        break missingId;
      }

      missingId = "iftSelect";
      IconFontTextView iftSelect = rootView.findViewById(R.id.iftSelect);
      if (iftSelect == null) {
        break missingId;
      }

      missingId = "iftUnSelectLocal";
      IconFontTextView iftUnSelectLocal = rootView.findViewById(R.id.iftUnSelectLocal);
      if (iftUnSelectLocal == null) {
        break missingId;
      }

      missingId = "ivSelectImage";
      RoundedImageView ivSelectImage = rootView.findViewById(R.id.ivSelectImage);
      if (ivSelectImage == null) {
        break missingId;
      }

      missingId = "viewSelect";
      View viewSelect = rootView.findViewById(R.id.viewSelect);
      if (viewSelect == null) {
        break missingId;
      }

      missingId = "viewSelectBg";
      View viewSelectBg = rootView.findViewById(R.id.viewSelectBg);
      if (viewSelectBg == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The ConstraintLayout cast of the root happens
      // here, after the child lookups.
      return new LayoutSelectBgItemBinding((ConstraintLayout) rootView, clContent, iftLocalSelect,
          iftSelect, iftUnSelectLocal, ivSelectImage, viewSelect, viewSelectBg);
    }
    // The thrown message uses the field name stored in missingId, which here matches the resource
    // id name for each of the seven views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
