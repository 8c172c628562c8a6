package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemSendBottleStrangeVoiceBinding implements ViewBinding {

    /**
     * bind casts the passed view to RelativeLayout, so binding a root of another class throws
     * ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Stores the result of LayoutAvatarBoxBinding.bind on the IvAvatarBox view instead of the view
     * itself.
     */
    @NonNull
    public final LayoutAvatarBoxBinding IvAvatarBox;

    @NonNull
    public final TextView chatMsg;

    @NonNull
    public final TextView chatTime;

    @NonNull
    public final ConstraintLayout cl;

    /**
     * A second RelativeLayout inside the row, separate from rootView; it is found by id
     * head_layout.
     */
    @NonNull
    public final RelativeLayout headLayout;

    @NonNull
    public final IconFontTextView icSendState;

    /**
     * findViewById is generic, so this declared type fixes the cast. The view with id
     * iv_voice_anim must be a LottieAnimationView or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final LottieAnimationView ivVoiceAnim;

    @NonNull
    public final LinearLayout llStatus;

    @NonNull
    public final ImageView myPortrait;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final ImageView sendFriendPortrait;

    /**
     * A different view from chatTime: tvTime comes from id tv_time and chatTime from id chat_time,
     * so the two are not interchangeable.
     */
    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTip;

    private ItemSendBottleStrangeVoiceBinding(@NonNull RelativeLayout rootView,
                                              @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatMsg,
                                              @NonNull TextView chatTime, @NonNull ConstraintLayout cl,
                                              @NonNull RelativeLayout headLayout,
                                              @NonNull IconFontTextView icSendState,
                                              @NonNull LottieAnimationView ivVoiceAnim,
                                              @NonNull LinearLayout llStatus, @NonNull ImageView myPortrait,
                                              @NonNull ProgressBar pbLoading, @NonNull ImageView sendFriendPortrait,
                                              @NonNull TextView tvTime, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.IvAvatarBox = IvAvatarBox;
        this.chatMsg = chatMsg;
        this.chatTime = chatTime;
        this.cl = cl;
        this.headLayout = headLayout;
        this.icSendState = icSendState;
        this.ivVoiceAnim = ivVoiceAnim;
        this.llStatus = llStatus;
        this.myPortrait = myPortrait;
        this.pbLoading = pbLoading;
        this.sendFriendPortrait = sendFriendPortrait;
        this.tvTime = tvTime;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSendBottleStrangeVoiceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container, so no parent layout params are applied and the root is
        // left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSendBottleStrangeVoiceBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value as this layout's root. The given parent, if
        // any, still supplies the root's layout params.
        View root = inflater.inflate(R.layout.item_send_bottle_strange_voice, parent, false);
        // Attaching is done manually so bind still receives the inflated root. parent must be
        // non-null when attachToParent is true, because addView is called on it unchecked.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSendBottleStrangeVoiceBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Each lookup that finds nothing records the field name and breaks to the throw after the
        // block. Success returns from inside, so the code after the block runs only on a failure.
        missingId: {
            id = R.id.IvAvatarBox;
            View IvAvatarBox = rootView.findViewById(id);
            if (IvAvatarBox == null) {
                missingId = "IvAvatarBox";
                break missingId;
            }
            // Wrapped right after its lookup, so the nested binding exists even if one of the
            // twelve later lookups fails.
            LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

            id = R.id.chat_msg;
            TextView chatMsg = rootView.findViewById(id);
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

            // Looks up the ConstraintLayout with id cl; the search covers only rootView and its
            // descendants.
            id = R.id.cl;
            ConstraintLayout cl = rootView.findViewById(id);
            if (cl == null) {
                missingId = "cl";
                break missingId;
            }

            id = R.id.head_layout;
            RelativeLayout headLayout = rootView.findViewById(id);
            if (headLayout == null) {
                missingId = "headLayout";
                break missingId;
            }

            id = R.id.ic_send_state;
            IconFontTextView icSendState = rootView.findViewById(id);
            if (icSendState == null) {
                missingId = "icSendState";
                break missingId;
            }

            id = R.id.iv_voice_anim;
            LottieAnimationView ivVoiceAnim = rootView.findViewById(id);
            if (ivVoiceAnim == null) {
                missingId = "ivVoiceAnim";
                break missingId;
            }

            id = R.id.ll_status;
            LinearLayout llStatus = rootView.findViewById(id);
            if (llStatus == null) {
                missingId = "llStatus";
                break missingId;
            }

            id = R.id.my_portrait;
            ImageView myPortrait = rootView.findViewById(id);
            if (myPortrait == null) {
                missingId = "myPortrait";
                break missingId;
            }

            id = R.id.pb_loading;
            ProgressBar pbLoading = rootView.findViewById(id);
            if (pbLoading == null) {
                missingId = "pbLoading";
                break missingId;
            }

            id = R.id.send_friend_portrait;
            ImageView sendFriendPortrait = rootView.findViewById(id);
            if (sendFriendPortrait == null) {
                missingId = "sendFriendPortrait";
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = rootView.findViewById(id);
            if (tvTime == null) {
                missingId = "tvTime";
                break missingId;
            }

            // tvTip uses the id tvTip, unlike the underscore style of tv_time above. The lookup
            // needs the exact id name in the layout.
            id = R.id.tvTip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                missingId = "tvTip";
                break missingId;
            }

            // Reached only after all thirteen lookups succeeded. Arguments follow the
            // constructor's parameter order.
            return new ItemSendBottleStrangeVoiceBinding((RelativeLayout) rootView, binding_IvAvatarBox,
                    chatMsg, chatTime, cl, headLayout, icSendState, ivVoiceAnim, llStatus, myPortrait,
                    pbLoading, sendFriendPortrait, tvTime, tvTip);
        }
        // The message uses the field name, not the resource id. For example, with my_portrait
        // absent but every earlier view present, bind throws "Missing required view with ID:
        // myPortrait".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
