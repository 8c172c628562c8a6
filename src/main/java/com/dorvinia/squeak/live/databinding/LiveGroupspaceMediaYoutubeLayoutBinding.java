/*
 * Inflates the media YouTube layout, whose root is a CardView, and keeps that root and the one
 * CardView child found under the flYouTubeContainer ID. With a single required child, bind checks
 * it directly and throws naming it when it is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceMediaYoutubeLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView flYouTubeContainer;

  private LiveGroupspaceMediaYoutubeLayoutBinding(@NonNull CardView rootView,
      @NonNull CardView flYouTubeContainer) {
    this.rootView = rootView;
    this.flYouTubeContainer = flYouTubeContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceMediaYoutubeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceMediaYoutubeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the CardView itself, which bind casts. With attachToParent true,
    // a null parent throws in addView.
    View root = inflater.inflate(R.layout.live_groupspace_media_youtube_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceMediaYoutubeLayoutBinding bind(@NonNull View rootView) {
    CardView flYouTubeContainer = rootView.findViewById(R.id.flYouTubeContainer);
    if (flYouTubeContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("flYouTubeContainer"));
    }

    // rootView must be a CardView, or this cast throws ClassCastException even though the child
    // was found.
    return new LiveGroupspaceMediaYoutubeLayoutBinding((CardView) rootView, flYouTubeContainer);
  }
}
