/*
 * Binds the search topic layout, keeping references to an icon-font view, an
 * InterceptConstraintLayout container and three text views. inflate puts the layout's children
 * directly into the given parent and binds that parent, so getRoot returns the caller's own
 * ViewGroup. bind checks the five IDs in a fixed order and throws on the first one it cannot find,
 * naming its field. All references are final and set once in the private constructor.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.match.view.widget.InterceptConstraintLayout;

public final class IncludeSearchTopicBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView iftTopic;

  @NonNull
  public final InterceptConstraintLayout stvView;

  @NonNull
  public final TextView tvCurrentSearchTopic;

  @NonNull
  public final TextView tvGuideTips;

  @NonNull
  public final TextView tvSearchTopic;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private IncludeSearchTopicBinding(@NonNull View rootView, @NonNull IconFontTextView iftTopic,
      @NonNull InterceptConstraintLayout stvView, @NonNull TextView tvCurrentSearchTopic,
      @NonNull TextView tvGuideTips, @NonNull TextView tvSearchTopic) {
    this.rootView = rootView;
    this.iftTopic = iftTopic;
    this.stvView = stvView;
    this.tvCurrentSearchTopic = tvCurrentSearchTopic;
    this.tvGuideTips = tvGuideTips;
    this.tvSearchTopic = tvSearchTopic;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups are depth-first over rootView's subtree, so each ID must be unique there, or the first
   * match found is used.
   */
  @NonNull
  public static IncludeSearchTopicBinding bind(@NonNull View rootView) {
    // The field name of each view is recorded before its lookup so the error names the missing one.
    String missingId;
    missingId: {
      missingId = "iftTopic";
      IconFontTextView iftTopic = rootView.findViewById(R.id.iftTopic);
      if (iftTopic == null) {
        break missingId;
      }

      missingId = "stvView";
      InterceptConstraintLayout stvView = rootView.findViewById(R.id.stvView);
      if (stvView == null) {
        break missingId;
      }

      missingId = "tvCurrentSearchTopic";
      TextView tvCurrentSearchTopic = rootView.findViewById(R.id.tvCurrentSearchTopic);
      if (tvCurrentSearchTopic == null) {
        break missingId;
      }

      missingId = "tvGuideTips";
      TextView tvGuideTips = rootView.findViewById(R.id.tvGuideTips);
      if (tvGuideTips == null) {
        break missingId;
      }

      missingId = "tvSearchTopic";
      TextView tvSearchTopic = rootView.findViewById(R.id.tvSearchTopic);
      if (tvSearchTopic == null) {
        break missingId;
      }

      return new IncludeSearchTopicBinding(rootView, iftTopic, stvView, tvCurrentSearchTopic,
          tvGuideTips, tvSearchTopic);
    }
    // For example, if only tvGuideTips is absent, the first three lookups pass and the message
    // ends in "tvGuideTips".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static IncludeSearchTopicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards the @NonNull parent at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the children land in parent and
    // bind must search parent, not a separate inflated view.
    inflater.inflate(R.layout.include_search_topic, parent);
    return IncludeSearchTopicBinding.bind(parent);
  }
}
