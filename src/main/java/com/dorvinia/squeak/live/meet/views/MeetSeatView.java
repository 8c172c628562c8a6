/*
 * Renders one seat of a meet room: the avatar and host tag, a name or seat label, a lock or
 * empty-seat icon, an avatar frame, received gift effects, an add-friend button, and two wave
 * images that pulse while the occupant speaks. The constructor reads the seat label from XML,
 * inflates the layout, builds the animator and resets the view. setData then stores a PartySeat
 * and runs the render steps in a fixed order, and later steps can override visibility set by
 * earlier ones. Speaking is drawn by an ObjectAnimator on the "volume" property. Its setter,
 * setVolume, scales the waves and records mCurrentScale, so each new animation starts from the
 * current size.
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

public class MeetSeatView extends ConstraintLayout {

    /**
     * MIN_SCALE is also the floor that setVolume keeps mCurrentScale at, and the value every stop
     * animation returns to.
     */
    private static float MIN_SCALE = 1f; //最小缩放比例
    private static float MAX_SCALE = 1.6f; //最大缩放比例
    /**
     * Applied as this view's own height in init; the width is set to match parent.
     */
    private static final int ITEM_HEIGHT = ViewUtils.dipToPx(108);
    private PartySeat mSeat;
    /**
     * Seat label read from the XML attribute. setName shows it when the nickname is empty. It
     * stays null when the view is created from code without attributes.
     */
    private String mSeatNo;
    /**
     * Written only by the full-render branch of setData, where the container passes the seat
     * number. It is 0 before the first such call.
     */
    private int mPosition;
    ImageView waveBack;//最底下波纹背景
    ImageView waveFront;//波纹前景
    ImageView avatar;
    TextView status;
    IconFontTextView mic;
    GradientBorderLayout avatarLayout;//呼吸灯
    MeetRoomSeatReceiveGiftLayout receiveGiftLayout;
    TextView nameText;
    private View IvAvatarBox;
    ImageView roomerTag;
    private IconFontTextView iftAddFriend;

    private ObjectAnimator mAnimation = null; //缩放的动画
    /**
     * Updated by setVolume on every animator frame, so it always holds the size the waves are
     * drawn at now.
     */
    private float mCurrentScale = MIN_SCALE; //当前缩放比例
    /**
     * Target size for the next start animation. renderSeatSpeaking(int) sets it, and
     * setSpeakAniStop resets it to MIN_SCALE.
     */
    private float mNewScale = mCurrentScale;//新的缩放比例
    /**
     * Set for 800 ms after an add-friend tap. While it is set, showFriendBtn and renderUser leave
     * the button alone, so a data refresh cannot replace the "had friend" state before it hides.
     */
    private boolean mIsAddFriendDelay = false;

    public MeetSeatView(Context context) {
        this(context,null);
    }

    public MeetSeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initConfig must run first: init calls setName, which falls back to mSeatNo.
        initConfig(context, attrs);
        init(context, attrs, defStyleAttr);
    }

    private void initAnimation() {
        // The property name "volume" makes the animator call setVolume(float) on each frame, so
        // renaming that method stops the waves. These start values are replaced by setFloatValues
        // before every start.
        mAnimation = ObjectAnimator.ofFloat(this, "volume", new float[]{mCurrentScale, MAX_SCALE, mCurrentScale});
        mAnimation.setDuration(200);//设置动画时长
    }

    private void initConfig(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeatView);
            mSeatNo = typedArray.getString(R.styleable.SeatView_string_seat_no);
            typedArray.recycle();
        }
    }

    private void intView() {
        waveBack = findViewById(R.id.ent_mode_wave_back);
        waveFront = findViewById(R.id.ent_mode_wave_front);
        avatar = findViewById(R.id.item_ent_main_avatar);
        status = findViewById(R.id.item_ent_main_status);
        mic = findViewById(R.id.item_ent_main_mic);
        avatarLayout = findViewById(R.id.item_ent_main_avatar_layout);
        receiveGiftLayout = findViewById(R.id.receiveGiftLayout);
        nameText = findViewById(R.id.tvSeatNo);
        IvAvatarBox = findViewById(R.id.IvAvatarBox);
        iftAddFriend = findViewById(R.id.iftAddFriend);
        roomerTag = findViewById(R.id.iftRoomerTag);
        iftAddFriend.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                handleAddFriend();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 设置座位头像框
     */
    private void renderAvatarBox() {
        User seatUser = mSeat.getSeatUser();
        WearItem userWearItem = null;
        List<WearItem> wearItems = new ArrayList<>();
        // Wear items are read only for a real user, whose id is above zero. Otherwise the list
        // stays empty and no frame is picked.
        if (seatUser != null && seatUser.getUserId() > 0) {
            wearItems = seatUser.getWearItems();
            userWearItem = AvatarBoxManager.INSTANCE.getAvatarBoxWearItemForRoom(wearItems);
        }
        if (seatUser != null && seatUser.getUserId() > 0 && userWearItem != null && !TextUtils.isEmpty(userWearItem.getEffectImg())) {
            IvAvatarBox.setVisibility(View.VISIBLE);
            // The manager receives a weak reference, so holding it does not keep this view from
            // being collected.
            AvatarBoxManager.INSTANCE.renderAvatarBoxForRoom(seatUser.getUserId(), new WeakReference<>(this), wearItems);
            // A frame and the host tag are never shown together on a host seat; the frame wins.
            if (mSeat.isRoomHost()) {
                roomerTag.setVisibility(View.GONE);
            }
        } else {
            IvAvatarBox.setVisibility(View.GONE);
            // For a host seat without a frame, the tag is shown. This also happens on an empty
            // host seat where renderUser has just hidden it.
            if (mSeat.isRoomHost()) {
                if (!roomerTag.isShown()) {
                    roomerTag.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void renderGift() {
        // The receive id is set before the state check, so it follows the seat even in states that
        // neither render nor clear effects.
        receiveGiftLayout.setReceiveId(mSeat.getUserId());

        // States outside 1 to 4 reach neither branch and keep whatever effects were shown before.
        if (mSeat.getState() == 4 || mSeat.getState() == 3) {
            //上头像状态
            receiveGiftLayout.renderGiftEffects(mSeat.getGiftEffects());
        } else if (mSeat.getState() == 1 || mSeat.getState() == 2) {
            //下头像状态
            receiveGiftLayout.clearDatas();
        }
    }

    private void renderSeatState() {
        // Hidden first, so only the branches that set a glyph show it.
        status.setVisibility(View.GONE);
        switch (mSeat.getState()) {
            case 2:
                status.setVisibility(VISIBLE);
                status.setTextSize(24);
                status.setText(R.string.ic_lock);  //加锁
                mic.setVisibility(View.GONE);
                break;
            case 3:
                mic.setVisibility(View.GONE);
                status.setVisibility(View.GONE);
                break;
            // State 4 hides the waves here, and renderSpeakState and renderUser also stop the
            // animation for it.
            case 4:
                mic.setVisibility(View.GONE);
                waveBack.setVisibility(View.GONE);
                waveFront.setVisibility(View.GONE);
                break;
            // Covers state 1 and any unlisted value: the empty-seat glyph is shown with the waves
            // hidden.
            default:
                status.setVisibility(VISIBLE);
                status.setTextSize(24);
                status.setText(R.string.ic_meet_seat);//加座
                mic.setVisibility(View.GONE);
                waveBack.setVisibility(View.GONE);
                waveFront.setVisibility(View.GONE);
                break;
        }
    }

    private void renderSpeakState() { //处理说话状态
        if (mSeat == null) {
            setSpeakAniStop();
            return;
        }
        // Speak state 2 or seat state 4 always stops the waves, whatever else is set.
        if (mSeat.getSpeakState() == 2 || mSeat.getState() == 4) {
            setSpeakAniStop();
            return;
        }
        // Only speak state 1 on seat state 3 starts the waves. After a stop, mNewScale is 1.0, so
        // the waves appear at rest size, back 1.0 and front 0.7, without growing.
        if (mSeat.getSpeakState() == 1 && mSeat.getState() == 3) {
            setSpeakAniStart();
        } else {
            setSpeakAniStop();
        }
    }

    private void renderUser() {
        // Empty seat: hide the user parts; setName("") falls back to the seat label.
        if (mSeat == null || mSeat.getUserId() <= 0) {
            avatar.setVisibility(GONE);
            iftAddFriend.setVisibility(GONE);
            roomerTag.setVisibility(GONE);
            setName("");
            setSpeakAniStop();
        } else {
            avatar.setVisibility(VISIBLE);
            // Clears the lock or empty-seat glyph that renderSeatState may have shown, because
            // this method runs after it.
            status.setVisibility(GONE);

            // A missing seat user passes an empty portrait into the thumbnail helper; 200 by 200
            // is the requested size.
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(mSeat.getSeatUser() != null ? mSeat.getSeatUser().getPortrait() : "", 200, 200),
                    avatar, ImageOptionsModel.mCircleImageOptions);
            setName(mSeat.getSeatUser() != null ? mSeat.getSeatUser().getNickname() : "");

            if (mSeat.getState() == 4) {
                setSpeakAniStop();
            }

            // The signed-in user's own seat never shows the add-friend button.
            if (mSeat.getUserId() == ZySessionDbHelper.getSession().getSessionUid()) {
                iftAddFriend.setVisibility(GONE);
            } else {
                if (!mSeat.isFriend()) {
                    showFriendBtn();
                } else {
                    if (mIsAddFriendDelay) {
                        // Returning here during the 800 ms add-friend window also skips the
                        // host-tag update below, so the tag keeps its previous visibility.
                        return;
                    } else {
                        iftAddFriend.setVisibility(GONE);
                    }
                }
            }

            if (mSeat.isRoomHost()) {
                roomerTag.setVisibility(View.VISIBLE);
            } else {
                roomerTag.setVisibility(View.GONE);
            }
        }
    }

    private void setName(String nameStr){
        if (nameText == null) {
            return;
        }
        // Stays hidden when both the name and the seat label are empty.
        nameText.setVisibility(View.GONE);
        if(!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(nameStr)) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setTextColor(Color.parseColor("#ffffff"));
            nameText.setText(nameStr);
        }else if(!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(mSeatNo)){
            nameText.setVisibility(View.VISIBLE);
            // A semi-transparent white marks the fallback seat label, while real names use opaque
            // white.
            nameText.setTextColor(Color.parseColor("#80FFFFFF"));
            nameText.setText(mSeatNo);
        }
    }

    public int getLayoutId() {
        return R.layout.view_meet_room_seat;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimation != null) {
            // Cancelling stops the animator from calling setVolume on a view that has left the
            // window.
            mAnimation.cancel();
        }
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The order matters: the layout must be inflated before intView looks up children, and
        // initAnimation must run before setSpeakAniStop, which uses mAnimation.
        inflate(context, getLayoutId(), this);
        setClipChildren(false);
        intView();
        LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ITEM_HEIGHT;
        initAnimation();
        setLayoutParams(layoutParams);
        setSpeakAniStop();
        setName("");
    }

    /**
     * The container passes the seat number as position.
     */
    public void setData(int position,PartySeat seat,boolean isStartAnim) {
        if(isStartAnim) {
            // With isStartAnim true, only the speaking state is re-evaluated, against the seat
            // stored by an earlier call; the position and seat arguments are not stored.
            renderSpeakState();
        } else {
            mPosition = position;
            mSeat = seat;
            // In this branch the seat must not be null, because renderSeatState, renderAvatarBox
            // and renderGift read it without a check. The order lets renderUser hide the status
            // glyph and renderAvatarBox override the host tag.
            renderSeatState();
            renderUser();
            renderAvatarBox();
            renderGift();
        }
    }

    public int getPosition() {
        return mPosition;
    }

    public PartySeat getSeatData(){
        return mSeat;
    }

    /**
    * 根据音量大小，设置说话的动画
    * @param volume
    */
    public void renderSeatSpeaking(int volume) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/views/MeetSeatView");
        LogzTagUtils.d("speakerInfo: volume: " + volume);
        // Volume 0 or 1, or a negative value, stops the waves.
        if (volume > 1) {
            float range = MAX_SCALE - MIN_SCALE;
            // Only steps of 16 count. For example, 40 >> 4 = 2 gives 0.2, and the target becomes
            // 1.2 + 0.2 = 1.4. Any volume from 2 to 15 gives 0.0, so the target is 1.2.
            float scale = (volume >> 4) / 10.0f;
            LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/views/MeetSeatView");
            LogzTagUtils.d("speakerInfo: random scale: " + scale);
            // From 64 upward, 0.4 + 1.2 already reaches the maximum; above 0.6 (volume 112 and
            // up), MAX_SCALE is taken directly.
            mNewScale = scale > range ? MAX_SCALE : scale + 1.2f;
            // Float addition such as 0.4f + 1.2f can land slightly above 1.6f, so the result is
            // clamped again.
            mNewScale = Math.min(MAX_SCALE, mNewScale);
            setSpeakAniStart();
        } else {
            setSpeakAniStop();
        }
    }

    /**
     * 设置持续说话的动画
     * @param speaking
     */
    public void renderSeatSpeaking(boolean speaking) {
        if (speaking) {
            setSpeakAniStart();
        } else {
            setSpeakAniStop();
        }
    }

    //开始动画
    public void setSpeakAniStart() {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/views/MeetSeatView");
        LogzTagUtils.d("speakerInfo: random start mCurrentScale: " + mCurrentScale);
        LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/views/MeetSeatView");
        LogzTagUtils.d("speakerInfo: random start mNewScale: " + mNewScale);
        // Starting from mCurrentScale lets a new pulse continue from the current size instead of
        // jumping back to rest.
        mAnimation.setFloatValues(mCurrentScale, mNewScale);
        // The waves are made visible here. Stopping does not hide them; renderSeatState does that
        // for state 4 and empty seats.
        waveBack.setVisibility(View.VISIBLE);
        waveFront.setVisibility(View.VISIBLE);
        mAnimation.start();
    }

    //关闭动画
    public void setSpeakAniStop() {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/views/MeetSeatView");
        LogzTagUtils.d("speakerInfo: random  stop mCurrentScale: " + mCurrentScale);
        LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/views/MeetSeatView");
        LogzTagUtils.d("speakerInfo: random stop mNewScale: " + mNewScale);
        mAnimation.setFloatValues(mCurrentScale, MIN_SCALE);
        mAnimation.start();
        // Both values are reset at once, but the running animation keeps calling setVolume, so
        // mCurrentScale follows it down and ends at 1.0.
        mNewScale = mCurrentScale = MIN_SCALE;
    }

    public void setVolume(float scale) {
        if (waveBack != null) {
            waveBack.setScaleX(scale);
            waveBack.setScaleY(scale);
        }

        if (waveFront != null) {
            // The front wave is always 0.3 smaller than the back: 0.7 at rest and 1.3 at the
            // maximum of 1.6.
            waveFront.setScaleX(scale - 0.3f);
            waveFront.setScaleY(scale - 0.3f);
        }

        // Keeps the start point of the next animation at or above MIN_SCALE.
        mCurrentScale = Math.max(scale, MIN_SCALE);
    }

    private void showFriendBtn() {
        if (mIsAddFriendDelay) {
            return;
        }
        // Shows the "no friend" style. handleAddFriend swaps it for the "had friend" style after a
        // tap.
        iftAddFriend.setBackgroundResource(R.drawable.bg_meet_room_seat_no_friend);
        iftAddFriend.setText(ResUtil.getString(R.string.ic_party_seat_no_friend));
        iftAddFriend.setVisibility(VISIBLE);
    }

    public void handleAddFriend() {
        // An empty seat only hides the button; no events are posted.
        if (mSeat == null || mSeat.getUserId() <= 0) {
            iftAddFriend.setVisibility(GONE);
            return;
        }
        // Repeated taps within the ButtonUtils window are dropped.
        if (ButtonUtils.isFastDoubleClick(-1, 1000)) {
            return;
        } else {
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                return;
            } else {
                // When the email check shows its dialog, the call returns true and the request is
                // abandoned.
                if (getContext() instanceof BaseActivity) {
                    if (EmailVerityManager.INSTANCE.isShowVerityDialogInActivity(new WeakReference<>((BaseActivity) getContext()), "room")) return;
                }
            }
            // The report event is posted only after the network and email checks pass, and before
            // the add-friend event.
            EventBus.getDefault().post(new MeetRoomSeatAddFriendReportEvent(mSeat.getUserId(), "all_players"));

            // 获取 ViewModel 中记录的 scene 和 reason
            MeetRoomSeatAddFriendEvent event = new MeetRoomSeatAddFriendEvent(mSeat.getUserId(), true, false);
            // These casts require the context to be a ViewModelStoreOwner and a BaseActivity,
            // unlike the instanceof check above.
            MeetRoomSeatAddFriendEventExtKt.autoApplySceneAndReason(event, (ViewModelStoreOwner) getContext());
            event.setPartyId(MeetRoomStatusObtainHelper.INSTANCE.obtainPartyId((BaseActivity) getContext()));
            EventBus.getDefault().post(event);
            // The UI is switched to the "had friend" state and the seat is marked as a friend
            // right away, before any reply to the posted event.
            iftAddFriend.setBackgroundResource(R.drawable.bg_meet_room_seat_had_friend);
            iftAddFriend.setText(ResUtil.getString(R.string.ic_party_seat_had_friend));
            mSeat.setFriend(true);
            mIsAddFriendDelay = true;
            // After 800 ms the window closes and the button hides. A refresh after that takes the
            // isFriend branch and keeps it hidden.
            ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsAddFriendDelay = false;
                    iftAddFriend.setVisibility(GONE);
                }
            }, 800);
        }
    }
}
