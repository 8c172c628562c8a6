/*
 * Binds a header layout whose only looked-up child is the TextView at R.id.tv_header_title.
 * inflate builds the tree and bind checks that one ID before constructing the binding around the
 * ConstraintLayout root.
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

public final class LayoutLocalContactHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvHeaderTitle;

    private LayoutLocalContactHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvHeaderTitle) {
        this.rootView = rootView;
        this.tvHeaderTitle = tvHeaderTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLocalContactHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is returned detached, and without a parent its layout_* attributes are not
        // turned into LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLocalContactHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the inflated root is returned, not parent, and can be
        // cast in bind. addView below attaches it when requested.
        View root = inflater.inflate(R.layout.layout_local_contact_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLocalContactHeaderBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // With a single lookup there is one path to the throw: a missing tv_header_title gives a
        // message ending in "tvHeaderTitle".
        missingId:
        {
            id = R.id.tv_header_title;
            TextView tvHeaderTitle = rootView.findViewById(id);
            if (tvHeaderTitle == null) {
                missingId = "tvHeaderTitle";
                break missingId;
            }

            // Succeeds only if rootView is a ConstraintLayout; otherwise this cast throws
            // ClassCastException.
            return new LayoutLocalContactHeaderBinding((ConstraintLayout) rootView, tvHeaderTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
