/*
 * Inflates or wraps a listener row whose root is an AudienceItemView, keeping that root and the
 * view with ID item. Both inflate overloads end in bind on the inflated root, and the shorter one
 * passes no parent. bind throws a NullPointerException naming "item" if that ID is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.views.AudienceItemView;

public final class ItemAudienceListenerBinding implements ViewBinding {
  @NonNull
  private final AudienceItemView rootView;

  @NonNull
  public final AudienceItemView item;

  private ItemAudienceListenerBinding(@NonNull AudienceItemView rootView,
      @NonNull AudienceItemView item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public AudienceItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudienceListenerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudienceListenerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only supplies layout parameters; adding happens below.
    View root = inflater.inflate(R.layout.item_audience_listener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudienceListenerBinding bind(@NonNull View rootView) {
    // The field name of each view is recorded before its lookup so the error names the missing one.
    String missingId;
    missingId: {
      missingId = "item";
      // View.findViewById checks rootView itself first, so item is the root object when the root
      // carries this ID.
      AudienceItemView item = rootView.findViewById(R.id.item);
      if (item == null) {
        break missingId;
      }

      // The root must be an AudienceItemView, or this cast throws ClassCastException.
      return new ItemAudienceListenerBinding((AudienceItemView) rootView, item);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
