/*
 * Wraps the party-list layout. It inflates the layout or takes an existing view, looks up its six
 * required child views by id once, and keeps them in final fields so callers reach them without
 * further lookups. Both inflate overloads end in bind, which either returns a fully populated
 * binding or throws a NullPointerException naming the first id it could not find, so a binding
 * never holds a null view.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.CusMaterialHeader;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

/**
 * Holds the root ConstraintLayout plus the title, search icon, refresh container, its header and
 * the list; instances come only from bind, because the constructor is private.
 */
public final class FragmentPartyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMainContent;

  @NonNull
  public final CusMaterialHeader header;

  @NonNull
  public final IconFontTextView iftPartySearch;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvPartyList;

  @NonNull
  public final TextView tvPartyTitle;

  private FragmentPartyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMainContent, @NonNull CusMaterialHeader header,
      @NonNull IconFontTextView iftPartySearch, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvPartyList, @NonNull TextView tvPartyTitle) {
    this.rootView = rootView;
    this.clMainContent = clMainContent;
    this.header = header;
    this.iftPartySearch = iftPartySearch;
    this.refreshLayout = refreshLayout;
    this.rvPartyList = rvPartyList;
    this.tvPartyTitle = tvPartyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * until it is added somewhere.
   */
  @NonNull
  public static FragmentPartyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for the root, while attaching is done
   * separately by addView. attachToParent true with a null parent fails at addView with a
   * NullPointerException.
   */
  @NonNull
  public static FragmentPartyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_party_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartyListBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so a break reports exactly the id just searched. For
    // example, if clMainContent is found but header is absent, the message ends with "header", and
    // the later ids are never checked.
    missingId: {
      missingId = "clMainContent";
      ConstraintLayout clMainContent = rootView.findViewById(R.id.clMainContent);
      if (clMainContent == null) {
        break missingId;
      }

      missingId = "header";
      CusMaterialHeader header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      missingId = "iftPartySearch";
      IconFontTextView iftPartySearch = rootView.findViewById(R.id.iftPartySearch);
      if (iftPartySearch == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingId = "rvPartyList";
      RecyclerView rvPartyList = rootView.findViewById(R.id.rvPartyList);
      if (rvPartyList == null) {
        break missingId;
      }

      missingId = "tvPartyTitle";
      TextView tvPartyTitle = rootView.findViewById(R.id.tvPartyTitle);
      if (tvPartyTitle == null) {
        break missingId;
      }

      // The passed view itself must be a ConstraintLayout, otherwise this cast throws a
      // ClassCastException.
      return new FragmentPartyListBinding((ConstraintLayout) rootView, clMainContent, header,
          iftPartySearch, refreshLayout, rvPartyList, tvPartyTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
