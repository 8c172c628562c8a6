/*
 * Holds typed references to the views of the group list item layout. Either inflate overload
 * creates the layout and hands its root to bind. bind looks up each required child by id and
 * throws if one is absent; otherwise it builds the holder, whose final fields and getRoot expose
 * the views.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutGroupListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftSelected;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ConstraintLayout llContainer;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvGroupTag;

  @NonNull
  public final View vMask;

  private LayoutGroupListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftSelected, @NonNull ImageView ivImage,
      @NonNull ConstraintLayout llContainer, @NonNull TextView tvGroupName,
      @NonNull TextView tvGroupTag, @NonNull View vMask) {
    this.rootView = rootView;
    this.iftSelected = iftSelected;
    this.ivImage = ivImage;
    this.llContainer = llContainer;
    this.tvGroupName = tvGroupName;
    this.tvGroupTag = tvGroupTag;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params without adding the
    // view, so the returned root is the item itself rather than the parent.
    View root = inflater.inflate(R.layout.layout_group_list_item, parent, false);
    // Passing true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupListItemBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each step records its name in missingId before the lookup, so a break leaves the name of the
    // first missing view and skips every later lookup.
    missingId: {
      id = R.id.iftSelected;
      missingId = "iftSelected";
      IconFontTextView iftSelected = rootView.findViewById(id);
      if (iftSelected == null) {
        break missingId;
      }

      id = R.id.ivImage;
      missingId = "ivImage";
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llContainer;
      missingId = "llContainer";
      ConstraintLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      missingId = "tvGroupName";
      TextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tvGroupTag;
      missingId = "tvGroupTag";
      TextView tvGroupTag = rootView.findViewById(id);
      if (tvGroupTag == null) {
        break missingId;
      }

      id = R.id.vMask;
      missingId = "vMask";
      View vMask = rootView.findViewById(id);
      if (vMask == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; any other type throws a
      // ClassCastException here even when every child was found.
      return new LayoutGroupListItemBinding((ConstraintLayout) rootView, iftSelected, ivImage,
          llContainer, tvGroupName, tvGroupTag, vMask);
    }
    // Reached only through a break; if tvGroupName were absent, the three earlier lookups succeed
    // and the message ends with tvGroupName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
