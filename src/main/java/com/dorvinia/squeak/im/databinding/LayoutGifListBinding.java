/*
 * Binds the layout_gif_list layout to typed fields: its LinearLayout root, two inner
 * LinearLayouts, a SmartRefreshLayout, a RecyclerView and a TextView. Either inflate overload ends
 * in bind, which looks up the five children in field order and throws on the first one it cannot
 * find. The refresh layout and the list are exposed as separate fields, so callers configure each
 * through its own field.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.im.R;

public final class LayoutGifListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llGifList;

  @NonNull
  public final LinearLayout llSearchGif;

  @NonNull
  public final SmartRefreshLayout rfGifsList;

  @NonNull
  public final RecyclerView rvGifsList;

  @NonNull
  public final TextView tvSearch;

  private LayoutGifListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llGifList,
      @NonNull LinearLayout llSearchGif, @NonNull SmartRefreshLayout rfGifsList,
      @NonNull RecyclerView rvGifsList, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.llGifList = llGifList;
    this.llSearchGif = llSearchGif;
    this.rfGifsList = rfGifsList;
    this.rvGifsList = rvGifsList;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGifListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is detached and its layout attributes are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGifListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false: parent, if any, only supplies layout params, and the addView below
    // attaches the view once when requested.
    View root = inflater.inflate(R.layout.layout_gif_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGifListBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // Each lookup first records its field name, so a break reports the first gap. For example, if
    // rvGifsList is absent, the three earlier lookups succeed, the error names rvGifsList, and
    // tvSearch is never checked.
    missingId: {
      missingId = "llGifList";
      LinearLayout llGifList = (LinearLayout) rootView.findViewById(R.id.llGifList);
      if (llGifList == null) {
        break missingId;
      }

      missingId = "llSearchGif";
      LinearLayout llSearchGif = (LinearLayout) rootView.findViewById(R.id.llSearchGif);
      if (llSearchGif == null) {
        break missingId;
      }

      missingId = "rfGifsList";
      SmartRefreshLayout rfGifsList = (SmartRefreshLayout) rootView.findViewById(R.id.rfGifsList);
      if (rfGifsList == null) {
        break missingId;
      }

      missingId = "rvGifsList";
      RecyclerView rvGifsList = (RecyclerView) rootView.findViewById(R.id.rvGifsList);
      if (rvGifsList == null) {
        break missingId;
      }

      missingId = "tvSearch";
      TextView tvSearch = (TextView) rootView.findViewById(R.id.tvSearch);
      if (tvSearch == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout.
      return new LayoutGifListBinding((LinearLayout) rootView, llGifList, llSearchGif, rfGifsList,
          rvGifsList, tvSearch);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
