/*
 * Binds the five child views of the audience list item layout to typed fields: a loading frame,
 * two icon-font labels, a portrait and a nickname. Unlike the single-root bindings, inflate adds
 * the layout's views directly into a caller-supplied parent and then binds against that parent, so
 * the binding's root is the parent itself. bind looks up each child in field order and throws,
 * naming the first one it cannot find.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutAudienceListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final IconFontTextView iftvMicFlag;

  @NonNull
  public final IconFontTextView iftvOperate;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final TextView tvNickName;

  private LayoutAudienceListItemBinding(@NonNull View rootView, @NonNull FrameLayout flLoading,
      @NonNull IconFontTextView iftvMicFlag, @NonNull IconFontTextView iftvOperate,
      @NonNull ImageView ivPortrait, @NonNull TextView tvNickName) {
    this.rootView = rootView;
    this.flLoading = flLoading;
    this.iftvMicFlag = iftvMicFlag;
    this.iftvOperate = iftvOperate;
    this.ivPortrait = ivPortrait;
    this.tvNickName = tvNickName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudienceListItemBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is reassigned before each lookup. If iftvOperate were absent, for example, the
    // exception message would end with iftvOperate, and the ivPortrait and tvNickName lookups
    // would never run.
    missingId: {
      missingId = "flLoading";
      FrameLayout flLoading = rootView.findViewById(R.id.flLoading);
      if (flLoading == null) {
        break missingId;
      }

      missingId = "iftvMicFlag";
      IconFontTextView iftvMicFlag = rootView.findViewById(R.id.iftvMicFlag);
      if (iftvMicFlag == null) {
        break missingId;
      }

      missingId = "iftvOperate";
      IconFontTextView iftvOperate = rootView.findViewById(R.id.iftvOperate);
      if (iftvOperate == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(R.id.ivPortrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "tvNickName";
      TextView tvNickName = rootView.findViewById(R.id.tvNickName);
      if (tvNickName == null) {
        break missingId;
      }

      return new LayoutAudienceListItemBinding(rootView, flLoading, iftvMicFlag, iftvOperate,
          ivPortrait, tvNickName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutAudienceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check stops a null parent at runtime even though the parameter is annotated
    // @NonNull. A parent is required because it becomes this binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so no addView follows. bind then receives
    // parent, and findViewById searches the parent and everything it already held, not only the
    // newly added views.
    inflater.inflate(R.layout.layout_audience_list_item, parent);
    return bind(parent);
  }
}
