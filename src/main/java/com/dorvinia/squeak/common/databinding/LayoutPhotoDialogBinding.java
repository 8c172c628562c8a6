/*
 * Gives typed access to R.layout.layout_photo_dialog, a ConstraintLayout root with four TextViews
 * and a plain View. inflate creates the tree and hands it to bind. bind resolves each child by id
 * and throws for the first missing one; otherwise it returns a binding that holds them all.
 * getRoot exposes the root with its ConstraintLayout type.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class LayoutPhotoDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvAlbum;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvShowPhoto;
    @NonNull
    public final TextView tvTakePhoto;
    /**
     * Typed as a plain View, so only base View methods are available on it without a cast.
     */
    @NonNull
    public final View viewShowPhotoLine;

    private LayoutPhotoDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAlbum, @NonNull TextView tvCancel, @NonNull TextView tvShowPhoto, @NonNull TextView tvTakePhoto, @NonNull View viewShowPhotoLine) {
        this.rootView = rootView;
        this.tvAlbum = tvAlbum;
        this.tvCancel = tvCancel;
        this.tvShowPhoto = tvShowPhoto;
        this.tvTakePhoto = tvTakePhoto;
        this.viewShowPhotoLine = viewShowPhotoLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPhotoDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPhotoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachment false lets the inflater build the root's layout params
        // for that container without adding it. The addView below then needs parent to be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_photo_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPhotoDialogBinding bind(@NonNull View rootView) {
        // Each view's name is recorded before lookup so the first missing one is reported.
        String missingId;
        // All five lookups share one label. A null at any step breaks out, skipping the rest and
        // the constructor, so only the throw after the block runs.
        missingId: {
            missingId = "tvAlbum";
            TextView tvAlbum = rootView.findViewById(R.id.tvAlbum);
            if (tvAlbum == null) {
                break missingId;
            }

            missingId = "tvCancel";
            TextView tvCancel = rootView.findViewById(R.id.tvCancel);
            if (tvCancel == null) {
                break missingId;
            }

            missingId = "tvShowPhoto";
            TextView tvShowPhoto = rootView.findViewById(R.id.tvShowPhoto);
            if (tvShowPhoto == null) {
                break missingId;
            }

            missingId = "tvTakePhoto";
            TextView tvTakePhoto = rootView.findViewById(R.id.tvTakePhoto);
            if (tvTakePhoto == null) {
                break missingId;
            }

            missingId = "viewShowPhotoLine";
            View viewShowPhotoLine = rootView.findViewById(R.id.viewShowPhotoLine);
            if (viewShowPhotoLine == null) {
                break missingId;
            }

            return new LayoutPhotoDialogBinding((ConstraintLayout) rootView, tvAlbum, tvCancel,
                    tvShowPhoto, tvTakePhoto, viewShowPhotoLine);
        }
        // Example: if tvAlbum and tvCancel resolve but tvShowPhoto does not, missingId was last
        // set to tvShowPhoto and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
