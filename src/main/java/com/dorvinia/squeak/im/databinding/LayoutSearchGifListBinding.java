/*
 * Gives typed access to layout_search_gif_list, a ConstraintLayout root holding an EditText, a
 * SearchGifRefreshLayout with a RecyclerView, a CircleProgressBar and other views. Either inflate
 * overload builds the tree and passes its root to bind. bind resolves eight views in a fixed order
 * and constructs the binding only once all are found. The fields are final, so a binding keeps
 * pointing at the views of the root it was built from.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.widgets.SearchGifRefreshLayout;

public final class LayoutSearchGifListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout iftvDelete;

  @NonNull
  public final ConstraintLayout llGifList;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final CircleProgressBar pbLoading;

  @NonNull
  public final SearchGifRefreshLayout rfGifsList;

  @NonNull
  public final RecyclerView rvGifsList;

  @NonNull
  public final TextView tvCancel;

  private LayoutSearchGifListBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
      @NonNull LinearLayout iftvDelete, @NonNull ConstraintLayout llGifList,
      @NonNull LinearLayout llSearch, @NonNull CircleProgressBar pbLoading,
      @NonNull SearchGifRefreshLayout rfGifsList, @NonNull RecyclerView rvGifsList,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.iftvDelete = iftvDelete;
    this.llGifList = llGifList;
    this.llSearch = llSearch;
    this.pbLoading = pbLoading;
    this.rfGifsList = rfGifsList;
    this.rvGifsList = rvGifsList;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchGifListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchGifListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attaching by hand keeps the layout root as bind's
    // argument, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_search_gif_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchGifListBinding bind(@NonNull View rootView) {
    // Each view's field name is recorded before its lookup so a missing one can be named.
    String missingId;
    // Lookups run from etSearch through tvCancel, and the first null ends the block and jumps to
    // the throw.
    missingId: {
      missingId = "etSearch";
      EditText etSearch = rootView.findViewById(R.id.etSearch);
      if (etSearch == null) {
        break missingId;
      }

      missingId = "iftvDelete";
      LinearLayout iftvDelete = rootView.findViewById(R.id.iftvDelete);
      if (iftvDelete == null) {
        break missingId;
      }

      missingId = "llGifList";
      ConstraintLayout llGifList = rootView.findViewById(R.id.llGifList);
      if (llGifList == null) {
        break missingId;
      }

      missingId = "llSearch";
      LinearLayout llSearch = rootView.findViewById(R.id.llSearch);
      if (llSearch == null) {
        break missingId;
      }

      missingId = "pbLoading";
      // The result of findViewById is cast to CircleProgressBar at this assignment, so a view of
      // another class under this ID throws ClassCastException instead of reaching the null check.
      CircleProgressBar pbLoading = rootView.findViewById(R.id.pbLoading);
      if (pbLoading == null) {
        break missingId;
      }

      missingId = "rfGifsList";
      // The same assignment cast applies to this module's SearchGifRefreshLayout: the view under
      // R.id.rfGifsList must be that class.
      SearchGifRefreshLayout rfGifsList = rootView.findViewById(R.id.rfGifsList);
      if (rfGifsList == null) {
        break missingId;
      }

      missingId = "rvGifsList";
      RecyclerView rvGifsList = rootView.findViewById(R.id.rvGifsList);
      if (rvGifsList == null) {
        break missingId;
      }

      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(R.id.tvCancel);
      if (tvCancel == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top view is a
      // ConstraintLayout.
      return new LayoutSearchGifListBinding((ConstraintLayout) rootView, etSearch, iftvDelete,
          llGifList, llSearch, pbLoading, rfGifsList, rvGifsList, tvCancel);
    }
    // For example, a layout lacking R.id.rvGifsList produces "Missing required view with ID:
    // rvGifsList".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
