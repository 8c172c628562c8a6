/*
 * Wraps the inflated activity_create_room layout in an object that holds typed references to
 * fourteen of its views plus the root ConstraintLayout. Callers either call inflate, which
 * inflates the layout and hands the result to bind, or call bind directly on a view tree they
 * already have. bind looks up each view by id in a fixed order. It then builds the binding, or
 * throws on the first view not found, so every public field is non-null once an instance exists.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout;
import com.dorvinia.squeak.live.R;

public final class ActivityCreateRoomBinding implements ViewBinding {
  /**
   * The same view passed to bind, cast to ConstraintLayout; it is kept private and exposed only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clInput;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final CustomEditText etName;

  @NonNull
  public final IconFontTextView iftCleanName;

  @NonNull
  public final IconFontTextView iftClose;

  @NonNull
  public final IconFontTextView iftIntroduce;

  @NonNull
  public final IconFontTextView iftvIsLock;

  @NonNull
  public final RoundedImageView ivImage;

  @NonNull
  public final TagFlowLayout tagFlowLayout;

  @NonNull
  public final TextView tvCreateRoom;

  @NonNull
  public final TextView tvIntroduce;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvTagTitle;

  @NonNull
  public final View viewBg;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found.
   */
  private ActivityCreateRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInput, @NonNull ConstraintLayout clRoot,
      @NonNull CustomEditText etName, @NonNull IconFontTextView iftCleanName,
      @NonNull IconFontTextView iftClose, @NonNull IconFontTextView iftIntroduce,
      @NonNull IconFontTextView iftvIsLock, @NonNull RoundedImageView ivImage,
      @NonNull TagFlowLayout tagFlowLayout, @NonNull TextView tvCreateRoom,
      @NonNull TextView tvIntroduce, @NonNull TextView tvNew, @NonNull TextView tvTagTitle,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.clInput = clInput;
    this.clRoot = clRoot;
    this.etName = etName;
    this.iftCleanName = iftCleanName;
    this.iftClose = iftClose;
    this.iftIntroduce = iftIntroduce;
    this.iftvIsLock = iftvIsLock;
    this.ivImage = ivImage;
    this.tagFlowLayout = tagFlowLayout;
    this.tvCreateRoom = tvCreateRoom;
    this.tvIntroduce = tvIntroduce;
    this.tvNew = tvNew;
    this.tvTagTitle = tvTagTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add getRoot() to a container or
    // set it as content itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is passed only so the root gets layout
    // params built from it. Attaching is done by addView below, and when attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_create_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateRoomBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // Each lookup sets id and missingName before calling findViewById, so a break out of this
    // block leaves missingName naming the view that failed. Views are checked in the order below,
    // and only the first missing one is reported.
    missingId: {
      id = R.id.clInput;
      missingName = "clInput";
      ConstraintLayout clInput = rootView.findViewById(id);
      if (clInput == null) {
        break missingId;
      }

      id = R.id.clRoot;
      missingName = "clRoot";
      // findViewById also matches rootView itself, so this lookup succeeds whether the clRoot id
      // sits on the root or on a descendant.
      ConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.etName;
      missingName = "etName";
      CustomEditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.iftCleanName;
      missingName = "iftCleanName";
      IconFontTextView iftCleanName = rootView.findViewById(id);
      if (iftCleanName == null) {
        break missingId;
      }

      id = R.id.iftClose;
      missingName = "iftClose";
      IconFontTextView iftClose = rootView.findViewById(id);
      if (iftClose == null) {
        break missingId;
      }

      id = R.id.iftIntroduce;
      missingName = "iftIntroduce";
      IconFontTextView iftIntroduce = rootView.findViewById(id);
      if (iftIntroduce == null) {
        break missingId;
      }

      id = R.id.iftvIsLock;
      missingName = "iftvIsLock";
      IconFontTextView iftvIsLock = rootView.findViewById(id);
      if (iftvIsLock == null) {
        break missingId;
      }

      id = R.id.ivImage;
      missingName = "ivImage";
      RoundedImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tagFlowLayout;
      missingName = "tagFlowLayout";
      TagFlowLayout tagFlowLayout = rootView.findViewById(id);
      if (tagFlowLayout == null) {
        break missingId;
      }

      id = R.id.tvCreateRoom;
      missingName = "tvCreateRoom";
      TextView tvCreateRoom = rootView.findViewById(id);
      if (tvCreateRoom == null) {
        break missingId;
      }

      id = R.id.tvIntroduce;
      missingName = "tvIntroduce";
      TextView tvIntroduce = rootView.findViewById(id);
      if (tvIntroduce == null) {
        break missingId;
      }

      id = R.id.tvNew;
      missingName = "tvNew";
      TextView tvNew = rootView.findViewById(id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tvTagTitle;
      missingName = "tvTagTitle";
      TextView tvTagTitle = rootView.findViewById(id);
      if (tvTagTitle == null) {
        break missingId;
      }

      id = R.id.viewBg;
      missingName = "viewBg";
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast throws ClassCastException if
      // the layout's root element is not a ConstraintLayout.
      return new ActivityCreateRoomBinding((ConstraintLayout) rootView, clInput, clRoot, etName,
          iftCleanName, iftClose, iftIntroduce, iftvIsLock, ivImage, tagFlowLayout, tvCreateRoom,
          tvIntroduce, tvNew, tvTagTitle, viewBg);
    }
    // Reached only by a break. For example, if etName is absent but clInput and clRoot exist, the
    // message is "Missing required view with ID: etName".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
