/*
 * Binds the user_contact_home_search_fragment layout: a ConstraintLayout, an EditText, two
 * IconFontTextViews, a RecyclerView and a TextView, all under a ConstraintLayout root. inflate
 * builds the tree and hands its root to bind. bind resolves the six children by ID in declaration
 * order and throws naming the first one that is absent. The binding then holds final references to
 * those views for as long as that tree is used.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class UserContactHomeSearchFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSearchRoot;

  @NonNull
  public final EditText edtSearch;

  /**
   * iftClean and iftSearch share a type, so they are told apart only by their IDs; swapping the
   * two IDs in the layout would not make bind fail.
   */
  @NonNull
  public final IconFontTextView iftClean;

  @NonNull
  public final IconFontTextView iftSearch;

  @NonNull
  public final RecyclerView rvSearchList;

  @NonNull
  public final TextView tvCancel;

  private UserContactHomeSearchFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSearchRoot, @NonNull EditText edtSearch,
      @NonNull IconFontTextView iftClean, @NonNull IconFontTextView iftSearch,
      @NonNull RecyclerView rvSearchList, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.clSearchRoot = clSearchRoot;
    this.edtSearch = edtSearch;
    this.iftClean = iftClean;
    this.iftSearch = iftSearch;
    this.rvSearchList = rvSearchList;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserContactHomeSearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserContactHomeSearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the call returns the layout root; attaching is done below, so bind never
    // sees parent.
    View root = inflater.inflate(R.layout.user_contact_home_search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If edtSearch is missing, clSearchRoot is found first, then the block breaks and the message
   * reads Missing required view with ID: edtSearch; the later four views are never looked up.
   */
  @NonNull
  public static UserContactHomeSearchFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its name set for the exception.
    int id;
    String idName;
    missingId: {
      id = R.id.clSearchRoot;
      idName = "clSearchRoot";
      ConstraintLayout clSearchRoot = rootView.findViewById(id);
      if (clSearchRoot == null) {
        break missingId;
      }

      id = R.id.edtSearch;
      idName = "edtSearch";
      EditText edtSearch = rootView.findViewById(id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.iftClean;
      idName = "iftClean";
      IconFontTextView iftClean = rootView.findViewById(id);
      if (iftClean == null) {
        break missingId;
      }

      id = R.id.iftSearch;
      idName = "iftSearch";
      IconFontTextView iftSearch = rootView.findViewById(id);
      if (iftSearch == null) {
        break missingId;
      }

      id = R.id.rvSearchList;
      idName = "rvSearchList";
      RecyclerView rvSearchList = rootView.findViewById(id);
      if (rvSearchList == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      idName = "tvCancel";
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // Cast to ConstraintLayout; a root of any other type throws ClassCastException.
      return new UserContactHomeSearchFragmentBinding((ConstraintLayout) rootView, clSearchRoot,
          edtSearch, iftClean, iftSearch, rvSearchList, tvCancel);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
