/*
 * Holds typed references to the views of the group chat layout, so callers do not repeat id
 * lookups. A caller gets an instance from inflate, which builds the tree from
 * R.layout.fragment_group_chat and can add it to a parent, or from bind, which takes an existing
 * tree. Both routes end in bind. bind resolves every required id under the given root and passes
 * the results to the private constructor. Because bind throws at the first id it cannot find, a
 * returned binding never has a null field, and every field is final, so the references stay fixed
 * for the object's life.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CountDownView;
import com.dorvinia.squeak.common.base.view.banner.NormalIndicator;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.common.base.views.rtlviewpager.RtlViewPager;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.widgets.FixBytesEditView;
import com.dorvinia.squeak.im.im.view.widgets.MJClassicsHeader;

/**
 * 群聊 fragment
 */

public final class FragmentGroupChatBinding implements ViewBinding {
    /**
     * Outermost view of the layout. bind casts the view it receives to ConstraintLayout and stores
     * it here, and getRoot returns it for the ViewBinding contract.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clBandSendMsg;

    @NonNull
    public final ConstraintLayout clFunction;

    @NonNull
    public final ConstraintLayout editorKeyboardLayout;

    /**
     * Message input, held as the project's FixBytesEditView rather than a plain EditText, so code
     * reaching through this field gets that subclass's methods.
     */
    @NonNull
    public final FixBytesEditView etContent;

    @NonNull
    public final FrameLayout flDelete;

    @NonNull
    public final MJClassicsHeader header;

    @NonNull
    public final IconFontTextView iftAlbum;

    @NonNull
    public final IconFontTextView iftBandSendMsg;

    @NonNull
    public final IconFontTextView iftCamera;

    @NonNull
    public final IconFontTextView iftCameraLock;

    @NonNull
    public final IconFontTextView iftEmoji;

    @NonNull
    public final IconFontTextView iftHome;

    /**
     * Declared as CommonButton, unlike the other ift-prefixed fields, which are IconFontTextView;
     * casts or calls written for the icon-font type will not fit this one.
     */
    @NonNull
    public final CommonButton iftSendMsg;

    @NonNull
    public final IconFontTextView iftvRecord;

    @NonNull
    public final IconFontTextView iftvRecording;

    /**
     * A TextView despite the iv prefix it shares with the ImageView fields below, so ImageView
     * methods such as setImageResource are not available on it.
     */
    @NonNull
    public final TextView ivGIFEmoji;

    @NonNull
    public final ImageView ivGIFEmojiPowerBy;

    @NonNull
    public final ImageView ivHotEmoji;

    @NonNull
    public final ImageView ivNormalEmoji;

    @NonNull
    public final ImageView ivPortrait;

    @NonNull
    public final LottieAnimationView lottieHome;

    /**
     * Not a view but a nested binding. bind locates the included layout by R.id.lyGifList and
     * wraps it with LayoutGifListBinding.bind, so that layout's child views are reached through
     * this object.
     */
    @NonNull
    public final LayoutGifListBinding lyGifList;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RelativeLayout rlGifEmoji;

    @NonNull
    public final RelativeLayout rlHotEmoji;

    @NonNull
    public final RelativeLayout rlNormalEmoji;

    @NonNull
    public final RecyclerView rvChatList;

    @NonNull
    public final TextView tvBandSendMsg;

    @NonNull
    public final TextView tvBandTime;

    @NonNull
    public final TextView tvHowToCancelHint;

    @NonNull
    public final TextView tvHowToRecordHint;

    @NonNull
    public final LinearLayout vChatControlPanel;

    @NonNull
    public final CountDownView vCountDownRecord;

    @NonNull
    public final NormalIndicator vIndicatorFace;

    @NonNull
    public final NormalIndicator vIndicatorHot;

    @NonNull
    public final ConstraintLayout vRecordPanel;

    /**
     * Typed only as View, so only the base View API is available on it without a cast.
     */
    @NonNull
    public final View vlottieHome;

    @NonNull
    public final RtlViewPager vpFace;

    @NonNull
    public final RtlViewPager vpHotEmojis;

    /**
     * Holds the ViewStub itself. Under Android's ViewStub behaviour the stub removes itself from
     * its parent when inflated, so this field keeps pointing at the stub and not at the inflated
     * content.
     */
    @NonNull
    public final ViewStub vsNewEmojiHint;

