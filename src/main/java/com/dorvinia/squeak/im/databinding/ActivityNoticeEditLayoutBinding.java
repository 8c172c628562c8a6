/*
 * Binds the activity_notice_edit_layout resource to eight typed view fields plus its root. inflate
 * builds the tree and hands its root to bind, which finds each view by id in order and constructs
 * the binding only when all eight exist; otherwise it throws a NullPointerException naming the
 * first missing field.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.im.R;

/**
 * Instances exist only through bind, so every public field is non-null for the binding's lifetime.
 */
public final class ActivityNoticeEditLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final TextView editNoticeDone;

  /**
   * Declared as plain View, so any view class carrying the empty_view id satisfies it; its lookup
   * checks presence only.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final CustomEditText groupNoticeEdit;

  @NonNull
  public final IconFontTextView iftReturn;

  @NonNull
  public final RelativeLayout notifallLayout;

  @NonNull
  public final SwitchMaterial notifallView;

  private ActivityNoticeEditLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clTitle,
      @NonNull TextView editNoticeDone, @NonNull View emptyView,
      @NonNull CustomEditText groupNoticeEdit, @NonNull IconFontTextView iftReturn,
      @NonNull RelativeLayout notifallLayout, @NonNull SwitchMaterial notifallView) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clTitle = clTitle;
    this.editNoticeDone = editNoticeDone;
    this.emptyView = emptyView;
    this.groupNoticeEdit = groupNoticeEdit;
    this.iftReturn = iftReturn;
    this.notifallLayout = notifallLayout;
    this.notifallView = notifallView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used by the inflater only for layout params, and addView attaches the root
   * afterwards when asked, which requires a non-null parent.
   */
  @NonNull
  public static ActivityNoticeEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notice_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Follows the constructor's parameter order; any lookup returning null skips construction, and a
   * view of an incompatible class throws ClassCastException at its assignment.
   */
  @NonNull
  public static ActivityNoticeEditLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its field name first; the first missing view ends the search.
    int id;
    String missingId;
    missingId: {
      missingId = "clContent";
      id = R.id.clContent;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      missingId = "clTitle";
      id = R.id.clTitle;
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      missingId = "editNoticeDone";
      // Message and id differ: a layout without edit_notice_done fails with a message ending in
      // editNoticeDone.
      id = R.id.edit_notice_done;
      TextView editNoticeDone = rootView.findViewById(id);
      if (editNoticeDone == null) {
        break missingId;
      }

      missingId = "emptyView";
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      missingId = "groupNoticeEdit";
      id = R.id.group_notice_edit;
      CustomEditText groupNoticeEdit = rootView.findViewById(id);
      if (groupNoticeEdit == null) {
        break missingId;
      }

      missingId = "iftReturn";
      id = R.id.iftReturn;
      IconFontTextView iftReturn = rootView.findViewById(id);
      if (iftReturn == null) {
        break missingId;
      }

      missingId = "notifallLayout";
      id = R.id.notifall_layout;
      RelativeLayout notifallLayout = rootView.findViewById(id);
      if (notifallLayout == null) {
        break missingId;
      }

      missingId = "notifallView";
      id = R.id.notifall_view;
      SwitchMaterial notifallView = rootView.findViewById(id);
      if (notifallView == null) {
        break missingId;
      }

      // The root is cast, not searched for, so the layout's top view must be a ConstraintLayout.
      return new ActivityNoticeEditLayoutBinding((ConstraintLayout) rootView, clContent, clTitle,
          editNoticeDone, emptyView, groupNoticeEdit, iftReturn, notifallLayout, notifallView);
    }
    // Reached only after a break; the message names the first field whose view was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
