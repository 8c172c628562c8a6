/*
 * Binds the group notice dialog layout. Its ConstraintLayout root holds a content container and a
 * title container, a done text, a plain view, the notice edit field, a return icon, and a relative
 * layout together with a switch. Either inflate overload builds the tree and passes it to bind,
 * which resolves the eight children one by one and throws on the first that is missing. The
 * private constructor runs only when all eight are found, so every field of a returned binding is
 * non-null.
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

public final class LayoutGroupNoticeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final TextView editNoticeDone;

  /**
   * Typed as plain View, so callers get only View methods on it unless they cast.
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

  private LayoutGroupNoticeDialogBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutGroupNoticeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no attachment, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupNoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.layout_group_notice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupNoticeDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first missing view.
    String missingId;
    missingId: {
      missingId = "clContent";
      // Each findViewById searches the root and all its descendants, so children are found at any
      // nesting depth.
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "clTitle";
      ConstraintLayout clTitle = rootView.findViewById(R.id.clTitle);
      if (clTitle == null) {
        break missingId;
      }

      missingId = "editNoticeDone";
      TextView editNoticeDone = rootView.findViewById(R.id.edit_notice_done);
      if (editNoticeDone == null) {
        break missingId;
      }

      missingId = "emptyView";
      // A missing empty_view stops binding even though it is an untyped View; the message reads
      // "Missing required view with ID: emptyView".
      View emptyView = rootView.findViewById(R.id.empty_view);
      if (emptyView == null) {
        break missingId;
      }

      missingId = "groupNoticeEdit";
      CustomEditText groupNoticeEdit = rootView.findViewById(R.id.group_notice_edit);
      if (groupNoticeEdit == null) {
        break missingId;
      }

      missingId = "iftReturn";
      IconFontTextView iftReturn = rootView.findViewById(R.id.iftReturn);
      if (iftReturn == null) {
        break missingId;
      }

      missingId = "notifallLayout";
      RelativeLayout notifallLayout = rootView.findViewById(R.id.notifall_layout);
      if (notifallLayout == null) {
        break missingId;
      }

      missingId = "notifallView";
      SwitchMaterial notifallView = rootView.findViewById(R.id.notifall_view);
      if (notifallView == null) {
        break missingId;
      }

      // The cast happens last, so a root that is not a ConstraintLayout surfaces as
      // ClassCastException only after all eight lookups succeed.
      return new LayoutGroupNoticeDialogBinding((ConstraintLayout) rootView, clContent, clTitle,
          editNoticeDone, emptyView, groupNoticeEdit, iftReturn, notifallLayout, notifallView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
