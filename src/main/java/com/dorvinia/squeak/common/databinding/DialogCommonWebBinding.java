/*
 * Wraps the views of the dialog_common_web layout as typed fields: a header title and top-left
 * icon button, a web view, and cancel and OK text views. Either inflate overload loads the layout
 * and hands its root to bind. bind finds the five children by id and only then calls the private
 * constructor, so every instance holds non-null references. getRoot returns the root bind
 * received.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.js.LZWebView;

public final class DialogCommonWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogOk;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final IconFontTextView headerTopLeftButton;

  @NonNull
  public final LZWebView webviewContent;

  /**
   * Private, so bind is the only way to obtain an instance.
   */
  private DialogCommonWebBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogCancel,
      @NonNull TextView dialogOk, @NonNull TextView headerTitle,
      @NonNull IconFontTextView headerTopLeftButton, @NonNull LZWebView webviewContent) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogOk = dialogOk;
    this.headerTitle = headerTitle;
    this.headerTopLeftButton = headerTopLeftButton;
    this.webviewContent = webviewContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so layout_
    // attributes on the layout's root element are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the inflated root rather than the
    // parent, while a non-null parent still supplies layout params; attaching is done by hand
    // afterwards.
    View root = inflater.inflate(R.layout.dialog_common_web, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null one throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonWebBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingField;
    missingId: {
      id = R.id.dialog_cancel;
      TextView dialogCancel = rootView.findViewById(id);
      if (dialogCancel == null) {
        missingField = "dialogCancel";
        break missingId;
      }

      id = R.id.dialog_ok;
      TextView dialogOk = rootView.findViewById(id);
      if (dialogOk == null) {
        missingField = "dialogOk";
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        missingField = "headerTitle";
        break missingId;
      }

      id = R.id.header_top_left_button;
      IconFontTextView headerTopLeftButton = rootView.findViewById(id);
      if (headerTopLeftButton == null) {
        missingField = "headerTopLeftButton";
        break missingId;
      }

      id = R.id.webview_content;
      LZWebView webviewContent = rootView.findViewById(id);
      if (webviewContent == null) {
        missingField = "webviewContent";
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; otherwise ClassCastException is
      // thrown even when all five children were found.
      return new DialogCommonWebBinding((LinearLayout) rootView, dialogCancel, dialogOk,
          headerTitle, headerTopLeftButton, webviewContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingField));
  }
}
