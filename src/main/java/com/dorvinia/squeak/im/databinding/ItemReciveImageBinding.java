package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemReciveImageBinding implements ViewBinding {

    /**
     * Filled from the view passed to bind after a cast to ConstraintLayout, so the layout's root
     * must be that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding made by LayoutAvatarBoxBinding.bind from the view found under id
     * IvAvatarBox.
     */
    @NonNull
    public final LayoutAvatarBoxBinding IvAvatarBox;

    /**
     * findViewById is generic, so the declared type fixes the cast. If the view with id chat_msg
     * is not a RoundedImageView, the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RoundedImageView chatMsg;

    @NonNull
    public final TextView chatTime;

    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final ImageView friendPortrait;

    @NonNull
    public final IconFontTextView icSendState;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final TextView tvTag;

    @NonNull
    public final TextView tvUserName;

    private ItemReciveImageBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull RoundedImageView chatMsg,
                                   @NonNull TextView chatTime, @NonNull ConstraintLayout clContent,
                                   @NonNull ImageView friendPortrait, @NonNull IconFontTextView icSendState,
                                   @NonNull ProgressBar pbLoading, @NonNull TextView tvTag,
                                   @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.IvAvatarBox = IvAvatarBox;
        this.chatMsg = chatMsg;
        this.chatTime = chatTime;
        this.clContent = clContent;
        this.friendPortrait = friendPortrait;
        this.icSendState = icSendState;
        this.pbLoading = pbLoading;
        this.tvTag = tvTag;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReciveImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a container: no parent layout params are applied and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReciveImageBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value as the layout's root. Passing
        // true would return the parent instead, and bind would then search the wrong tree.
        View root = inflater.inflate(R.layout.item_recive_image, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null, so both
            // arguments must be given together.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReciveImageBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Every lookup either continues to the next one or sets missingId and leaves the block.
        // missingId is therefore always assigned when the code after the block runs.
        missingId: {
            id = R.id.IvAvatarBox;
            View IvAvatarBox = rootView.findViewById(id);
            if (IvAvatarBox == null) {
                missingId = "IvAvatarBox";
                break missingId;
            }
            // Wrapped immediately after the lookup, so the nested binding is built even when a
            // later lookup then fails and nothing is returned.
            LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

            id = R.id.chat_msg;
            // Searches rootView and its descendants, so a view with this id outside the row is
            // never picked up.
            RoundedImageView chatMsg = rootView.findViewById(id);
            if (chatMsg == null) {
                missingId = "chatMsg";
                break missingId;
            }

            id = R.id.chat_time;
            TextView chatTime = rootView.findViewById(id);
            if (chatTime == null) {
                missingId = "chatTime";
                break missingId;
            }

            id = R.id.clContent;
            ConstraintLayout clContent = rootView.findViewById(id);
            if (clContent == null) {
                missingId = "clContent";
                break missingId;
            }

            id = R.id.friend_portrait;
            ImageView friendPortrait = rootView.findViewById(id);
            if (friendPortrait == null) {
                missingId = "friendPortrait";
                break missingId;
            }

            id = R.id.ic_send_state;
            IconFontTextView icSendState = rootView.findViewById(id);
            if (icSendState == null) {
                missingId = "icSendState";
                break missingId;
            }

            id = R.id.pb_loading;
            ProgressBar pbLoading = rootView.findViewById(id);
            if (pbLoading == null) {
                missingId = "pbLoading";
                break missingId;
            }

            id = R.id.tvTag;
            TextView tvTag = rootView.findViewById(id);
            if (tvTag == null) {
                missingId = "tvTag";
                break missingId;
            }

            id = R.id.tvUserName;
            TextView tvUserName = rootView.findViewById(id);
            if (tvUserName == null) {
                missingId = "tvUserName";
                break missingId;
            }

            // The argument order matches the constructor's parameter order.
            return new ItemReciveImageBinding((ConstraintLayout) rootView, binding_IvAvatarBox,
                    chatMsg, chatTime, clContent, friendPortrait, icSendState, pbLoading, tvTag,
                    tvUserName);
        }
        // Reports the field name rather than the id name. A missing pb_loading, for example, gives
        // "Missing required view with ID: pbLoading".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
