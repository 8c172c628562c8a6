/*
 * Unlike the other bindings here, this one inflates its layout directly into a caller-given parent
 * and then binds against that parent. The binding's root is therefore the container, not a view
 * from the layout file.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class LayoutMoreImageViewBinding implements ViewBinding {
    /**
     * Holds the container passed to bind, typed as plain View with no cast.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final IconFontTextView iftvMore;
    @NonNull
    public final ImageView ivMore;

    private LayoutMoreImageViewBinding(@NonNull View rootView, @NonNull IconFontTextView iftvMore,
                                       @NonNull ImageView ivMore) {
        this.rootView = rootView;
        this.iftvMore = iftvMore;
        this.ivMore = ivMore;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The only inflate overload. It always adds the inflated views to parent, so there is no
     * detached variant.
     */
    @NonNull
    public static LayoutMoreImageViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The explicit check is needed because @NonNull does not stop a null at runtime. The
        // exception message is just "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Because parent is non-null, this two-argument inflate attaches the layout to it and
        // returns parent, so the return value is not needed.
        inflater.inflate(R.layout.layout_more_image_view, parent);
        // The lookups then search parent's whole subtree, including any children it held before
        // this call.
        return bind(parent);
    }

    @NonNull
    public static LayoutMoreImageViewBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        missingId:
        {
            id = R.id.iftvMore;
            IconFontTextView iftvMore = rootView.findViewById(id);
            if (iftvMore == null) {
                missingId = "iftvMore";
                break missingId;
            }

            id = R.id.ivMore;
            ImageView ivMore = rootView.findViewById(id);
            if (ivMore == null) {
                missingId = "ivMore";
                break missingId;
            }

            // No cast is applied, so any View with both children in its subtree is accepted as the
            // root.
            return new LayoutMoreImageViewBinding(rootView, iftvMore, ivMore);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
