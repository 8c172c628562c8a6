/*
 * Binds the views of the group space mic toggle layout into a parent supplied by the caller.
 * inflate adds the inflated content to that parent, and bind then searches under the parent, which
 * becomes the binding's root. bind fails on the first of its four views that is not found.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutGroupSpaceMicToggleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView iftMicToggle;

  @NonNull
  public final View micToggleCover;

  @NonNull
  public final ProgressBar pbMic;

  @NonNull
  public final TextView tvDesc;

  private LayoutGroupSpaceMicToggleBinding(@NonNull View rootView,
      @NonNull IconFontTextView iftMicToggle, @NonNull View micToggleCover,
      @NonNull ProgressBar pbMic, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.iftMicToggle = iftMicToggle;
    this.micToggleCover = micToggleCover;
    this.pbMic = pbMic;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupSpaceMicToggleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The content can only be added to an existing group, so a null parent is rejected with a
    // message naming parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to the non-null parent, so no separate addView
    // is needed and each call adds the content again.
    inflater.inflate(R.layout.layout_group_space_mic_toggle, parent);
    // The parent, not the inflated view, is bound, so getRoot returns the caller's group.
    return bind(parent);
  }

  @NonNull
  public static LayoutGroupSpaceMicToggleBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // missingId is set before each lookup, so the exception names the first of the four views not
    // found.
    missingId: {
      id = R.id.iftMicToggle;
      missingId = "iftMicToggle";
      IconFontTextView iftMicToggle = rootView.findViewById(id);
      if (iftMicToggle == null) {
        break missingId;
      }

      id = R.id.micToggleCover;
      missingId = "micToggleCover";
      View micToggleCover = rootView.findViewById(id);
      if (micToggleCover == null) {
        break missingId;
      }

      id = R.id.pbMic;
      missingId = "pbMic";
      ProgressBar pbMic = rootView.findViewById(id);
      if (pbMic == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      missingId = "tvDesc";
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View.
      return new LayoutGroupSpaceMicToggleBinding(rootView, iftMicToggle, micToggleCover, pbMic,
          tvDesc);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
