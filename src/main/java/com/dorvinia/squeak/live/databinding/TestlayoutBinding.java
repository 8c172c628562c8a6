/*
 * Binds the testlayout layout: a LinearLayout root with five Button fields. inflate builds the
 * tree and hands the root to bind. bind finds every button by id and either returns a fully
 * populated instance or throws, naming the first button that is missing.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class TestlayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btJoin;

  @NonNull
  public final Button btLeave;

  @NonNull
  public final Button btPull;

  @NonNull
  public final Button btScan;

  @NonNull
  public final Button btStop;

  private TestlayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btJoin,
      @NonNull Button btLeave, @NonNull Button btPull, @NonNull Button btScan,
      @NonNull Button btStop) {
    this.rootView = rootView;
    this.btJoin = btJoin;
    this.btLeave = btLeave;
    this.btPull = btPull;
    this.btScan = btScan;
    this.btStop = btStop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout_width and layout_height are not turned into
    // LayoutParams until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the inflated root rather than the parent.
    // addView below does the attaching, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.testlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestlayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its field name.
    int id;
    String missingId;
    missingId: {
      // The resource id is bt_join, while the error message carries the field name btJoin. A
      // failure reading "btJoin" has to be traced to @+id/bt_join in the layout.
      id = R.id.bt_join;
      missingId = "btJoin";
      Button btJoin = rootView.findViewById(id);
      if (btJoin == null) {
        break missingId;
      }

      id = R.id.bt_leave;
      missingId = "btLeave";
      Button btLeave = rootView.findViewById(id);
      if (btLeave == null) {
        break missingId;
      }

      id = R.id.bt_pull;
      missingId = "btPull";
      Button btPull = rootView.findViewById(id);
      if (btPull == null) {
        break missingId;
      }

      id = R.id.bt_scan;
      missingId = "btScan";
      Button btScan = rootView.findViewById(id);
      if (btScan == null) {
        break missingId;
      }

      id = R.id.bt_stop;
      missingId = "btStop";
      Button btStop = rootView.findViewById(id);
      if (btStop == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five buttons were found; a different root
      // class throws ClassCastException here.
      return new TestlayoutBinding((LinearLayout) rootView, btJoin, btLeave, btPull, btScan,
          btStop);
    }
    // If none of the five buttons exists, the message names only btJoin, since the lookups stop at
    // the first miss.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
