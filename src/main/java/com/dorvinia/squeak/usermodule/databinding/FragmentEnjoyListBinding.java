/*
 * Gives typed access to the views in the fragment_enjoy_list layout. Either inflate method builds
 * the view tree and hands the root to bind, which finds the header, refresh layout and list by ID.
 * It passes them to the private constructor only if all three exist. A missing view makes bind
 * throw with that view's name.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.CusMaterialHeader;
import com.dorvinia.squeak.usermodule.R;

/**
 * All references are final and set once, binding the object to the single view tree passed to
 * bind.
 */
public final class FragmentEnjoyListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CusMaterialHeader header;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvList;

    private FragmentEnjoyListBinding(@NonNull ConstraintLayout rootView,
            @NonNull CusMaterialHeader header, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RecyclerView rvList) {
        this.rootView = rootView;
        this.header = header;
        this.refreshLayout = refreshLayout;
        this.rvList = rvList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is supplied, so the inflated root gets no container layout params and stays
     * unattached.
     */
    @NonNull
    public static FragmentEnjoyListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEnjoyListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and only then added to parent, so bind always sees the
        // layout root. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_enjoy_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEnjoyListBinding bind(@NonNull View rootView) {
        // Each check writes its name into missingId before searching and breaks to the throw on
        // null. If only rvList is absent, the message ends in "rvList".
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

            missingId = "rvList";
            RecyclerView rvList = rootView.findViewById(R.id.rvList);
            if (rvList == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
            return new FragmentEnjoyListBinding((ConstraintLayout) rootView, header, refreshLayout,
                    rvList);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
