/*
 * Binds a view_face_item layout, a LinearLayout root holding a container, an ImageView and the
 * view vGap, so an adapter or caller can set an image without searching for it. inflate builds the
 * tree and defers to bind; bind checks each child in turn and either returns a fully populated
 * binding or throws naming the first missing field.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class ViewFaceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout faceContainer;

  @NonNull
  public final ImageView faceIv;

  @NonNull
  public final View vGap;

  private ViewFaceItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout faceContainer,
      @NonNull ImageView faceIv, @NonNull View vGap) {
    this.rootView = rootView;
    this.faceContainer = faceContainer;
    this.faceIv = faceIv;
    this.vGap = vGap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFaceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout parameters only, so the returned view is always the
    // item root; it is added to the parent below when attachToParent is true.
    View root = inflater.inflate(R.layout.view_face_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFaceItemBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // missingId is overwritten before each lookup, so breaking out reports the field for the
    // current view; with face_container and face_iv present but vGap absent, the message names
    // vGap.
    missingId: {
      missingId = "faceContainer";
      LinearLayout faceContainer = rootView.findViewById(R.id.face_container);
      if (faceContainer == null) {
        break missingId;
      }

      missingId = "faceIv";
      ImageView faceIv = rootView.findViewById(R.id.face_iv);
      if (faceIv == null) {
        break missingId;
      }

      missingId = "vGap";
      View vGap = rootView.findViewById(R.id.vGap);
      if (vGap == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast needs the given root to be a
      // LinearLayout.
      return new ViewFaceItemBinding((LinearLayout) rootView, faceContainer, faceIv, vGap);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