    /**
     * Private so that instances come only from bind, which passes the root and every child after
     * each lookup has returned non-null. The argument order must match the call in bind exactly:
     * many parameters share a type, so a swap would still compile.
     */
    private FragmentGroupChatBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clBandSendMsg,
            @NonNull ConstraintLayout clFunction, @NonNull ConstraintLayout editorKeyboardLayout,
            @NonNull FixBytesEditView etContent, @NonNull FrameLayout flDelete, @NonNull MJClassicsHeader header,
            @NonNull IconFontTextView iftAlbum, @NonNull IconFontTextView iftBandSendMsg,
            @NonNull IconFontTextView iftCamera, @NonNull IconFontTextView iftCameraLock,
            @NonNull IconFontTextView iftEmoji, @NonNull IconFontTextView iftHome, @NonNull CommonButton iftSendMsg,
            @NonNull IconFontTextView iftvRecord, @NonNull IconFontTextView iftvRecording, @NonNull TextView ivGIFEmoji,
            @NonNull ImageView ivGIFEmojiPowerBy, @NonNull ImageView ivHotEmoji, @NonNull ImageView ivNormalEmoji,
            @NonNull ImageView ivPortrait, @NonNull LottieAnimationView lottieHome,
            @NonNull LayoutGifListBinding lyGifList, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RelativeLayout rlGifEmoji, @NonNull RelativeLayout rlHotEmoji,
            @NonNull RelativeLayout rlNormalEmoji, @NonNull RecyclerView rvChatList, @NonNull TextView tvBandSendMsg,
            @NonNull TextView tvBandTime, @NonNull TextView tvHowToCancelHint,
            @NonNull TextView tvHowToRecordHint, @NonNull LinearLayout vChatControlPanel,
            @NonNull CountDownView vCountDownRecord, @NonNull NormalIndicator vIndicatorFace,
            @NonNull NormalIndicator vIndicatorHot, @NonNull ConstraintLayout vRecordPanel, @NonNull View vlottieHome,
            @NonNull RtlViewPager vpFace, @NonNull RtlViewPager vpHotEmojis, @NonNull ViewStub vsNewEmojiHint) {
        this.rootView = rootView;
        this.clBandSendMsg = clBandSendMsg;
        this.clFunction = clFunction;
        this.editorKeyboardLayout = editorKeyboardLayout;
        this.etContent = etContent;
        this.flDelete = flDelete;
        this.header = header;
        this.iftAlbum = iftAlbum;
        this.iftBandSendMsg = iftBandSendMsg;
        this.iftCamera = iftCamera;
        this.iftCameraLock = iftCameraLock;
        this.iftEmoji = iftEmoji;
        this.iftHome = iftHome;
        this.iftSendMsg = iftSendMsg;
        this.iftvRecord = iftvRecord;
        this.iftvRecording = iftvRecording;
        this.ivGIFEmoji = ivGIFEmoji;
        this.ivGIFEmojiPowerBy = ivGIFEmojiPowerBy;
        this.ivHotEmoji = ivHotEmoji;
        this.ivNormalEmoji = ivNormalEmoji;
        this.ivPortrait = ivPortrait;
        this.lottieHome = lottieHome;
        this.lyGifList = lyGifList;
        this.refreshLayout = refreshLayout;
        this.rlGifEmoji = rlGifEmoji;
        this.rlHotEmoji = rlHotEmoji;
        this.rlNormalEmoji = rlNormalEmoji;
        this.rvChatList = rvChatList;
        this.tvBandSendMsg = tvBandSendMsg;
        this.tvBandTime = tvBandTime;
        this.tvHowToCancelHint = tvHowToCancelHint;
        this.tvHowToRecordHint = tvHowToRecordHint;
        this.vChatControlPanel = vChatControlPanel;
        this.vCountDownRecord = vCountDownRecord;
        this.vIndicatorFace = vIndicatorFace;
        this.vIndicatorHot = vIndicatorHot;
        this.vRecordPanel = vRecordPanel;
        this.vlottieHome = vlottieHome;
        this.vpFace = vpFace;
        this.vpHotEmojis = vpHotEmojis;
        this.vsNewEmojiHint = vsNewEmojiHint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the attach branch below is
        // never taken from this overload; with no parent the root's layout_ attributes from the
        // XML are not applied at inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGroupChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so parent only supplies
        // LayoutParams. inflate then returns the new layout root rather than the parent, which is
        // the view bind needs, and addView below does the attaching.
        View view = inflater.inflate(R.layout.fragment_group_chat, parent, false);
        // If attachToParent is true and parent is null, addView fails with a NullPointerException,
        // so callers asking to attach must pass a parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Looks up every required child under rootView in field order and stops at the first absent
     * id. For example, a layout lacking R.id.ivPortrait passes the first nineteen checks and then
     * throws naming ivPortrait. rootView must be the layout's root ConstraintLayout, since it is
     * cast to that type at the end.
     */
    @NonNull
    public static FragmentGroupChatBinding bind(@NonNull View rootView) {
        // Each lookup records its field name so a missing view can be reported by name.
        String missingId;
        // Labelled block: each failed lookup breaks out of it straight to the throw and skips
        // construction. Only falling through every check reaches the return inside.
        missingId: {
            missingId = "clBandSendMsg";
            ConstraintLayout clBandSendMsg = rootView.findViewById(R.id.clBandSendMsg);
            if (clBandSendMsg == null) {
                break missingId;
            }

            missingId = "clFunction";
            ConstraintLayout clFunction = rootView.findViewById(R.id.clFunction);
            if (clFunction == null) {
                break missingId;
            }

            missingId = "editorKeyboardLayout";
            // The resource id is editor_keyboard_layout, but missingId holds the field name, so an
            // error here reads editorKeyboardLayout rather than the id used in the XML.
            ConstraintLayout editorKeyboardLayout = rootView.findViewById(R.id.editor_keyboard_layout);
            if (editorKeyboardLayout == null) {
                break missingId;
            }

            missingId = "etContent";
            FixBytesEditView etContent = rootView.findViewById(R.id.etContent);
            if (etContent == null) {
                break missingId;
            }

            missingId = "flDelete";
            FrameLayout flDelete = rootView.findViewById(R.id.flDelete);
            if (flDelete == null) {
                break missingId;
            }

            missingId = "header";
            MJClassicsHeader header = rootView.findViewById(R.id.header);
            if (header == null) {
                break missingId;
            }

            missingId = "iftAlbum";
            IconFontTextView iftAlbum = rootView.findViewById(R.id.iftAlbum);
            if (iftAlbum == null) {
                break missingId;
            }

            missingId = "iftBandSendMsg";
            IconFontTextView iftBandSendMsg = rootView.findViewById(R.id.iftBandSendMsg);
            if (iftBandSendMsg == null) {
                break missingId;
            }

            missingId = "iftCamera";
            IconFontTextView iftCamera = rootView.findViewById(R.id.iftCamera);
            if (iftCamera == null) {
                break missingId;
            }

            missingId = "iftCameraLock";
            IconFontTextView iftCameraLock = rootView.findViewById(R.id.iftCameraLock);
            if (iftCameraLock == null) {
                break missingId;
            }

            missingId = "iftEmoji";
            IconFontTextView iftEmoji = rootView.findViewById(R.id.iftEmoji);
            if (iftEmoji == null) {
                break missingId;
            }

            missingId = "iftHome";
            IconFontTextView iftHome = rootView.findViewById(R.id.iftHome);
            if (iftHome == null) {
                break missingId;
            }

            missingId = "iftSendMsg";
            CommonButton iftSendMsg = rootView.findViewById(R.id.iftSendMsg);
            if (iftSendMsg == null) {
                break missingId;
            }

            missingId = "iftvRecord";
            IconFontTextView iftvRecord = rootView.findViewById(R.id.iftvRecord);
            if (iftvRecord == null) {
                break missingId;
            }

            missingId = "iftvRecording";
            IconFontTextView iftvRecording = rootView.findViewById(R.id.iftvRecording);
            if (iftvRecording == null) {
                break missingId;
            }

            missingId = "ivGIFEmoji";
            TextView ivGIFEmoji = rootView.findViewById(R.id.ivGIFEmoji);
            if (ivGIFEmoji == null) {
                break missingId;
            }

            missingId = "ivGIFEmojiPowerBy";
            ImageView ivGIFEmojiPowerBy = rootView.findViewById(R.id.ivGIFEmojiPowerBy);
            if (ivGIFEmojiPowerBy == null) {
                break missingId;
            }

            missingId = "ivHotEmoji";
            ImageView ivHotEmoji = rootView.findViewById(R.id.ivHotEmoji);
            if (ivHotEmoji == null) {
                break missingId;
            }

            missingId = "ivNormalEmoji";
            ImageView ivNormalEmoji = rootView.findViewById(R.id.ivNormalEmoji);
            if (ivNormalEmoji == null) {
                break missingId;
            }

            missingId = "ivPortrait";
            ImageView ivPortrait = rootView.findViewById(R.id.ivPortrait);
            if (ivPortrait == null) {
                break missingId;
            }

            missingId = "lottieHome";
            LottieAnimationView lottieHome = rootView.findViewById(R.id.lottieHome);
            if (lottieHome == null) {
                break missingId;
            }

            missingId = "lyGifList";
            // The include is fetched as a plain View first, so its absence is reported as
            // lyGifList before any nested binding is attempted.
            View lyGifListView = rootView.findViewById(R.id.lyGifList);
            if (lyGifListView == null) {
                break missingId;
            }
            // Wrapping happens only after the null check above, so LayoutGifListBinding.bind
            // always receives a non-null view.
            LayoutGifListBinding lyGifList = LayoutGifListBinding.bind(lyGifListView);

            missingId = "refreshLayout";
            SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
            if (refreshLayout == null) {
                break missingId;
            }

            missingId = "rlGifEmoji";
            RelativeLayout rlGifEmoji = rootView.findViewById(R.id.rlGifEmoji);
            if (rlGifEmoji == null) {
                break missingId;
            }

            missingId = "rlHotEmoji";
            RelativeLayout rlHotEmoji = rootView.findViewById(R.id.rlHotEmoji);
            if (rlHotEmoji == null) {
                break missingId;
            }

            missingId = "rlNormalEmoji";
            RelativeLayout rlNormalEmoji = rootView.findViewById(R.id.rlNormalEmoji);
            if (rlNormalEmoji == null) {
                break missingId;
            }

            missingId = "rvChatList";
            RecyclerView rvChatList = rootView.findViewById(R.id.rvChatList);
            if (rvChatList == null) {
                break missingId;
            }

            missingId = "tvBandSendMsg";
            TextView tvBandSendMsg = rootView.findViewById(R.id.tvBandSendMsg);
            if (tvBandSendMsg == null) {
                break missingId;
            }

            missingId = "tvBandTime";
            TextView tvBandTime = rootView.findViewById(R.id.tvBandTime);
            if (tvBandTime == null) {
                break missingId;
            }

            missingId = "tvHowToCancelHint";
            TextView tvHowToCancelHint = rootView.findViewById(R.id.tvHowToCancelHint);
            if (tvHowToCancelHint == null) {
                break missingId;
            }

            missingId = "tvHowToRecordHint";
            TextView tvHowToRecordHint = rootView.findViewById(R.id.tvHowToRecordHint);
            if (tvHowToRecordHint == null) {
                break missingId;
            }

            missingId = "vChatControlPanel";
            LinearLayout vChatControlPanel = rootView.findViewById(R.id.vChatControlPanel);
            if (vChatControlPanel == null) {
                break missingId;
            }

            missingId = "vCountDownRecord";
            CountDownView vCountDownRecord = rootView.findViewById(R.id.vCountDownRecord);
            if (vCountDownRecord == null) {
                break missingId;
            }

            missingId = "vIndicatorFace";
            NormalIndicator vIndicatorFace = rootView.findViewById(R.id.vIndicatorFace);
            if (vIndicatorFace == null) {
                break missingId;
            }

            missingId = "vIndicatorHot";
            NormalIndicator vIndicatorHot = rootView.findViewById(R.id.vIndicatorHot);
            if (vIndicatorHot == null) {
                break missingId;
            }

            missingId = "vRecordPanel";
            ConstraintLayout vRecordPanel = rootView.findViewById(R.id.vRecordPanel);
            if (vRecordPanel == null) {
                break missingId;
            }

            missingId = "vlottieHome";
            View vlottieHome = rootView.findViewById(R.id.vlottieHome);
            if (vlottieHome == null) {
                break missingId;
            }

            missingId = "vpFace";
            RtlViewPager vpFace = rootView.findViewById(R.id.vpFace);
            if (vpFace == null) {
                break missingId;
            }

            missingId = "vpHotEmojis";
            RtlViewPager vpHotEmojis = rootView.findViewById(R.id.vpHotEmojis);
            if (vpHotEmojis == null) {
                break missingId;
            }

            missingId = "vsNewEmojiHint";
            ViewStub vsNewEmojiHint = rootView.findViewById(R.id.vsNewEmojiHint);
            if (vsNewEmojiHint == null) {
                break missingId;
            }

            // The cast assumes the root is a ConstraintLayout; any other root type throws
            // ClassCastException here even after every child was found.
            return new FragmentGroupChatBinding((ConstraintLayout) rootView, clBandSendMsg,
                    clFunction, editorKeyboardLayout, etContent, flDelete, header, iftAlbum,
                    iftBandSendMsg, iftCamera, iftCameraLock, iftEmoji, iftHome, iftSendMsg,
                    iftvRecord, iftvRecording, ivGIFEmoji, ivGIFEmojiPowerBy, ivHotEmoji,
                    ivNormalEmoji, ivPortrait, lottieHome, lyGifList, refreshLayout, rlGifEmoji,
                    rlHotEmoji, rlNormalEmoji, rvChatList, tvBandSendMsg, tvBandTime,
                    tvHowToCancelHint, tvHowToRecordHint, vChatControlPanel, vCountDownRecord,
                    vIndicatorFace, vIndicatorHot, vRecordPanel, vlottieHome, vpFace, vpHotEmojis,
                    vsNewEmojiHint);
        }
        // Reached only through a break. missingId then holds the field name of the first absent
        // view: a missing R.id.vpFace, for example, yields "Missing required view with ID:
        // vpFace".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
