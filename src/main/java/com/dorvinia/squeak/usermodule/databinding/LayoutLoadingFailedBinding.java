/*
 * Binds the loading-failure layout. inflate builds the tree from R.layout.layout_loading_failed,
 * and bind either resolves the four children into final fields or throws on the first missing one.
 * Callers then reach the views through the fields and getRoot.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class LayoutLoadingFailedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * A ConstraintLayout found under R.id.loadFail. findViewById also matches the view it is
     * called on, so this is the root itself only if the root carries that ID; otherwise it is a
     * nested view.
     */
    @NonNull
    public final ConstraintLayout loadFail;
    @NonNull
    public final TextView tvFailMessage;
    @NonNull
    public final TextView tvLoadFail;
    @NonNull
    public final TextView tvRetry;

    private LayoutLoadingFailedBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout loadFail,
                                       @NonNull TextView tvFailMessage, @NonNull TextView tvLoadFail, @NonNull TextView tvRetry) {
        this.rootView = rootView;
        this.loadFail = loadFail;
        this.tvFailMessage = tvFailMessage;
        this.tvLoadFail = tvLoadFail;
        this.tvRetry = tvRetry;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLoadingFailedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLoadingFailedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other bindings, parent shapes the root's layout parameters, and attaching is
        // left to the check below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_loading_failed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLoadingFailedBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Lookups run in the order loadFail, tvFailMessage, tvLoadFail, tvRetry. The first null
        // stores that field's name and jumps to the throw, so only one missing view is reported
        // even when several are absent.
        missingId:
        {
            id = R.id.loadFail;
            ConstraintLayout loadFail = rootView.findViewById(id);
            if (loadFail == null) {
                missingId = "loadFail";
                break missingId;
            }

            id = R.id.tvFailMessage;
            TextView tvFailMessage = rootView.findViewById(id);
            if (tvFailMessage == null) {
                missingId = "tvFailMessage";
                break missingId;
            }

            id = R.id.tvLoadFail;
            TextView tvLoadFail = rootView.findViewById(id);
            if (tvLoadFail == null) {
                missingId = "tvLoadFail";
                break missingId;
            }

            id = R.id.tvRetry;
            TextView tvRetry = rootView.findViewById(id);
            if (tvRetry == null) {
                missingId = "tvRetry";
                break missingId;
            }

            // The cast means bind accepts only a tree whose top view is a ConstraintLayout. Any
            // other root throws ClassCastException here, after all four lookups have succeeded.
            return new LayoutLoadingFailedBinding((ConstraintLayout) rootView, loadFail, tvFailMessage, tvLoadFail, tvRetry);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
