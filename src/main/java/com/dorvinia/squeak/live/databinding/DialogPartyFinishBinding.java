/*
 * Binds the dialog_party_finish layout, whose root is a LinearLayout holding one required
 * TextView. Both inflate overloads end in bind. bind looks up that single view and either returns
 * the holder or throws NullPointerException naming the field.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class DialogPartyFinishBinding implements ViewBinding {
  /**
   * The root is typed as LinearLayout, so bind casts the given view to LinearLayout and getRoot
   * returns that type. A tree with any other root type fails the cast.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView tvCancel;

  private DialogPartyFinishBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPartyFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPartyFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_party_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPartyFinishBinding bind(@NonNull View rootView) {
    // The missing view is reported by its field name.
    String missingId;
    missingId: {
      missingId = "tvCancel";
      TextView tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
      if (tvCancel == null) {
        break missingId;
      }

      return new DialogPartyFinishBinding((LinearLayout) rootView, tvCancel);
    }
    // With a single lookup, missingId can only be "tvCancel" when this line runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
