/*
 * Binds the empty_search_tag_list layout, exposing a Guideline and two text views beside its
 * ConstraintLayout root. Both inflate overloads end in bind. bind resolves the three ids under the
 * root in order, throws NullPointerException naming the first one absent, and otherwise constructs
 * the binding. The fields never change after construction.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class EmptySearchTagListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline middleGuideLine;

  @NonNull
  public final TextView tvNotResultTopic;

  @NonNull
  public final TextView tvStart;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private EmptySearchTagListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline middleGuideLine, @NonNull TextView tvNotResultTopic,
      @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.middleGuideLine = middleGuideLine;
    this.tvNotResultTopic = tvNotResultTopic;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptySearchTagListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptySearchTagListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.empty_search_tag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptySearchTagListBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the missing view before leaving the block.
    int id;
    String missingId;
    // The lookup order is middleGuideLine, tvNotResultTopic, tvStart; if the last two are both
    // absent, the message ends in tvNotResultTopic.
    missingId: {
      id = R.id.middleGuideLine;
      Guideline middleGuideLine = rootView.findViewById(id);
      if (middleGuideLine == null) {
        missingId = "middleGuideLine";
        break missingId;
      }

      id = R.id.tvNotResultTopic;
      TextView tvNotResultTopic = rootView.findViewById(id);
      if (tvNotResultTopic == null) {
        missingId = "tvNotResultTopic";
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        missingId = "tvStart";
        break missingId;
      }

      // A ClassCastException results here if the root is not a ConstraintLayout.
      return new EmptySearchTagListBinding((ConstraintLayout) rootView, middleGuideLine,
          tvNotResultTopic, tvStart);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
