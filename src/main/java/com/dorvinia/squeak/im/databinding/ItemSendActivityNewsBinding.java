package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.widgets.AssistanceNewsConstraintLayout;

public final class ItemSendActivityNewsBinding implements ViewBinding {

    /**
     * The root keeps its specific class, so getRoot returns an AssistanceNewsConstraintLayout
     * without further casting. bind casts to this class, and a root of any other class fails
     * there.
     */
    @NonNull
    private final AssistanceNewsConstraintLayout rootView;

    /**
     * Holds the binding from LayoutAvatarBoxBinding.bind on the IvAvatarBox view, not that view
     * itself.
     */
    @NonNull
    public final LayoutAvatarBoxBinding IvAvatarBox;

    @NonNull
    public final TextView chatTime;

    @NonNull
    public final ConstraintLayout clNickname;

    /**
     * Typed as FrameLayout, so the view with id head_layout must be a FrameLayout or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final FrameLayout headLayout;

    @NonNull
    public final RoundedImageView ivImage;

    @NonNull
    public final ImageView sendFriendPortrait;

    @NonNull
    public final TextView tvSubTitle;

    @NonNull
    public final TextView tvTag;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvUserName;

    private ItemSendActivityNewsBinding(@NonNull AssistanceNewsConstraintLayout rootView,
                                        @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatTime,
                                        @NonNull ConstraintLayout clNickname, @NonNull FrameLayout headLayout,
                                        @NonNull RoundedImageView ivImage, @NonNull ImageView sendFriendPortrait,
                                        @NonNull TextView tvSubTitle, @NonNull TextView tvTag,
                                        @NonNull TextView tvTitle, @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.IvAvatarBox = IvAvatarBox;
        this.chatTime = chatTime;
        this.clNickname = clNickname;
        this.headLayout = headLayout;
        this.ivImage = ivImage;
        this.sendFriendPortrait = sendFriendPortrait;
        this.tvSubTitle = tvSubTitle;
        this.tvTag = tvTag;
        this.tvTitle = tvTitle;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public AssistanceNewsConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSendActivityNewsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSendActivityNewsBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return this layout's root, which bind needs; with true
        // it would return the parent. The parent, when present, still sets the root's layout
        // params.
        View root = inflater.inflate(R.layout.item_send_activity_news, parent, false);
        // Attaches by hand after inflating. parent must be non-null when attachToParent is true,
        // since addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSendActivityNewsBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Labeled block: a failed lookup stores the field name and breaks to the throw, while full
        // success returns from inside the block. Lookups after the first failure are skipped.
        missingId: {
            id = R.id.IvAvatarBox;
            View IvAvatarBox = rootView.findViewById(id);
            if (IvAvatarBox == null) {
                missingId = "IvAvatarBox";
                break missingId;
            }
            // The nested binding is built before the other lookups, so it is created even if a
            // later required view is missing.
            LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

            id = R.id.chat_time;
            TextView chatTime = rootView.findViewById(id);
            if (chatTime == null) {
                missingId = "chatTime";
                break missingId;
            }

            id = R.id.cl_nickname;
            ConstraintLayout clNickname = rootView.findViewById(id);
            if (clNickname == null) {
                missingId = "clNickname";
                break missingId;
            }

            id = R.id.head_layout;
            FrameLayout headLayout = rootView.findViewById(id);
            if (headLayout == null) {
                missingId = "headLayout";
                break missingId;
            }

            id = R.id.ivImage;
            // The declared type RoundedImageView fixes the generic cast for the view with id
            // ivImage.
            RoundedImageView ivImage = rootView.findViewById(id);
            if (ivImage == null) {
                missingId = "ivImage";
                break missingId;
            }

            id = R.id.send_friend_portrait;
            ImageView sendFriendPortrait = rootView.findViewById(id);
            if (sendFriendPortrait == null) {
                missingId = "sendFriendPortrait";
                break missingId;
            }

            id = R.id.tvSubTitle;
            TextView tvSubTitle = rootView.findViewById(id);
            if (tvSubTitle == null) {
                missingId = "tvSubTitle";
                break missingId;
            }

            id = R.id.tvTag;
            TextView tvTag = rootView.findViewById(id);
            if (tvTag == null) {
                missingId = "tvTag";
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                missingId = "tvTitle";
                break missingId;
            }

            id = R.id.tvUserName;
            TextView tvUserName = rootView.findViewById(id);
            if (tvUserName == null) {
                missingId = "tvUserName";
                break missingId;
            }

            // Reached only once all ten lookups have succeeded.
            return new ItemSendActivityNewsBinding((AssistanceNewsConstraintLayout) rootView,
                    binding_IvAvatarBox, chatTime, clNickname, headLayout, ivImage, sendFriendPortrait,
                    tvSubTitle, tvTag, tvTitle, tvUserName);
        }
        // Names the field rather than the id. A layout lacking cl_nickname, for example, throws
        // "Missing required view with ID: clNickname", and only the first gap in lookup order is
        // reported.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
