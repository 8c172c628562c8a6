/*
 * Binds a RelativeLayout-rooted layout holding a PhotoView from the uk.co.senab photoview library
 * and a RelativeLayout named rlBg. inflate creates view_show_photo and passes its root to bind,
 * which finds photoView then rlBg and builds the binding from them, or throws naming the first one
 * missing.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

import uk.co.senab.photoview.PhotoView;

public final class ViewShowPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final RelativeLayout rlBg;

  private ViewShowPhotoBinding(@NonNull RelativeLayout rootView, @NonNull PhotoView photoView,
      @NonNull RelativeLayout rlBg) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.rlBg = rlBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShowPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShowPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching false while passing the parent returns the layout root with parent-typed
    // LayoutParams; it is added to the parent below only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_show_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShowPhotoBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // A break from this block skips construction, leaving missingId set to the field whose lookup
    // returned null; with photoView present and rlBg absent, the message names rlBg.
    missingId: {
      missingId = "photoView";
      PhotoView photoView = rootView.findViewById(R.id.photoView);
      if (photoView == null) {
        break missingId;
      }

      missingId = "rlBg";
      RelativeLayout rlBg = rootView.findViewById(R.id.rlBg);
      if (rlBg == null) {
        break missingId;
      }

      // The cast needs the root itself to be a RelativeLayout, separate from the rlBg child found
      // above.
      return new ViewShowPhotoBinding((RelativeLayout) rootView, photoView, rlBg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
