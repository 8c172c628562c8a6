/*
 * Binds an error-state layout rooted in a LinearLayout, holding a DefaultPageView, an inner
 * LinearLayout and a ProgressBar. inflate builds it from R.layout.layout_my_firend_list_net_error,
 * and bind resolves the three children in order. A missing child aborts with a
 * NullPointerException that names its field.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.DefaultPageView;
import com.dorvinia.squeak.usermodule.R;

public final class LayoutMyFirendListNetErrorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final DefaultPageView defaultPageView;
    /**
     * Looked up under R.id.ll_error. The missing-view message uses the field name "llError", not
     * the resource name.
     */
    @NonNull
    public final LinearLayout llError;
    @NonNull
    public final ProgressBar pbLoading;

    private LayoutMyFirendListNetErrorBinding(@NonNull LinearLayout rootView,
                                              @NonNull DefaultPageView defaultPageView, @NonNull LinearLayout llError, @NonNull ProgressBar pbLoading) {
        this.rootView = rootView;
        this.defaultPageView = defaultPageView;
        this.llError = llError;
        this.pbLoading = pbLoading;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMyFirendListNetErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMyFirendListNetErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies only layout parameters here. The addView below attaches the root when
        // asked, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.layout_my_firend_list_net_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMyFirendListNetErrorBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Lookups run in the order defaultPageView, ll_error, pbLoading. The first null stores its
        // field name and breaks to the throw, so later IDs are never searched.
        missingId:
        {
            id = R.id.defaultPageView;
            DefaultPageView defaultPageView = rootView.findViewById(id);
            if (defaultPageView == null) {
                missingId = "defaultPageView";
                break missingId;
            }

            id = R.id.ll_error;
            LinearLayout llError = rootView.findViewById(id);
            if (llError == null) {
                missingId = "llError";
                break missingId;
            }

            id = R.id.pbLoading;
            ProgressBar pbLoading = rootView.findViewById(id);
            if (pbLoading == null) {
                missingId = "pbLoading";
                break missingId;
            }

            // rootView must be a LinearLayout; if it is not, this cast throws ClassCastException
            // even though all three lookups succeeded.
            return new LayoutMyFirendListNetErrorBinding((LinearLayout) rootView, defaultPageView, llError,
                    pbLoading);
        }
        // Reached only through a break, so missingId always holds the name of the first view that
        // was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
