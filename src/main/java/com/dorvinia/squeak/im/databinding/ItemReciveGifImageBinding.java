/*
 * Binds the views of the item_recive_gif_image layout to typed fields, so callers reach them
 * without repeated lookups. An instance comes only from bind: either directly on an existing view,
 * or through inflate, which first builds the view tree from the layout and then hands its root to
 * bind. bind looks up each required view by id and throws at the first one it cannot find. A
 * returned binding therefore has all eleven references set, and none of them is reassigned
 * afterwards.
 */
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

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemReciveGifImageBinding implements ViewBinding {

    /**
     * bind casts the passed view to ConstraintLayout, so binding a root of any other type fails
     * with ClassCastException before the constructor runs.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the result of LayoutAvatarBoxBinding.bind on the view with id IvAvatarBox, not the raw
     * view itself.
     */
    @NonNull
    public final LayoutAvatarBoxBinding IvAvatarBox;

    @NonNull
    public final ImageView chatMsg;

    @NonNull
    public final ImageView chatMsgPreview;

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

    private ItemReciveGifImageBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull ImageView chatMsg,
                                      @NonNull ImageView chatMsgPreview, @NonNull TextView chatTime,
                                      @NonNull ConstraintLayout clContent, @NonNull ImageView friendPortrait,
                                      @NonNull IconFontTextView icSendState, @NonNull ProgressBar pbLoading,
                                      @NonNull TextView tvTag, @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.IvAvatarBox = IvAvatarBox;
        this.chatMsg = chatMsg;
        this.chatMsgPreview = chatMsgPreview;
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
    public static ItemReciveGifImageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached to
        // anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReciveGifImageBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so that inflate returns the layout's own root rather
        // than the parent. A given parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.item_recive_gif_image, parent, false);
        // Attaching is done here by hand so the binding still wraps the inflated root. parent must
        // be non-null whenever attachToParent is true, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReciveGifImageBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // In this labeled block, each failed lookup records a field name and breaks out to the
        // throw below. The success path returns from inside the block, so the throw is reached
        // only through a break.
        missingId: {
            id = R.id.IvAvatarBox;
            View IvAvatarBox = rootView.findViewById(id);
            if (IvAvatarBox == null) {
                missingId = "IvAvatarBox";
                break missingId;
            }
            // The avatar view is wrapped as soon as it is found, before the remaining lookups, so
            // this runs even when a later view turns out to be missing.
            LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

            id = R.id.chat_msg;
            ImageView chatMsg = rootView.findViewById(id);
            if (chatMsg == null) {
                missingId = "chatMsg";
                break missingId;
            }

            id = R.id.chat_msg_preview;
            ImageView chatMsgPreview = rootView.findViewById(id);
            if (chatMsgPreview == null) {
                missingId = "chatMsgPreview";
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

            // Reached only after all ten lookups have found their views.
            return new ItemReciveGifImageBinding((ConstraintLayout) rootView, binding_IvAvatarBox,
                    chatMsg, chatMsgPreview, chatTime, clContent, friendPortrait, icSendState, pbLoading,
                    tvTag, tvUserName);
        }
        // The message names the field, not the resource id. For example, a layout without
        // chat_msg_preview yields "Missing required view with ID: chatMsgPreview", and only the
        // first missing view in lookup order is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
