/*
 * Binds a layout whose root is a GridView and exposes the GridView found by msg_face_gv. inflate
 * builds the layout and passes its root to bind, which looks up that single view and either wraps
 * it with the root or throws.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class ViewMsgFaceGridviewBinding implements ViewBinding {
  @NonNull
  private final GridView rootView;

  @NonNull
  public final GridView msgFaceGv;

  private ViewMsgFaceGridviewBinding(@NonNull GridView rootView, @NonNull GridView msgFaceGv) {
    this.rootView = rootView;
    this.msgFaceGv = msgFaceGv;
  }

  @Override
  @NonNull
  public GridView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMsgFaceGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMsgFaceGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the root is attached by addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_msg_face_gridview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMsgFaceGridviewBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    missingId: {
      missingId = "msgFaceGv";
      // findViewById also matches the view it is called on, so msgFaceGv can be the same object as
      // rootView when the root itself carries msg_face_gv.
      GridView msgFaceGv = rootView.findViewById(R.id.msg_face_gv);
      if (msgFaceGv == null) {
        break missingId;
      }

      return new ViewMsgFaceGridviewBinding((GridView) rootView, msgFaceGv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
