/*
 * Looks up four widgets from a layout whose children are inflated directly into a parent, and
 * keeps them together with that parent. inflate requires a non-null parent, adds the layout's
 * children to it, then passes that same parent to bind. bind searches it in a fixed order and
 * throws a NullPointerException naming the first absent view.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.match.view.widget.BouncyRecyclerView;
import com.dorvinia.squeak.live.match.view.widget.InterceptCoordinatorLayout;
import com.dorvinia.squeak.live.match.view.widget.InterceptLinearLayout;
import com.dorvinia.squeak.live.match.view.widget.InterceptView;

public final class MergeMatchTopicBinding implements ViewBinding {
  /**
   * This is the view passed to bind, not a view created from the layout; after inflate it is the
   * caller's own parent, and getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final InterceptLinearLayout btnMyRoom;

  @NonNull
  public final InterceptCoordinatorLayout clKeywords;

  @NonNull
  public final InterceptView interceptView;

  @NonNull
  public final BouncyRecyclerView rvTopic;

  private MergeMatchTopicBinding(@NonNull View rootView,
      @NonNull InterceptLinearLayout btnMyRoom, @NonNull InterceptCoordinatorLayout clKeywords,
      @NonNull InterceptView interceptView, @NonNull BouncyRecyclerView rvTopic) {
    this.rootView = rootView;
    this.btnMyRoom = btnMyRoom;
    this.clKeywords = clKeywords;
    this.interceptView = interceptView;
    this.rvTopic = rvTopic;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeMatchTopicBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups run in declaration order and the block is left at the first miss. For example, if
    // both clKeywords and rvTopic are absent, the error names clKeywords and rvTopic is never
    // searched.
    missingId: {
      id = R.id.btnMyRoom;
      missingId = "btnMyRoom";
      InterceptLinearLayout btnMyRoom = rootView.findViewById(id);
      if (btnMyRoom == null) {
        break missingId;
      }

      id = R.id.clKeywords;
      missingId = "clKeywords";
      InterceptCoordinatorLayout clKeywords = rootView.findViewById(id);
      if (clKeywords == null) {
        break missingId;
      }

      id = R.id.interceptView;
      missingId = "interceptView";
      InterceptView interceptView = rootView.findViewById(id);
      if (interceptView == null) {
        break missingId;
      }

      id = R.id.rvTopic;
      missingId = "rvTopic";
      BouncyRecyclerView rvTopic = rootView.findViewById(id);
      if (rvTopic == null) {
        break missingId;
      }

      return new MergeMatchTopicBinding(rootView, btnMyRoom, clKeywords, interceptView, rvTopic);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MergeMatchTopicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is checked explicitly because the children are attached to it and bind searches
    // it, so both steps depend on it being non-null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind can then
    // find them by searching parent itself.
    inflater.inflate(R.layout.merge_match_topic, parent);
    return bind(parent);
  }
}
