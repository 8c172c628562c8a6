/*
 * Gives typed access to R.layout.layout_dialog_common_show_photo, whose RelativeLayout root holds
 * one ShowPhotoView. inflate builds the tree and passes it to bind, which looks that single view
 * up by id and either wraps it with the root or throws.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.views.ShowPhotoView;

public final class LayoutDialogCommonShowPhotoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ShowPhotoView vShowPhoto;

    private LayoutDialogCommonShowPhotoBinding(@NonNull RelativeLayout rootView, @NonNull ShowPhotoView vShowPhoto) {
        this.rootView = rootView;
        this.vShowPhoto = vShowPhoto;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogCommonShowPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogCommonShowPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. The root is attached by hand below when
        // requested, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.layout_dialog_common_show_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogCommonShowPhotoBinding bind(@NonNull View rootView) {
        // Each view's name is recorded before lookup so the first missing one is reported.
        String missingId;
        missingId: {
            missingId = "vShowPhoto";
            ShowPhotoView vShowPhoto = rootView.findViewById(R.id.vShowPhoto);
            if (vShowPhoto == null) {
                break missingId;
            }

            // Only one view is checked, so a thrown message can only ever name vShowPhoto. The
            // root must also be a RelativeLayout for this cast to succeed.
            return new LayoutDialogCommonShowPhotoBinding((RelativeLayout) rootView, vShowPhoto);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
