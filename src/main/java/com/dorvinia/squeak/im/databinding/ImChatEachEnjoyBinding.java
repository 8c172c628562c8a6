/*
 * Binds the im_chat_each_enjoy layout, whose root is an EachEnjoyView, and exposes one view found
 * by resource id. inflate always hands the inflated root to bind, which throws naming eachEnjoy if
 * the lookup returns null.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.widgets.EachEnjoyView;

public final class ImChatEachEnjoyBinding implements ViewBinding {
  @NonNull
  private final EachEnjoyView rootView;

  /**
   * If the layout root itself has id each_enjoy, findViewById returns the root, so this field and
   * getRoot would be the same object.
   */
  @NonNull
  public final EachEnjoyView eachEnjoy;

  private ImChatEachEnjoyBinding(@NonNull EachEnjoyView rootView, @NonNull EachEnjoyView eachEnjoy) {
    this.rootView = rootView;
    this.eachEnjoy = eachEnjoy;
  }

  @Override
  @NonNull
  public EachEnjoyView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImChatEachEnjoyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatEachEnjoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_chat_each_enjoy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImChatEachEnjoyBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported.
    int id;
    String missingId;
    missingId: {
      // The resource id is each_enjoy but the reported name is the field name eachEnjoy, and that
      // name is what the exception message shows.
      id = R.id.each_enjoy;
      missingId = "eachEnjoy";
      EachEnjoyView eachEnjoy = rootView.findViewById(id);
      if (eachEnjoy == null) {
        break missingId;
      }

      return new ImChatEachEnjoyBinding((EachEnjoyView) rootView, eachEnjoy);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
