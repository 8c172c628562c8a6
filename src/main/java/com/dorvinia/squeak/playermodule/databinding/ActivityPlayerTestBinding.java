/*
 * Binds the views of the activity_player_test layout. The inflate methods inflate that layout and
 * pass its root to bind, which looks up the two required icon-font views by id. bind then wraps
 * them, with the root, in a holder whose fields never change.
 */
package com.dorvinia.squeak.playermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.playermodule.R;

public final class ActivityPlayerTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconFontTextView playLocal;

  @NonNull
  public final IconFontTextView playUrl;

  private ActivityPlayerTestBinding(@NonNull RelativeLayout rootView,
      @NonNull IconFontTextView playLocal, @NonNull IconFontTextView playUrl) {
    this.rootView = rootView;
    this.playLocal = playLocal;
    this.playUrl = playUrl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root can be added explicitly below; when attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_player_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerTestBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // Each lookup sets missingId before searching, so breaking out of this block leaves the name
    // of the first absent view for the exception below; playUrl is looked up only once playLocal
    // has been found.
    missingId: {
      missingId = "playLocal";
      IconFontTextView playLocal = rootView.findViewById(R.id.play_local);
      if (playLocal == null) {
        break missingId;
      }

      missingId = "playUrl";
      IconFontTextView playUrl = rootView.findViewById(R.id.play_url);
      if (playUrl == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new ActivityPlayerTestBinding((RelativeLayout) rootView, playLocal, playUrl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
