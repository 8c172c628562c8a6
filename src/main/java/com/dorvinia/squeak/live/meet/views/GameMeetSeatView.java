/*
 * Draws one seat of a game meeting room: the avatar and its box, a status glyph, the host tag, the
 * name or seat label, received gifts, an animated speaking wave and an add-friend button. setData
 * is the entry point; a full update stores the seat and runs the render methods, while a
 * level-only update refreshes just the wave. The wave is one ObjectAnimator on the "volume"
 * property, which calls setVolume to scale both wave images and to record the scale reached. A
 * friend request posts EventBus events and then locks the button for 800 ms through a delayed
 * runnable on the shared main handler.
 */
package com.dorvinia.squeak.live.meet.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.event.MeetRoomSeatAddFriendEvent;
import com.dorvinia.squeak.common.base.event.MeetRoomSeatAddFriendReportEvent;
import com.dorvinia.squeak.common.base.manager.EmailVerityManager;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.views.GradientBorderLayout;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.gift.views.MeetRoomSeatReceiveGiftLayout;
import com.dorvinia.squeak.live.meet.ext.MeetRoomSeatAddFriendEventExtKt;
import com.dorvinia.squeak.live.meet.ext.MeetRoomStatusObtainHelper;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;
import com.dorvinia.squeak.live.party.models.bean.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 游戏连麦模式的麦位数据模型UI
 */
public class GameMeetSeatView extends ConstraintLayout {

    /**
     * Fixed seat size applied in init, 44 dp wide by 72 dp tall, converted to pixels once when the
     * class loads.
     */
    private static final int ITEM_HEIGHT = ViewUtils.dipToPx(72);
    private static final int ITEM_WIDTH = ViewUtils.dipToPx(44);

    ImageView waveBack;   //音浪背景
    ImageView roomerTag;    //房主标识
    ImageView waveFront;  //音浪前景

    ImageView avatar;                                             //用户头像
    TextView status;                             //麦位态
    IconFontTextView mic;                         //麦位是否被禁麦
    GradientBorderLayout avatarLayout;   //用户旋转头像框

    MeetRoomSeatReceiveGiftLayout giftLayout;

    TextView seatNo;
    private View IvAvatarBox;

    private String mSeatNo;

    /**
     * A single animator is reused for every wave change; setSpeakAniStart and setSpeakAniStop only
     * retarget its values.
     */
    private ObjectAnimator mAnimation = null;

    private PartySeat mSeat;  //麦位信息
    private int mPosition;    //当前麦位位置

    private IconFontTextView iftAddFriend;    //加好友按钮
    /**
     * While true, renderUser and showFriendBtn leave the button untouched, so the "added" look set
     * by handleAddFriend stays until AddFriendDelay clears it.
     */
    private boolean mIsAddFriendDelay = false;  //是否正在加好友动作中

    /**
     * mCurrentScale tracks the scale last applied through setVolume, and mNewScale is the target
     * of the next start animation.
     */
    private float mCurrentScale = MIN_SCALE;
    private float mNewScale = mCurrentScale;

    private static float MAX_SCALE = 1.6f;
    private static float MIN_SCALE = 1.0f;


    public GameMeetSeatView(Context context) {
        this(context, null);
    }

    private AddFriendDelay mAddFriendDelay = new AddFriendDelay();

    public GameMeetSeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initConfig must run first: init ends with setName, which shows the seat label that
     * initConfig reads.
     */
    public GameMeetSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig(context, attrs);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Posted 800 ms after an add-friend click; it ends the lock and hides the button.
     */
    private class AddFriendDelay implements Runnable {
        @Override
        public void run() {
            mIsAddFriendDelay = false;
            iftAddFriend.setVisibility(GONE);
        }
    }

    private void initAnimation() {
        // The property name "volume" makes the animator call setVolume(float) on every frame. The
        // values are replaced before each start, so only the 200 ms duration carries over.
        mAnimation = ObjectAnimator.ofFloat(this, "volume", mCurrentScale, MAX_SCALE, mCurrentScale);
        mAnimation.setDuration(200);
    }

    private void initConfig(Context context, AttributeSet attrs) {
        if (null == attrs) {
            return;
        }
        // The seat label attribute is optional; a view built without attributes keeps mSeatNo
        // null, and setName then falls back to the nickname.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SeatView);
        mSeatNo = array.getString(R.styleable.SeatView_string_seat_no);
        array.recycle();
    }

    public int getLayoutId() {
        return R.layout.game_view_meet_room_seat;
    }

