/*
 * Binds view_record_pk_identify_header's close icon view and title text to fields under a
 * LinearLayout root. inflate builds the tree and passes it to bind, and bind can also wrap a tree
 * inflated elsewhere. Either way the binding holds both children only if both are found.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.recordbusiness.R;

public final class ViewRecordPkIdentifyHeaderBinding implements ViewBinding {
  /**
   * Holds the root that bind received, cast to LinearLayout. A different top element in the layout
   * breaks that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView iftClose;

  @NonNull
  public final TextView tvTitle;

  private ViewRecordPkIdentifyHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView iftClose, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.iftClose = iftClose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordPkIdentifyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the result keeps default layout parameters until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecordPkIdentifyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives correct layout parameters without attaching. Attachment
    // happens only through addView, which needs the parent to exist.
    View root = inflater.inflate(R.layout.view_record_pk_identify_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecordPkIdentifyHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    // The label lets any lookup jump straight to the throw while missingId holds the name of that
    // lookup.
    missingId: {
      missingId = "iftClose";
      IconFontTextView iftClose = rootView.findViewById(R.id.iftClose);
      if (iftClose == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewRecordPkIdentifyHeaderBinding((LinearLayout) rootView, iftClose, tvTitle);
    }
    // Carries the name of the first absent view, iftClose before tvTitle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
