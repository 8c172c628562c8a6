/*
 * Binds a meet room history screen: a title bar with a return icon, a pull-to-refresh container
 * with a custom header, and a list, all under a ConstraintLayout. inflate creates the layout and
 * calls bind. bind finds each child by ID, including an inner ConstraintLayout whose ID is
 * rootView. Because of that ID, the real root is kept in a separately named field.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.CusMaterialHeader;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutMeetRoomHistoryBinding implements ViewBinding {
    /**
     * The real root, returned by getRoot. The trailing underscore keeps it apart from the public
     * child field rootView below.
     */
    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final CusMaterialHeader header;

    @NonNull
    public final IconFontTextView iftvReturn;

    /**
     * A SmartRefreshLayout from the scwang smartrefresh library, wrapping the list for
     * pull-to-refresh.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * A child view found under R.id.rootView, not the binding's root. Use getRoot for the root.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvPartyList;

    @NonNull
    public final LinearLayout titleView;

    /**
     * The first and fifth parameters are both ConstraintLayouts. The order of the arguments at the
     * call in bind decides which is the root.
     */
    private LayoutMeetRoomHistoryBinding(@NonNull ConstraintLayout rootView_,
                                        @NonNull CusMaterialHeader header,
                                        @NonNull IconFontTextView iftvReturn,
                                        @NonNull SmartRefreshLayout refreshLayout,
                                        @NonNull ConstraintLayout rootView,
                                        @NonNull RecyclerView rvPartyList,
                                        @NonNull LinearLayout titleView) {
        this.rootView_ = rootView_;
        this.header = header;
        this.iftvReturn = iftvReturn;
        this.refreshLayout = refreshLayout;
        this.rootView = rootView;
        this.rvPartyList = rvPartyList;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns rootView_, the view passed to bind, and never the child field rootView.
        return rootView_;
    }

    @NonNull
    public static LayoutMeetRoomHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMeetRoomHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false; attaching happens only in the addView below, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_meet_room_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMeetRoomHistoryBinding bind(@NonNull View view) {
        // Updated before each lookup, so the message names the first child that came back null.
        String missingView;
        missingId: {
            missingView = "header";
            CusMaterialHeader header = view.findViewById(R.id.header);
            if (header == null) {
                break missingId;
            }

            missingView = "iftvReturn";
            IconFontTextView iftvReturn = view.findViewById(R.id.iftvReturn);
            if (iftvReturn == null) {
                break missingId;
            }

            missingView = "refreshLayout";
            SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
            if (refreshLayout == null) {
                break missingId;
            }

            missingView = "rootView";
            // The view found here can be any ConstraintLayout in the subtree with this ID, and it
            // is stored separately from the passed view.
            ConstraintLayout rootView = view.findViewById(R.id.rootView);
            if (rootView == null) {
                break missingId;
            }

            missingView = "rvPartyList";
            RecyclerView rvPartyList = view.findViewById(R.id.rvPartyList);
            if (rvPartyList == null) {
                break missingId;
            }

            missingView = "titleView";
            LinearLayout titleView = view.findViewById(R.id.title_view);
            if (titleView == null) {
                break missingId;
            }

            // The passed view becomes rootView_ and the looked-up child becomes rootView. The cast
            // throws ClassCastException if the passed view is not a ConstraintLayout.
            return new LayoutMeetRoomHistoryBinding((ConstraintLayout) view, header, iftvReturn,
                    refreshLayout, rootView, rvPartyList, titleView);
        }
        // Only reachable through a break. For example, a missing title_view is reported as
        // "titleView".
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }
}
