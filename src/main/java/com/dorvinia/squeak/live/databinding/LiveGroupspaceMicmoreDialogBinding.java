/*
 * Inflates the micmore dialog layout and keeps its ConstraintLayout root plus eight children as
 * final fields: a container, a title, two IconFontTextView and TextView pairs, and two plain
 * Views. The no-parent inflate overload delegates to the three-argument one, which can attach the
 * root to a parent. Both end in bind, which resolves the eight IDs in a fixed order and throws
 * naming the first one missing.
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

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceMicmoreDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clRootView is a child found by ID, separate from rootView, which is the layout's root cast in
   * bind. findViewById also checks the root itself, so if the root carried this ID, both fields
   * would point to the same view.
   */
  @NonNull
  public final ConstraintLayout clRootView;

  @NonNull
  public final IconFontTextView iftvScreenShareText;

  @NonNull
  public final IconFontTextView iftvTouTobText;

  @NonNull
  public final TextView tvScreenShareText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTouTobText;

  @NonNull
  public final View viewScreenShare;

  @NonNull
  public final View viewYouTube;

  private LiveGroupspaceMicmoreDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRootView, @NonNull IconFontTextView iftvScreenShareText,
      @NonNull IconFontTextView iftvTouTobText, @NonNull TextView tvScreenShareText,
      @NonNull TextView tvTitle, @NonNull TextView tvTouTobText, @NonNull View viewScreenShare,
      @NonNull View viewYouTube) {
    this.rootView = rootView;
    this.clRootView = clRootView;
    this.iftvScreenShareText = iftvScreenShareText;
    this.iftvTouTobText = iftvTouTobText;
    this.tvScreenShareText = tvScreenShareText;
    this.tvTitle = tvTitle;
    this.tvTouTobText = tvTouTobText;
    this.viewScreenShare = viewScreenShare;
    this.viewYouTube = viewYouTube;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceMicmoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceMicmoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the dialog's own root for bind instead of parent. With
    // attachToParent true, a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.live_groupspace_micmore_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceMicmoreDialogBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up when a lookup fails.
    String missingId;
    // A null lookup breaks out with missingId naming the view just tried. For example, if tvTitle
    // is absent, the walk stops after four successful lookups, the last three IDs are never
    // searched, and the message ends in tvTitle.
    missingId: {
      missingId = "clRootView";
      ConstraintLayout clRootView = rootView.findViewById(R.id.clRootView);
      if (clRootView == null) {
        break missingId;
      }

      missingId = "iftvScreenShareText";
      IconFontTextView iftvScreenShareText = rootView.findViewById(R.id.iftvScreenShareText);
      if (iftvScreenShareText == null) {
        break missingId;
      }

      missingId = "iftvTouTobText";
      IconFontTextView iftvTouTobText = rootView.findViewById(R.id.iftvTouTobText);
      if (iftvTouTobText == null) {
        break missingId;
      }

      missingId = "tvScreenShareText";
      TextView tvScreenShareText = rootView.findViewById(R.id.tvScreenShareText);
      if (tvScreenShareText == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "tvTouTobText";
      TextView tvTouTobText = rootView.findViewById(R.id.tvTouTobText);
      if (tvTouTobText == null) {
        break missingId;
      }

      missingId = "viewScreenShare";
      View viewScreenShare = rootView.findViewById(R.id.viewScreenShare);
      if (viewScreenShare == null) {
        break missingId;
      }

      missingId = "viewYouTube";
      View viewYouTube = rootView.findViewById(R.id.viewYouTube);
      if (viewYouTube == null) {
        break missingId;
      }

      // The cast requires bind to receive the layout's ConstraintLayout root; any other view type
      // throws ClassCastException after all lookups succeed.
      return new LiveGroupspaceMicmoreDialogBinding((ConstraintLayout) rootView, clRootView,
          iftvScreenShareText, iftvTouTobText, tvScreenShareText, tvTitle, tvTouTobText,
          viewScreenShare, viewYouTube);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
