/*
 * Binds the float_window_layout view tree, exposing a header image and two FlowWaveView instances
 * under a RelativeLayout root. inflate builds the tree and calls bind. bind requires all three ids
 * to resolve under the root, throws with the first missing name if one does not, and then wraps
 * the views.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.floatwindow.view.FlowWaveView;
import com.dorvinia.squeak.live.R;

public final class FloatWindowLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final FlowWaveView waveBottom;

  @NonNull
  public final FlowWaveView waveTop;

  /**
   * Called only from bind, so each argument has already been checked for null.
   */
  private FloatWindowLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivHeader,
      @NonNull FlowWaveView waveBottom, @NonNull FlowWaveView waveTop) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.waveBottom = waveBottom;
    this.waveTop = waveTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root; the caller is responsible for adding it to a container or window.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.float_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatWindowLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the missing view before leaving the block.
    int id;
    String missingId;
    // waveBottom is resolved before waveTop, so a tree lacking both reports waveBottom.
    missingId: {
      id = R.id.ivHeader;
      ImageView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        missingId = "ivHeader";
        break missingId;
      }

      id = R.id.waveBottom;
      FlowWaveView waveBottom = rootView.findViewById(id);
      if (waveBottom == null) {
        missingId = "waveBottom";
        break missingId;
      }

      id = R.id.waveTop;
      FlowWaveView waveTop = rootView.findViewById(id);
      if (waveTop == null) {
        missingId = "waveTop";
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FloatWindowLayoutBinding((RelativeLayout) rootView, ivHeader, waveBottom, waveTop);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
