/*
 * Binds the video-player layout to typed fields: inflate builds the view tree and hands it to
 * bind, which looks up the single required child and wraps it with the root. A caller keeps the
 * returned binding and reads gpVideo or getRoot from it.
 */
package com.previewlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.previewlibrary.R;

public final class ActivityGpvideoplayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VideoView gpVideo;

  private ActivityGpvideoplayerBinding(@NonNull RelativeLayout rootView,
      @NonNull VideoView gpVideo) {
    this.rootView = rootView;
    this.gpVideo = gpVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGpvideoplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGpvideoplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, but a non-null parent still supplies layout
    // params; attaching, if asked, happens by hand below.
    View root = inflater.inflate(R.layout.activity_gpvideoplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGpvideoplayerBinding bind(@NonNull View rootView) {
    String missingId;
    // Labelled block: a failed lookup breaks out with missingId naming the absent view, so the
    // exception text reports it.
    missingId: {
      missingId = "gpVideo";
      VideoView gpVideo = rootView.findViewById(R.id.gpVideo);
      if (gpVideo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new ActivityGpvideoplayerBinding((RelativeLayout) rootView, gpVideo);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
