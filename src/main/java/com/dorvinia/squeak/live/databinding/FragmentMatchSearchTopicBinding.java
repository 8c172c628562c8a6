/*
 * Binds the fragment_match_search_topic layout, whose binding holds only its FrameLayout root.
 * inflate creates the view, optionally adds it to the parent, and passes it to bind, which checks
 * it for null and casts it.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class FragmentMatchSearchTopicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentMatchSearchTopicBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMatchSearchTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMatchSearchTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only shapes the layout params. With attachToParent
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_match_search_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMatchSearchTopicBinding bind(@NonNull View rootView) {
    // A null root throws here, with "rootView" as the message. A non-null root that is not a
    // FrameLayout throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentMatchSearchTopicBinding((FrameLayout) rootView);
  }
}
