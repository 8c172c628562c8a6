/*
 * Binds a header layout that declares no child views, so the binding holds only its RelativeLayout
 * root. inflate creates that root and optionally attaches it, and bind only checks and casts the
 * view it is given.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LayoutMeetMiniBgHeaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private LayoutMeetMiniBgHeaderBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMeetMiniBgHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no layout params are built for the root from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMeetMiniBgHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that attaching happens only through the addView below. A true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_meet_mini_bg_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMeetMiniBgHeaderBinding bind(@NonNull View rootView) {
        // With no child lookups to make, a null root is caught here and reported as "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a RelativeLayout.
        return new LayoutMeetMiniBgHeaderBinding((RelativeLayout) rootView);
    }
}
