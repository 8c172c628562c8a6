/*
 * Gives typed access to the views in the fragment_contact_users layout, whose root is a
 * SmartRefreshLayout. Inflating yields the tree, and bind locates the header, refresh layout,
 * pinned-header list and mask view by ID before calling the private constructor. If any of the
 * four is absent, bind throws with that view's name and no binding is created.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.CusMaterialHeader;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.contact.view.custom.PinnedHeaderRecyclerView;

/**
 * The root and refreshLayout share the SmartRefreshLayout type. Because findViewById also checks
 * the view it is called on, both fields point to one object if the root carries the refreshLayout
 * ID.
 */
public final class FragmentContactUsersBinding implements ViewBinding {
    @NonNull
    private final SmartRefreshLayout rootView;

    @NonNull
    public final CusMaterialHeader header;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final PinnedHeaderRecyclerView rvPartyList;

    /**
     * Declared as a plain View, so the vi_mask lookup accepts a view of any type.
     */
    @NonNull
    public final View viMask;

    private FragmentContactUsersBinding(@NonNull SmartRefreshLayout rootView,
            @NonNull CusMaterialHeader header, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull PinnedHeaderRecyclerView rvPartyList, @NonNull View viMask) {
        this.rootView = rootView;
        this.header = header;
        this.refreshLayout = refreshLayout;
        this.rvPartyList = rvPartyList;
        this.viMask = viMask;
    }

    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, leaving the root detached and without container layout params.
     */
    @NonNull
    public static FragmentContactUsersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactUsersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflating unattached, which keeps root as the layout's
        // top view for bind. A null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.fragment_contact_users, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactUsersBinding bind(@NonNull View rootView) {
        // Every lookup stores its name first and breaks out of the labelled block when it returns
        // null. The throw then reports the earliest missing view; a missing vi_mask view shows up
        // as "viMask", the field name, not the resource ID.
        String missingId;
        missingId: {
            missingId = "header";
            CusMaterialHeader header = rootView.findViewById(R.id.header);
            if (header == null) {
                break missingId;
            }

            missingId = "refreshLayout";
            SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
            if (refreshLayout == null) {
                break missingId;
            }

            missingId = "rvPartyList";
            PinnedHeaderRecyclerView rvPartyList = rootView.findViewById(R.id.rvPartyList);
            if (rvPartyList == null) {
                break missingId;
            }

            missingId = "viMask";
            View viMask = rootView.findViewById(R.id.vi_mask);
            if (viMask == null) {
                break missingId;
            }

            // The given root must be a SmartRefreshLayout, otherwise this cast throws
            // ClassCastException.
            return new FragmentContactUsersBinding((SmartRefreshLayout) rootView, header,
                    refreshLayout, rvPartyList, viMask);
        }
        // Only reachable by a break, so missingId is never unset here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
