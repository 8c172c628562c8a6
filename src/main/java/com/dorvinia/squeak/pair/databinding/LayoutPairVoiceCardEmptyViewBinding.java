/*
 * Binds the layout_pair_voice_card_empty_view layout, whose root is a ZYPairEmptyView. inflate
 * creates the tree and always passes it to bind, which looks up R.id.emptyView and builds the
 * binding or throws naming the field. The root and the emptyView field are both typed as
 * ZYPairEmptyView.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.base.views.view.ZYPairEmptyView;

public final class LayoutPairVoiceCardEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ZYPairEmptyView rootView;

  @NonNull
  public final ZYPairEmptyView emptyView;

  private LayoutPairVoiceCardEmptyViewBinding(@NonNull ZYPairEmptyView rootView,
      @NonNull ZYPairEmptyView emptyView) {
    // The root and emptyView are stored separately, and getRoot returns only the root. Whether
    // they are the same object depends on which view in the tree carries R.id.emptyView.
    this.rootView = rootView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ZYPairEmptyView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPairVoiceCardEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPairVoiceCardEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is returned whether or not a parent is given.
    // The parent is attached only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pair_voice_card_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPairVoiceCardEmptyViewBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "emptyView";
      // View.findViewById also checks the view it is called on, so this lookup can match the root
      // itself as well as a descendant.
      ZYPairEmptyView emptyView = rootView.findViewById(R.id.emptyView);
      if (emptyView == null) {
        break missingId;
      }

      // The root must itself be a ZYPairEmptyView; any other class throws ClassCastException.
      return new LayoutPairVoiceCardEmptyViewBinding((ZYPairEmptyView) rootView, emptyView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