    private void intView() {
        waveBack = findViewById(R.id.ent_mode_wave_back);
        roomerTag = findViewById(R.id.iftRoomerTag);
        waveFront = findViewById(R.id.ent_mode_wave_front);

        avatar = findViewById(R.id.item_ent_main_avatar);
        status = findViewById(R.id.item_ent_main_status);
        mic = findViewById(R.id.item_ent_main_mic);
        avatarLayout = findViewById(R.id.item_ent_main_avatar_layout);

        giftLayout = findViewById(R.id.receiveGiftLayout);

        seatNo = findViewById(R.id.tvSeatNo);
        IvAvatarBox = findViewById(R.id.IvAvatarBox);

        iftAddFriend = findViewById(R.id.iftAddFriend);
        iftAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                handleAddFriend();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Layout inflation and view binding come first, and initAnimation must run before
     * setSpeakAniStop, which starts mAnimation.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View.inflate(context, getLayoutId(), this);
        intView();
        ViewGroup.LayoutParams params = generateDefaultLayoutParams();
        params.width = ITEM_WIDTH;
        params.height = ITEM_HEIGHT;
        initAnimation();
        setLayoutParams(params);
        setSpeakAniStop();
        setName("");
    }

    /**
     * With levelOnly true, the position and seat arguments are ignored and the wave is refreshed
     * from the seat already stored. A full update needs a non-null seat, because each render
     * method reads mSeat.
     */
    public  void setData(int position, PartySeat seat, boolean levelOnly) {
        if (levelOnly) {  //只更新麦位音浪
            renderSpeakState();
        } else {
            mPosition = position;
            mSeat = seat;
            renderSeatState();
            renderUser();
            renderAvatarBox();
            renderGift();
        }
    }

    //更新头像框
    private void renderAvatarBox() {
        User user = mSeat.getSeatUser();

        List<WearItem> wearList = new ArrayList<>();
        WearItem wearItem = null;

        if (null != user && user.getUserId() > 0) {
            wearList = user.getWearItems();
            wearItem = AvatarBoxManager.INSTANCE.getAvatarBoxWearItemForRoom(wearList);
        }

        // The box is hidden unless a user with an id above zero has a room box item with a
        // non-empty effect image. The host tag and the box take turns: the tag is shown when the
        // box is hidden and hidden when the box is drawn.
        if (null == user ||  user.getUserId() <= 0 || null == wearItem || TextUtils.isEmpty(wearItem.getEffectImg())) {
            IvAvatarBox.setVisibility(View.GONE);
            if (mSeat.isRoomHost() && !roomerTag.isShown()) {
                roomerTag.setVisibility(VISIBLE);
            }
        } else {
            IvAvatarBox.setVisibility(View.VISIBLE);
            AvatarBoxManager.INSTANCE.renderAvatarBoxForRoom(user.getUserId(), new WeakReference<>((ViewGroup) this), wearList);
            if (mSeat.isRoomHost()) {
                roomerTag.setVisibility(View.GONE);
            }
        }

    }

    private void renderGift() {
        giftLayout.setReceiveId(mSeat.getUserId());
        // States 3 and 4 draw the seat's gift effects and states 1 and 2 clear them; any other
        // state leaves the gift layout as it was.
        if (mSeat.getState() == 4 || mSeat.getState() == 3) {
            giftLayout.renderGiftEffects(mSeat.getGiftEffects());
        } else if (mSeat.getState() == 1 || mSeat.getState() == 2) {
            giftLayout.clearDatas();
        }
    }

    //更新麦位空、使用、锁住、禁麦状态
    private void renderSeatState() {
        // Status is hidden first and only the default and case 2 show it again. The default (any
        // state except 2, 3 and 4) shows the empty-seat glyph and hides the mic and both waves.
        // Case 2 shows the lock glyph, and case 3 leaves the waves as they were.
        status.setVisibility(View.GONE);
        switch (mSeat.getState()) {
            default:
                status.setVisibility(View.VISIBLE);
                status.setTextSize(16);
                status.setText(R.string.ic_meet_seat);
                mic.setVisibility(View.GONE);
                waveBack.setVisibility(View.GONE);
                waveFront.setVisibility(View.GONE);
                break;
            case 4:
                mic.setVisibility(View.GONE);
                waveBack.setVisibility(View.GONE);
                waveFront.setVisibility(View.GONE);
                break;
            case 3:
                status.setVisibility(View.GONE);
                mic.setVisibility(View.GONE);
                break;
            case 2:
                status.setVisibility(View.VISIBLE);
                status.setTextSize(16);
                status.setText(R.string.ic_lock);
                mic.setVisibility(View.GONE);
                break;
        }
    }

