/*
 * Binds R.layout.mj_srl_classics_header, which is inflated straight into a required parent instead
 * of into a free-standing root. The layout's views become children of parent. bind then searches
 * parent for srlClassicsArrow, srlClassicsCenter and srlClassicsProgress, so getRoot returns the
 * parent rather than a view created from the layout.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class MjSrlClassicsHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView srlClassicsArrow;

  @NonNull
  public final LinearLayout srlClassicsCenter;

  @NonNull
  public final ImageView srlClassicsProgress;

  private MjSrlClassicsHeaderBinding(@NonNull View rootView, @NonNull ImageView srlClassicsArrow,
      @NonNull LinearLayout srlClassicsCenter, @NonNull ImageView srlClassicsProgress) {
    this.rootView = rootView;
    this.srlClassicsArrow = srlClassicsArrow;
    this.srlClassicsCenter = srlClassicsCenter;
    this.srlClassicsProgress = srlClassicsProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MjSrlClassicsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check throws a NullPointerException that names parent, even when a caller
    // ignores the @NonNull annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent and returns parent, so the return
    // value is dropped and bind receives parent.
    inflater.inflate(R.layout.mj_srl_classics_header, parent);
    return bind(parent);
  }

  @NonNull
  public static MjSrlClassicsHeaderBinding bind(@NonNull View rootView) {
    // Each lookup first records its field name, so the first missing view can be reported.
    String missingId;
    // The lookups search the whole subtree of parent, not only the views this inflate added. If
    // parent already holds a view with one of these IDs, findViewById may return that view
    // instead.
    missingId: {
      missingId = "srlClassicsArrow";
      ImageView srlClassicsArrow = rootView.findViewById(R.id.srl_classics_arrow);
      if (srlClassicsArrow == null) {
        break missingId;
      }

      missingId = "srlClassicsCenter";
      LinearLayout srlClassicsCenter = rootView.findViewById(R.id.srl_classics_center);
      if (srlClassicsCenter == null) {
        break missingId;
      }

      missingId = "srlClassicsProgress";
      ImageView srlClassicsProgress = rootView.findViewById(R.id.srl_classics_progress);
      if (srlClassicsProgress == null) {
        break missingId;
      }

      // rootView is stored as a plain View with no cast, so any parent type is accepted.
      return new MjSrlClassicsHeaderBinding(rootView, srlClassicsArrow, srlClassicsCenter,
          srlClassicsProgress);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
