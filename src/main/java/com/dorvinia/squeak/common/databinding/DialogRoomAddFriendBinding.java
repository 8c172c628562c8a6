/*
 * Binds the dialog_room_add_friend layout, whose root is a ConstraintLayout. Its six required
 * children become final fields of one object: two ConstraintLayouts, three TextViews and a
 * RecyclerView. inflate builds the tree and delegates to bind. bind checks the children in field
 * order and never builds a partial binding, so code holding an instance can use every field
 * without null checks.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class DialogRoomAddFriendBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final TextView dialogClose;

    @NonNull
    public final TextView dialogContent;

    @NonNull
    public final ConstraintLayout dialogRoot;

    @NonNull
    public final TextView dialogTipText;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private: only bind calls it, after every argument has been checked for null.
     */
    private DialogRoomAddFriendBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRoot,
            @NonNull TextView dialogClose, @NonNull TextView dialogContent, @NonNull ConstraintLayout dialogRoot,
            @NonNull TextView dialogTipText, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.dialogClose = dialogClose;
        this.dialogContent = dialogContent;
        this.dialogRoot = dialogRoot;
        this.dialogTipText = dialogTipText;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRoomAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRoomAddFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so the call returns the layout root rather than the
        // parent. bind below depends on receiving that root.
        View root = inflater.inflate(R.layout.dialog_room_add_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRoomAddFriendBinding bind(@NonNull View rootView) {
        String missingId;
        // Lookups run in field order. The first null jumps out of the block with missingId still
        // naming it, and the throw after the block reports that name.
        missingId: {
            missingId = "clRoot";
            ConstraintLayout clRoot = (ConstraintLayout) rootView.findViewById(R.id.clRoot);
            if (clRoot == null) {
                break missingId;
            }

            missingId = "dialogClose";
            // The message uses the field name, so a missing dialog_close view is reported as
            // "dialogClose", not by its resource name.
            TextView dialogClose = (TextView) rootView.findViewById(R.id.dialog_close);
            if (dialogClose == null) {
                break missingId;
            }

            missingId = "dialogContent";
            TextView dialogContent = (TextView) rootView.findViewById(R.id.dialog_content);
            if (dialogContent == null) {
                break missingId;
            }

            missingId = "dialogRoot";
            ConstraintLayout dialogRoot = (ConstraintLayout) rootView.findViewById(R.id.dialog_root);
            if (dialogRoot == null) {
                break missingId;
            }

            missingId = "dialogTipText";
            TextView dialogTipText = (TextView) rootView.findViewById(R.id.dialog_tip_text);
            if (dialogTipText == null) {
                break missingId;
            }

            missingId = "recyclerView";
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded. The root cast throws ClassCastException
            // if the layout root is not a ConstraintLayout.
            return new DialogRoomAddFriendBinding((ConstraintLayout) rootView, clRoot, dialogClose, dialogContent,
                    dialogRoot, dialogTipText, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
