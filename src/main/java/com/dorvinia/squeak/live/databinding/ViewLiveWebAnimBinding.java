/*
 * Gives typed access to a layout whose root is itself a LiveAnimWebView. Both inflate overloads
 * end in bind, which checks for the one required child and fails fast, naming it, when that child
 * is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.gift.views.LiveAnimWebView;

public final class ViewLiveWebAnimBinding implements ViewBinding {
  @NonNull
  private final LiveAnimWebView rootView;

  @NonNull
  public final LiveAnimWebView liveWebAnim;

  private ViewLiveWebAnimBinding(@NonNull LiveAnimWebView rootView,
      @NonNull LiveAnimWebView liveWebAnim) {
    this.rootView = rootView;
    this.liveWebAnim = liveWebAnim;
  }

  @Override
  @NonNull
  public LiveAnimWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveWebAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveWebAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater apply the parent's layout params, while
    // the add itself happens below; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_live_web_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveWebAnimBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String id;
    missingId: {
      id = "liveWebAnim";
      LiveAnimWebView liveWebAnim = rootView.findViewById(R.id.live_web_anim);
      if (liveWebAnim == null) {
        break missingId;
      }

      // The cast assumes the bound view is a LiveAnimWebView; any other view type throws
      // ClassCastException here.
      return new ViewLiveWebAnimBinding((LiveAnimWebView) rootView, liveWebAnim);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
