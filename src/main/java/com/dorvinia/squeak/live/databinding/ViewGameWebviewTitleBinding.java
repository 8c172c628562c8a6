/*
 * Binds a title bar made of a LinearLayout root, an icon-font back control and a title TextView,
 * created by inflate from R.layout.view_game_webview_title or by bind on an existing tree.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class ViewGameWebviewTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView webviewBarBack;

  @NonNull
  public final TextView webviewBarTitle;

  private ViewGameWebviewTitleBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView webviewBarBack, @NonNull TextView webviewBarTitle) {
    this.rootView = rootView;
    this.webviewBarBack = webviewBarBack;
    this.webviewBarTitle = webviewBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameWebviewTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameWebviewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the bar's root rather than the parent;
    // attachment, when requested, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_game_webview_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameWebviewTitleBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // Both views are required, and the first one not found breaks to the throw; for example the
    // message names webviewBarTitle when only the back control exists.
    missingId: {
      id = R.id.webview_bar_back;
      missingName = "webviewBarBack";
      IconFontTextView webviewBarBack = rootView.findViewById(id);
      if (webviewBarBack == null) {
        break missingId;
      }

      id = R.id.webview_bar_title;
      missingName = "webviewBarTitle";
      TextView webviewBarTitle = rootView.findViewById(id);
      if (webviewBarTitle == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new ViewGameWebviewTitleBinding((LinearLayout) rootView, webviewBarBack,
          webviewBarTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
