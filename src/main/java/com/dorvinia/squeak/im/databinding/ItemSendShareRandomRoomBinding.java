/*
 * Binds the item_send_share_random_room layout to fourteen typed fields, including a nested
 * binding for the avatar box, plus its ConstraintLayout root. inflate creates the tree detached,
 * attaches it on request, and then delegates to bind. bind checks each required ID in a fixed
 * order, reports the first absent one by field name through a NullPointerException, and builds an
 * instance only when nothing is absent. Each field then refers into the tree returned by getRoot.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemSendShareRandomRoomBinding implements ViewBinding {
    /**
     * bind casts its argument to ConstraintLayout only at construction time, so a root of another
     * class fails with ClassCastException after all the lookups.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * A binding object for the included avatar layout, made by LayoutAvatarBoxBinding.bind from
     * the view with R.id.IvAvatarBox.
     */
    @NonNull
    public final LayoutAvatarBoxBinding IvAvatarBox;
    @NonNull
    public final TextView chatTime;
    @NonNull
    public final ConstraintLayout clContent;
    @NonNull
    public final LinearLayout clContentWrap;
    @NonNull
    public final ConstraintLayout clNickname;
    @NonNull
    public final RelativeLayout headLayout;
    @NonNull
    public final ImageView ivPortrait;
    @NonNull
    public final LinearLayout llJoin;
    @NonNull
    public final ImageView sendFriendPortrait;
    @NonNull
    public final TextView tvOverTimeTips;
    @NonNull
    public final TextView tvRoomName;
    @NonNull
    public final TextView tvTag;
    @NonNull
    public final TextView tvTips;
    @NonNull
    public final TextView tvUserName;

    /**
     * Private, so bind is the single entry point, and it hands over only references it has checked
     * for null.
     */
    private ItemSendShareRandomRoomBinding(@NonNull ConstraintLayout rootView,
            @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatTime,
            @NonNull ConstraintLayout clContent, @NonNull LinearLayout clContentWrap,
            @NonNull ConstraintLayout clNickname, @NonNull RelativeLayout headLayout,
            @NonNull ImageView ivPortrait, @NonNull LinearLayout llJoin,
            @NonNull ImageView sendFriendPortrait, @NonNull TextView tvOverTimeTips,
            @NonNull TextView tvRoomName, @NonNull TextView tvTag, @NonNull TextView tvTips,
            @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.IvAvatarBox = IvAvatarBox;
        this.chatTime = chatTime;
        this.clContent = clContent;
        this.clContentWrap = clContentWrap;
        this.clNickname = clNickname;
        this.headLayout = headLayout;
        this.ivPortrait = ivPortrait;
        this.llJoin = llJoin;
        this.sendFriendPortrait = sendFriendPortrait;
        this.tvOverTimeTips = tvOverTimeTips;
        this.tvRoomName = tvRoomName;
        this.tvTag = tvTag;
        this.tvTips = tvTips;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. Layout parameters then come from whatever the
     * caller later adds the root to.
     */
    @NonNull
    public static ItemSendShareRandomRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, since addView is called on it.
     */
    @NonNull
    public static ItemSendShareRandomRoomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps root as the item view. With true,
        // LayoutInflater.inflate would return the parent, and bind would cast and search that
        // instead.
        View root = inflater.inflate(R.layout.item_send_share_random_room, parent, false);
        // Adding the view manually has the same attaching effect while leaving root pointing at
        // the item.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any tree with these IDs, such as a recycled row. findViewById includes rootView
     * itself and returns the first descendant with each ID. Each result is cast to the local's
     * type, so a mismatched class throws ClassCastException.
     */
    @NonNull
    public static ItemSendShareRandomRoomBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by field name.
        String missingId;
        // A break from any step jumps past the block to the throw. The return at the end exits
        // first when every view exists.
        missingId: {
            missingId = "IvAvatarBox";
            View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
            if (IvAvatarBox == null) {
                break missingId;
            }
            // The avatar view becomes its own binding right away, before the other thirteen
            // lookups run.
            LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

            // Names reported in the exception are field names. A missing R.id.chat_time yields
            // "Missing required view with ID: chatTime".
            missingId = "chatTime";
            TextView chatTime = rootView.findViewById(R.id.chat_time);
            if (chatTime == null) {
                break missingId;
            }

            missingId = "clContent";
            ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
            if (clContent == null) {
                break missingId;
            }

            missingId = "clContentWrap";
            LinearLayout clContentWrap = rootView.findViewById(R.id.clContentWrap);
            if (clContentWrap == null) {
                break missingId;
            }

            missingId = "clNickname";
            ConstraintLayout clNickname = rootView.findViewById(R.id.cl_nickname);
            if (clNickname == null) {
                break missingId;
            }

            missingId = "headLayout";
            RelativeLayout headLayout = rootView.findViewById(R.id.head_layout);
            if (headLayout == null) {
                break missingId;
            }

            missingId = "ivPortrait";
            ImageView ivPortrait = rootView.findViewById(R.id.ivPortrait);
            if (ivPortrait == null) {
                break missingId;
            }

            missingId = "llJoin";
            LinearLayout llJoin = rootView.findViewById(R.id.llJoin);
            if (llJoin == null) {
                break missingId;
            }

            missingId = "sendFriendPortrait";
            ImageView sendFriendPortrait = rootView.findViewById(R.id.send_friend_portrait);
            if (sendFriendPortrait == null) {
                break missingId;
            }

            // For example, if both R.id.tvOverTimeTips and R.id.tvRoomName are absent, only
            // "tvOverTimeTips" is reported, because the check stops at the first failure.
            missingId = "tvOverTimeTips";
            TextView tvOverTimeTips = rootView.findViewById(R.id.tvOverTimeTips);
            if (tvOverTimeTips == null) {
                break missingId;
            }

            missingId = "tvRoomName";
            TextView tvRoomName = rootView.findViewById(R.id.tvRoomName);
            if (tvRoomName == null) {
                break missingId;
            }

            missingId = "tvTag";
            TextView tvTag = rootView.findViewById(R.id.tvTag);
            if (tvTag == null) {
                break missingId;
            }

            missingId = "tvTips";
            TextView tvTips = rootView.findViewById(R.id.tvTips);
            if (tvTips == null) {
                break missingId;
            }

            missingId = "tvUserName";
            TextView tvUserName = rootView.findViewById(R.id.tvUserName);
            if (tvUserName == null) {
                break missingId;
            }

            // Every argument here comes from a successful lookup, so none is null.
            return new ItemSendShareRandomRoomBinding((ConstraintLayout) rootView,
                    binding_IvAvatarBox, chatTime, clContent, clContentWrap, clNickname, headLayout,
                    ivPortrait, llJoin, sendFriendPortrait, tvOverTimeTips, tvRoomName, tvTag,
                    tvTips, tvUserName);
        }
        // Reached only through a break, with missingId naming the lookup that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
