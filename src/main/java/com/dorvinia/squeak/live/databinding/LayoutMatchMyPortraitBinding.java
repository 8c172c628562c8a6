/*
 * Binds the layout_match_my_portrait layout and exposes one ImageView from it. inflate adds the
 * layout's contents straight into a parent the caller supplies. That parent itself then serves as
 * the root, so getRoot returns the same view that was passed to inflate.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

/**
 * 自己匹配头像
 */
public final class LayoutMatchMyPortraitBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView ivMyPortrait;

    private LayoutMatchMyPortraitBinding(@NonNull View rootView, @NonNull ImageView ivMyPortrait) {
        this.rootView = rootView;
        this.ivMyPortrait = ivMyPortrait;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMatchMyPortraitBinding inflate(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup parent) {
        // The explicit check gives a clear NullPointerException, since the @NonNull annotation is
        // not enforced at runtime.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root this overload attaches the content to parent, and bind then
        // searches the whole of parent.
        inflater.inflate(R.layout.layout_match_my_portrait, parent);
        return bind(parent);
    }

    @NonNull
    public static LayoutMatchMyPortraitBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; its name goes into the exception.
        String missingId;
        missingId:
        {
            missingId = "ivMyPortrait";
            ImageView ivMyPortrait = rootView.findViewById(R.id.ivMyPortrait);
            if (ivMyPortrait == null) {
                break missingId;
            }

            // rootView is stored as given with no cast, so any View type works as the root.
            return new LayoutMatchMyPortraitBinding(rootView, ivMyPortrait);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
