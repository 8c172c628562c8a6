package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.views.CornersGifView;
import com.dorvinia.squeak.im.R;

public final class ItemSearchEmojiBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CornersGifView ivImage;

    private ItemSearchEmojiBinding(@NonNull ConstraintLayout rootView, @NonNull CornersGifView ivImage) {
        this.rootView = rootView;
        this.ivImage = ivImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchEmojiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchEmojiBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is this layout's root; attaching, if asked
        // for, happens on the next line and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_search_emoji, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchEmojiBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        missingId: {
            id = R.id.ivImage;
            // The declared type fixes the generic cast, so a view with id ivImage of another class
            // fails here with ClassCastException.
            CornersGifView ivImage = rootView.findViewById(id);
            if (ivImage == null) {
                missingId = "ivImage";
                break missingId;
            }

            // The cast requires the root passed to bind to be a ConstraintLayout.
            return new ItemSearchEmojiBinding((ConstraintLayout) rootView, ivImage);
        }
        // Reached only through the break above, with missingId set to "ivImage".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
