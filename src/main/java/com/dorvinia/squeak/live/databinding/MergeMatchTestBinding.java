/*
 * Binds the two text views of a layout whose children are inflated straight into a parent supplied
 * by the caller. inflate adds them to that parent and then calls bind on the same parent, so the
 * parent becomes the binding's root. If either view is absent, a NullPointerException names the
 * first one missing.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class MergeMatchTestBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvTestTip1;

  @NonNull
  public final TextView tvTestTip2;

  private MergeMatchTestBinding(@NonNull View rootView, @NonNull TextView tvTestTip1,
      @NonNull TextView tvTestTip2) {
    this.rootView = rootView;
    this.tvTestTip1 = tvTestTip1;
    this.tvTestTip2 = tvTestTip2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeMatchTestBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each step records the ID and its name before searching, so a break out of this labelled
    // block leaves missingId naming the first view not found. The constructor runs only when both
    // views exist.
    missingId: {
      id = R.id.tvTestTip1;
      missingId = "tvTestTip1";
      TextView tvTestTip1 = rootView.findViewById(id);
      if (tvTestTip1 == null) {
        break missingId;
      }

      id = R.id.tvTestTip2;
      missingId = "tvTestTip2";
      TextView tvTestTip2 = rootView.findViewById(id);
      if (tvTestTip2 == null) {
        break missingId;
      }

      return new MergeMatchTestBinding(rootView, tvTestTip1, tvTestTip2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MergeMatchTestBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before anything is inflated, because the
    // children need a container to be added to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.merge_match_test, parent);
    return bind(parent);
  }
}
