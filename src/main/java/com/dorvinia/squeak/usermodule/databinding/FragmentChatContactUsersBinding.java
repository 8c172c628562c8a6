/*
 * Gives typed access to the views in the fragment_chat_contact_users layout, whose root is itself
 * a SmartRefreshLayout. Inflating produces the view tree, and bind resolves the header, refresh
 * layout, pinned-header list, mask view and footer by ID. All five lookups must succeed before the
 * private constructor runs; otherwise bind throws and names the first view it could not find.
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
import com.dorvinia.squeak.base.base.views.widget.MaterialFooter;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.contact.view.custom.PinnedHeaderRecyclerView;

/**
 * The root and refreshLayout are both SmartRefreshLayout. findViewById also matches the view it is
 * called on, so if the root carries the refreshLayout ID, both fields refer to the same object.
 */
public final class FragmentChatContactUsersBinding implements ViewBinding {
    @NonNull
    private final SmartRefreshLayout rootView;

    @NonNull
    public final CusMaterialHeader header;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final PinnedHeaderRecyclerView rvPartyList;

    /**
     * Typed as a plain View, so any view with the vi_mask ID satisfies the lookup in bind.
     */
    @NonNull
    public final View viMask;

    @NonNull
    public final MaterialFooter viewFooter;

    private FragmentChatContactUsersBinding(@NonNull SmartRefreshLayout rootView,
            @NonNull CusMaterialHeader header, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull PinnedHeaderRecyclerView rvPartyList, @NonNull View viMask,
            @NonNull MaterialFooter viewFooter) {
        this.rootView = rootView;
        this.header = header;
        this.refreshLayout = refreshLayout;
        this.rvPartyList = rvPartyList;
        this.viMask = viMask;
        this.viewFooter = viewFooter;
    }

    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent; the root receives no container layout params and stays detached.
     */
    @NonNull
    public static FragmentChatContactUsersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatContactUsersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly. Adding the view afterwards keeps root equal to the
        // layout's own top view for bind. With attachToParent true, a null parent makes addView
        // throw.
        View root = inflater.inflate(R.layout.fragment_chat_contact_users, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatContactUsersBinding bind(@NonNull View rootView) {
        // missingId is set before each lookup, and a null result breaks out of the labelled block
        // to the throw below. That way the message carries the name of the first view, in this
        // order, that was not found.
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

            // The message uses the field name, not the resource name. A missing vi_mask view is
            // reported as "viMask", and a missing view_footer below as "viewFooter".
            missingId = "viMask";
            View viMask = rootView.findViewById(R.id.vi_mask);
            if (viMask == null) {
                break missingId;
            }

            missingId = "viewFooter";
            MaterialFooter viewFooter = rootView.findViewById(R.id.view_footer);
            if (viewFooter == null) {
                break missingId;
            }

            // The cast requires the root to be a SmartRefreshLayout; any other type throws
            // ClassCastException.
            return new FragmentChatContactUsersBinding((SmartRefreshLayout) rootView, header,
                    refreshLayout, rvPartyList, viMask, viewFooter);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
