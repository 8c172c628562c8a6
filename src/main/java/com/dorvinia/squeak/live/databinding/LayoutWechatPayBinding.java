/*
 * Binds the layout whose root is a LiveWetchatPayLayout to typed fields for that root and the view
 * with the liveWetchatPayLayout ID. Both inflate overloads inflate the layout, attach it only on
 * request, and pass the root to bind, which throws a NullPointerException when the ID is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.LiveWetchatPayLayout;

public final class LayoutWechatPayBinding implements ViewBinding {
  @NonNull
  private final LiveWetchatPayLayout rootView;

  @NonNull
  public final LiveWetchatPayLayout liveWetchatPayLayout;

  private LayoutWechatPayBinding(@NonNull LiveWetchatPayLayout rootView,
      @NonNull LiveWetchatPayLayout liveWetchatPayLayout) {
    this.rootView = rootView;
    this.liveWetchatPayLayout = liveWetchatPayLayout;
  }

  @Override
  @NonNull
  public LiveWetchatPayLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWechatPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWechatPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root that bind casts, not the parent.
    View root = inflater.inflate(R.layout.layout_wechat_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWechatPayBinding bind(@NonNull View rootView) {
    // The root itself is included in the search, so if it carries this ID both fields refer to one
    // view.
    LiveWetchatPayLayout liveWetchatPayLayout = rootView.findViewById(R.id.liveWetchatPayLayout);
    if (liveWetchatPayLayout == null) {
      throw new NullPointerException("Missing required view with ID: "
              .concat("liveWetchatPayLayout"));
    }
    return new LayoutWechatPayBinding((LiveWetchatPayLayout) rootView, liveWetchatPayLayout);
  }
}
