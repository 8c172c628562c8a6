/*
 * Inflates the add group setting dialog layout and collects five required views (an edit field, an
 * icon font view, an image and two text views) under a LinearLayout root. inflate builds the view
 * tree and bind looks up each ID in a fixed order. The first view that is not found stops the
 * lookups and raises a NullPointerException naming that field, so a binding that is returned
 * always has all five views.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class DialogAddGroupSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final IconFontTextView iftvClean;

  @NonNull
  public final ImageView ivGroup;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDone;

  private DialogAddGroupSettingBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etContent, @NonNull IconFontTextView iftvClean, @NonNull ImageView ivGroup,
      @NonNull TextView tvCancel, @NonNull TextView tvDone) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.iftvClean = iftvClean;
    this.ivGroup = ivGroup;
    this.tvCancel = tvCancel;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddGroupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddGroupSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, because attaching is done explicitly below. If
    // attachToParent is true with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_add_group_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddGroupSettingBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      // The views are checked in field order: etContent, iftvClean, ivGroup, tvCancel, then
      // tvDone. A layout missing both ivGroup and tvDone reports ivGroup.
      id = R.id.etContent;
      EditText etContent = (EditText) rootView.findViewById(id);
      if (etContent == null) {
        missingName = "etContent";
        break missingId;
      }

      id = R.id.iftvClean;
      IconFontTextView iftvClean = (IconFontTextView) rootView.findViewById(id);
      if (iftvClean == null) {
        missingName = "iftvClean";
        break missingId;
      }

      id = R.id.ivGroup;
      ImageView ivGroup = (ImageView) rootView.findViewById(id);
      if (ivGroup == null) {
        missingName = "ivGroup";
        break missingId;
      }

      // The resource ID tv_cancel differs from the field name tvCancel, and the exception message
      // uses the field name, not the ID.
      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        missingName = "tvCancel";
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = (TextView) rootView.findViewById(id);
      if (tvDone == null) {
        missingName = "tvDone";
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout, otherwise
      // ClassCastException is thrown.
      return new DialogAddGroupSettingBinding((LinearLayout) rootView, etContent, iftvClean,
          ivGroup, tvCancel, tvDone);
    }
    // For example, a layout lacking only ivGroup produces "Missing required view with ID:
    // ivGroup".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
