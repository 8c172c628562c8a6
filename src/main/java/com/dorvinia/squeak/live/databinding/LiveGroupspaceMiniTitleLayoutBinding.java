/*
 * Binds the four views of live_groupspace_mini_title_layout after that layout is inflated into an
 * existing container. inflate adds the views to the given parent and binds the parent itself, so
 * getRoot returns that container. bind fails with a NullPointerException naming the first view, in
 * field order, whose ID is missing.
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

public final class LiveGroupspaceMiniTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView iftvMediaBox;

  @NonNull
  public final TextView tvSpaceDesc;

  @NonNull
  public final TextView tvSpaceName;

  @NonNull
  public final View viewTitleBg;

  private LiveGroupspaceMiniTitleLayoutBinding(@NonNull View rootView,
      @NonNull IconFontTextView iftvMediaBox, @NonNull TextView tvSpaceDesc,
      @NonNull TextView tvSpaceName, @NonNull View viewTitleBg) {
    this.rootView = rootView;
    this.iftvMediaBox = iftvMediaBox;
    this.tvSpaceDesc = tvSpaceDesc;
    this.tvSpaceName = tvSpaceName;
    this.viewTitleBg = viewTitleBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceMiniTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      // A null parent stops here with the message "parent".
      throw new NullPointerException("parent");
    }
    // Inflating with a parent and no attach flag adds the views to parent, so parent is the tree
    // bind searches.
    inflater.inflate(R.layout.live_groupspace_mini_title_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveGroupspaceMiniTitleLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first required view that is missing.
    String id;
    missingId: {
      id = "iftvMediaBox";
      IconFontTextView iftvMediaBox = rootView.findViewById(R.id.iftvMediaBox);
      if (iftvMediaBox == null) {
        break missingId;
      }

      id = "tvSpaceDesc";
      TextView tvSpaceDesc = rootView.findViewById(R.id.tvSpaceDesc);
      if (tvSpaceDesc == null) {
        break missingId;
      }

      id = "tvSpaceName";
      TextView tvSpaceName = rootView.findViewById(R.id.tvSpaceName);
      if (tvSpaceName == null) {
        break missingId;
      }

      id = "viewTitleBg";
      View viewTitleBg = rootView.findViewById(R.id.viewTitleBg);
      if (viewTitleBg == null) {
        break missingId;
      }

      return new LiveGroupspaceMiniTitleLayoutBinding(rootView, iftvMediaBox, tvSpaceDesc,
          tvSpaceName, viewTitleBg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