    //更新麦位说话状态
    private void renderSpeakState() {
        // A null seat, speak state 2 and seat state 4 each stop the wave and return early.
        if (mSeat == null) {
            setSpeakAniStop();
            return;
        }

        if (mSeat.getSpeakState() == 2) {
            setSpeakAniStop();
            return;
        }

        if (mSeat.getState() == 4) {
            setSpeakAniStop();
            return;
        }

        if (mSeat.getSpeakState() == 1 && mSeat.getState() == 3) {
            setSpeakAniStart();
        } else {
            setSpeakAniStop();
        }
        // Runs on every path past the early returns, after the if/else, so the waves end up
        // visible and animating toward mNewScale.
        setSpeakAniStart();
    }

    //更新用户数据
    private void renderUser() {
        // A seat counts as occupied only with a user id above zero. The avatar loads a 200x200
        // thumbnail of the portrait, or an empty URL when the seat has no user object.
        if (mSeat != null && mSeat.getUserId() > 0) {
            avatar.setVisibility(VISIBLE);
            status.setVisibility(GONE);

            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(mSeat.getSeatUser() != null ? mSeat.getSeatUser().getPortrait() : "", 200, 200),
                    avatar,
                    ImageOptionsModel.mCircleImageOptions);

            if (mSeat.getState() == 4) {
                setSpeakAniStop();
            }

            // On the user's own seat, found by comparing with the session uid, the button is
            // hidden. A non-friend gets the button. For a friend during the lock, the method
            // returns here, which also skips the host and name updates below.
            if (mSeat.getUserId() == ZySessionDbHelper.getSession().getSessionUid()) { //本人
                iftAddFriend.setVisibility(GONE);
            } else if (!mSeat.isFriend()) { //不是好友
                showFriendBtn();
            } else {  //是好友
                if (mIsAddFriendDelay) {
                    return;
                }
                iftAddFriend.setVisibility(GONE);
            }

            if (mSeat.isRoomHost()) { //是房主
                findViewById(R.id.iftRoomerTag).setVisibility(VISIBLE);
                findViewById(R.id.viewRoomerOutSide).setVisibility(GONE);
                // INVISIBLE rather than GONE keeps the label's space in the layout while the host
                // tag is shown.
                seatNo.setVisibility(INVISIBLE);
            } else {
                findViewById(R.id.viewRoomerOutSide).setVisibility(GONE);
                findViewById(R.id.iftRoomerTag).setVisibility(GONE);
                seatNo.setVisibility(VISIBLE);
                setName(mSeat.getSeatUser() != null ? mSeat.getSeatUser().getNickname() : "");
            }
        } else {
            avatar.setVisibility(GONE);
            iftAddFriend.setVisibility(GONE);
            findViewById(R.id.iftRoomerTag).setVisibility(GONE);
            findViewById(R.id.viewRoomerOutSide).setVisibility(GONE);
            setName("");
            setSpeakAniStop();
        }
    }

    /**
     * A non-empty mSeatNo always wins over the nickname and is shown in translucent white;
     * otherwise a non-empty nickname is shown in white. When both are empty the label stays GONE.
     * For example, seat label "2" and nickname "Ann" show "2".
     */
    private void setName(String nickname) {
        if (null == seatNo) {
            return;
        }
        seatNo.setVisibility(GONE);
        if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(mSeatNo)) {
            seatNo.setVisibility(VISIBLE);
            seatNo.setTextColor(Color.parseColor("#80FFFFFF"));
            seatNo.setText(mSeatNo);
        } else {
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(nickname)) {
                seatNo.setVisibility(VISIBLE);
                seatNo.setTextColor(Color.parseColor("#ffffff"));
                seatNo.setText(nickname);
            }
        }
    }

    //显示添加好友按钮
    private void showFriendBtn() {
        // During the lock the button keeps the "added" background and text set by handleAddFriend.
        if (mIsAddFriendDelay) {
            return;
        }
        iftAddFriend.setBackgroundResource(R.drawable.bg_meet_room_seat_no_friend);
        iftAddFriend.setText(ResUtil.getString(R.string.ic_party_seat_no_friend));
        iftAddFriend.setVisibility(View.VISIBLE);
    }

    public int getPosition() {
        return mPosition;
    }

    public PartySeat getSeatData() {
        return mSeat;
    }

    public void renderSeatSpeaking(boolean isShow) {
        if (isShow) {
            setSpeakAniStart();
        } else {
            setSpeakAniStop();
        }
    }

    /**
     * Volumes of 1 or less stop the wave. Otherwise v is shifted right by 4 and divided by 10,
     * then 1.2 is added unless the result exceeds 0.6. For example, v=2 gives 0 and then 1.2; v=32
     * gives 0.2 and then 1.4; v=100 gives 0.6 and then 1.8, which the min caps at 1.6.
     */
    public void renderSeatSpeaking(int v) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/views/GameMeetSeatView");
        LogzTagUtils.d("speakerInfo: random volume: " +v);
        if (v > 1) {
            float scale = MAX_SCALE - MIN_SCALE;
            float newScale = (v >> 4) / 10.0f;
            LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/views/GameMeetSeatView");
            LogzTagUtils.d("speakerInfo: random scale: " +newScale);
            if (newScale > scale) {
                newScale =  MAX_SCALE;
            } else {
                newScale += 1.2f;
            }
            mNewScale = Math.min(MAX_SCALE, newScale);
            setSpeakAniStart();
        } else {
            setSpeakAniStop();
        }
    }

    /**
     * Starting from mCurrentScale lets a wave that is already enlarged grow or shrink from where
     * it is rather than jump.
     */
    public void setSpeakAniStart() {
        mAnimation.setFloatValues(mCurrentScale, mNewScale);
        waveBack.setVisibility(View.VISIBLE);
        waveFront.setVisibility(View.VISIBLE);
        mAnimation.start();
    }

    public void setSpeakAniStop() {
        // The waves stay visible and shrink back to 1.0. Both fields reset at once, but setVolume
        // keeps updating mCurrentScale while this animation runs.
        mAnimation.setFloatValues(mCurrentScale, MIN_SCALE);
        mAnimation.start();
        mNewScale = mCurrentScale = MIN_SCALE;
    }


    public void setVolume(float v) {
        if (waveBack != null) {
            waveBack.setScaleX(v);
            waveBack.setScaleY(v);
        }

        if (waveFront != null) {
            // The front wave is 0.3 smaller than the back one: at v=1.6 the back is 1.6 and the
            // front 1.3; at v=1.0 the front is 0.7.
            waveFront.setScaleX(v - 0.3f);
            waveFront.setScaleY(v - 0.3f);
        }
        // The floor keeps mCurrentScale at 1.0 or more.
        mCurrentScale = Math.max(v, MIN_SCALE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both the pending unlock and the running animator are stopped, so neither acts on this
        // view after it leaves the window.
        if (mAddFriendDelay != null) {
            ApplicationUtils.mMainHandler.removeCallbacks(mAddFriendDelay);
        }
        if (mAnimation != null) {
            mAnimation.cancel();
        }
    }

    //添加好友
    public void handleAddFriend() {
        // Guards in order: no seat user, a repeat tap within 1000 ms, no network, then a pending
        // email verification dialog in the hosting activity.
        if (mSeat == null || mSeat.getUserId() <= 0) {  //若麦位数据为空，则过滤
            iftAddFriend.setVisibility(GONE);
            return;
        }
        if (ButtonUtils.isFastDoubleClick(-1, 1000)) {
            return;
        }
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
            return;
        }
        if (getContext() instanceof BaseActivity &&
                EmailVerityManager.INSTANCE.isShowVerityDialogInActivity(new WeakReference<>((BaseActivity) getContext()), "room")) {
            return;
        }
        try {
            // The report event is posted before the add-friend request, which carries the scene,
            // reason and party id worked out from the hosting context. That context is cast to
            // ViewModelStoreOwner and BaseActivity, and any exception here is caught and printed.
            EventBus.getDefault().post(new MeetRoomSeatAddFriendReportEvent(mSeat.getUserId(), "all_players"));
            MeetRoomSeatAddFriendEvent event = new MeetRoomSeatAddFriendEvent(mSeat.getUserId(), true, false);
            MeetRoomSeatAddFriendEventExtKt.autoApplySceneAndReason(event, (ViewModelStoreOwner) getContext());
            event.setPartyId(MeetRoomStatusObtainHelper.INSTANCE.obtainPartyId((BaseActivity) getContext()));
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These steps run even when posting threw, so the button shows "added" and the seat is
        // marked as a friend. The 800 ms lock then keeps later renders from changing the button.
        iftAddFriend.setBackgroundResource(R.drawable.bg_meet_room_seat_had_friend);
        iftAddFriend.setText(ResUtil.getString(R.string.ic_party_seat_had_friend));
        mSeat.setFriend(true);
        //锁住点击
        mIsAddFriendDelay = true;
        ApplicationUtils.mMainHandler.postDelayed(mAddFriendDelay, 800);
    }
}
