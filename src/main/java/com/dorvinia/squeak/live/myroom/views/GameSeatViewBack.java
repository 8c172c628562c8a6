/*
 * Renders one seat of a game room: a circular avatar with a scale animation on a ring behind it, a
 * seat-state icon, mic and in-game badges, a name or seat-number label, a gift effect layout and a
 * leave marker. The constructor reads the seat number from XML before it inflates, so the label
 * can fall back to that number. A full setData call stores the seat, then runs renderUser,
 * renderSeatState and renderGift in turn. A speak refresh reuses the stored seat and only
 * re-evaluates the ring through renderSpeakState, while renderSeatSpeaking drives the ring
 * directly from a speaking flag.
 */
package com.dorvinia.squeak.live.myroom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.bean.PartySeatStatusBean;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.views.widgets.popwindow.Util;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.gift.views.GameSeatReceiveGiftLayout;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel;

import java.math.BigDecimal;
import java.util.Map;

public class GameSeatViewBack extends ConstraintLayout {
    /**
     * Fixed row height of 60dp, converted to pixels once when the class loads and applied in init.
     */
    private static final int ITEM_HEIGHT = ViewUtils.dipToPx(60f);


    View rootView;
    ImageView waveBackView;
    ImageView avatarView;
    GameSeatReceiveGiftLayout receiveGiftLayout;
    IconFontTextView micIcon;
    IconFontTextView gameIcon;
    TextView seatNoView;
    TextView identityView;
    TextView statusView;
    View leaveStatusView;

    /**
     * Seat from the latest full setData call; speak refreshes and getSeatData read it, so it stays
     * null until the first full update.
     */
    private PartySeat mSeat;
    /**
     * Animation started by the last setSpeakAniStart, kept so setSpeakAniStop can cancel it.
     */
    private Animation mAnimationBack = null;
    private boolean mIsShowHostIcon = false;
    private int beckoningValue = -1;

    /**
     * Seat-number label from the string_seat_no XML attribute, shown whenever no name is set; null
     * when the view is created without attributes.
     */
    private String mSeatNo;
    /**
     * Position passed to the last full setData, returned by getPosition.
     */
    private int mPosition;

    public GameSeatViewBack(Context context) {
        this(context, null);
    }

    public GameSeatViewBack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameSeatViewBack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initConfig must run first, because init calls setName, which falls back to mSeatNo.
        initConfig(context, attrs);
        init(context, attrs, defStyleAttr);
    }

    public int getLayoutId() {
        return R.layout.view_game_room_seat;
    }

    /**
     * Formats a count compactly, with unit thresholds chosen by which of the two AppManager checks
     * passes; -1, or neither check passing, gives an empty string. Values are floored to one
     * decimal. For example, 12345 in the first branch gives 12345 / 10000.0 = 1.2345, floored to
     * 1.2, so "1.2w"; 1500 in the second branch gives "1.5k".
     */
    private String getRoundVal(int number) {
        if (number == -1) {
            return "";
        }
        if (AppManager.INSTANCE.isZhiya()) {
            try {
                if (number >= 9999999)
                    return "" + round(number / 10000000.0, 1) + "kw";
                else if (number >= 10000)
                    return "" + round(number / 10000.0, 1) + "w";
                else if (number >= 1000)
                    return "" + round(number / 1000.0, 1) + "k";
                else
                    return "" + number;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else if (AppManager.INSTANCE.isTiya()) {
            try {
                if (number >= 1000000)
                    return "" + round(number / 1000000.0, 1) + "m";
                else if (number >= 1000)
                    return "" + round(number / 1000.0, 1) + "k";
                else
                    return "" + number;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        return "";
    }

    private double round(double value, int decimalPlace) {
        // Building from Double.toString keeps the printed decimal digits rather than the double's
        // exact binary expansion, so 1.2345 is scaled as written.
        BigDecimal bd = new BigDecimal(Double.toString(value));
        // ROUND_FLOOR rounds toward negative infinity, so for positive counts the extra digits are
        // simply cut: 1.29 at one place becomes 1.2, not 1.3.
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_FLOOR);
        return bd.doubleValue();
    }

    /**
     * 初始化配置
     */
    private void initConfig(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Reads the seat number from the SeatView styleable; the TypedArray is recycled right
            // away because it is a pooled resource.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeatView);
            mSeatNo = typedArray.getString(R.styleable.SeatView_string_seat_no);
            typedArray.recycle();
        }
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflates the layout directly into this view, so every child found in intView is a
        // descendant of this ConstraintLayout.
        rootView = View.inflate(context, getLayoutId(), this);

        intView();

        // Sets this view to full width and the 60dp item height.
        ViewGroup.LayoutParams lp = this.generateDefaultLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ITEM_HEIGHT;
        this.setLayoutParams(lp);

        // Starts from a neutral look: no speaking ring and, through setName with an empty name,
        // the seat-number label if one was configured.
        setSpeakAniStop();
        setName("");
        if (!TextUtils.isNullOrEmpty(mSeatNo)) {
            seatNoView.setVisibility(VISIBLE);
            seatNoView.setText(mSeatNo);
        }
    }

    private void intView() {
        waveBackView = (ImageView) findViewById(R.id.ent_mode_wave_back);
        avatarView = (ImageView) findViewById(R.id.item_ent_main_avatar);
        statusView = (TextView) findViewById(R.id.item_ent_main_status);
        micIcon = (IconFontTextView) findViewById(R.id.item_ent_main_mic);
        receiveGiftLayout = (GameSeatReceiveGiftLayout) findViewById(R.id.receiveGiftLayout);
        seatNoView = (TextView) findViewById(R.id.tvSeatNo);
        identityView = (TextView) findViewById(R.id.tvIdentity);
        leaveStatusView = findViewById(R.id.iftvLeaveStatus);
        gameIcon = (IconFontTextView) findViewById(R.id.item_ent_main_game);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The receiver id is set in every case. Gift effects are rendered only for states 3 and 4 and
     * cleared for states 1 and 2; any other state leaves the layout as it was.
     */
    private void renderGift() {
        receiveGiftLayout.setReceiveId(mSeat.getUserId());
        if (mSeat.getState() == 4 || mSeat.getState() == 3) {
            receiveGiftLayout.renderGiftEffects(mSeat.getGiftEffects());
        } else if (mSeat.getState() == 1 || mSeat.getState() == 2) {
            receiveGiftLayout.clearDatas();
        }
    }

    /**
     * The status view is hidden first, so a state that never sets it, such as 4, ends up without
     * an icon. Unlisted states, including 1, fall into default and show the ic_seat glyph with the
     * mic hidden.
     */
    private void renderSeatState() {
        statusView.setVisibility(GONE);
        switch (mSeat.getState()) {
            default:
                statusView.setVisibility(VISIBLE);
                statusView.setTextSize(20);
                statusView.setText(R.string.ic_seat);
                micIcon.setVisibility(GONE);
                break;
            case 2:
                statusView.setVisibility(VISIBLE);
                statusView.setTextSize(20);
                statusView.setText(R.string.ic_lock);
                micIcon.setVisibility(GONE);
                break;
            case 3:
                statusView.setVisibility(GONE);
                micIcon.setVisibility(View.GONE);
                break;
            case 4:
                micIcon.setVisibility(View.VISIBLE);
                break;

        }
        //离开状态下隐藏麦克风/正在游戏标识
        if (mSeat.isLeave()) {
            micIcon.setVisibility(GONE);
            gameIcon.setVisibility(GONE);
        } else {
            // Reads per-user game status from the activity-scoped PartyInfoViewModel. getContext()
            // must be a FragmentActivity or the cast throws, and a missing map or entry counts as
            // not playing.
            PartyInfoViewModel partyInfoViewModel = ViewModelProviders.of(((FragmentActivity) getContext())).get(PartyInfoViewModel.class);
            Map<Long, PartySeatStatusBean> partySeatStatusBeanMap = partyInfoViewModel.getGetPartySeatStatusLiveData().getValue();
            boolean isPlayProgress = partySeatStatusBeanMap != null &&
                    partySeatStatusBeanMap.get(mSeat.getUserId()) != null &&
                    partySeatStatusBeanMap.get(mSeat.getUserId()) != null &&
                    partySeatStatusBeanMap.get(mSeat.getUserId()).getGameState() == 2;
            // Game state 2 swaps the mic badge for the game badge and overrides what the switch
            // set, so a state-4 seat that is in a game shows only the game icon.
            if (isPlayProgress) {
                micIcon.setVisibility(GONE);
                gameIcon.setVisibility(VISIBLE);
            } else {
                gameIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * Starts the ring only when speakState is 1, the seat state is 3 and the user has not left;
     * every other combination, including a null seat, stops it.
     */
    private void renderSpeakState() {
        if (mSeat == null) {
            setSpeakAniStop();
            return;
        }
        if (mSeat.getSpeakState() == 2 || mSeat.isLeave()) {
            setSpeakAniStop();
        } else {
            if (mSeat.getState() == 4) {
                setSpeakAniStop();
            } else if (mSeat.getSpeakState() == 1 && mSeat.getState() == 3) {
                setSpeakAniStart();
            } else {
                setSpeakAniStop();
            }
        }
    }

    /**
     * With a user id above 0, the avatar loads a 200x200 thumbnail as a circle, using an empty
     * portrait path when no user object is attached. Gender 1 gives the ring bg_circle_76d6ff, any
     * other gender gives bg_circle_ff8ad8, and a missing user gives the former. Otherwise the
     * avatar is hidden and the label resets to the seat number.
     */
    private void renderUser() {
        String portrait = "";
        if (mSeat != null && mSeat.getUserId() > 0) {
            avatarView.setVisibility(VISIBLE);
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(mSeat.getSeatUser() != null ? mSeat.getSeatUser().getPortrait() : portrait, 200, 200), avatarView, ImageOptionsModel.mCircleImageOptions);

            if (mSeat.getSeatUser() != null) {
                if (mSeat.getSeatUser().getGender() == 1) {
                    waveBackView.setBackgroundResource(R.drawable.bg_circle_76d6ff);
                } else {
                    waveBackView.setBackgroundResource(R.drawable.bg_circle_ff8ad8);
                }
            } else {
                waveBackView.setBackgroundResource(R.drawable.bg_circle_76d6ff);
            }

            // State 4 never shows the ring, which matches renderSpeakState.
            if (mSeat.getState() == 4) {
                setSpeakAniStop();
            }
        } else {
            avatarView.setVisibility(GONE);
            setName("");
            setSpeakAniStop();
        }
    }

    /**
     * A non-empty name is shown in opaque white. Otherwise the configured seat number is shown in
     * white at 0x80 alpha (about half opacity), and the label stays hidden if there is no seat
     * number. The cast below requires seatNoView's parent to be a LinearLayout.
     */
    private void setName(String name) {
        if (seatNoView == null) {
            return;
        }
        seatNoView.setVisibility(GONE);
        if (!TextUtils.isNullOrEmpty(name)) {
            seatNoView.setVisibility(VISIBLE);
            seatNoView.setTextColor(Color.parseColor("#ffffff"));
            seatNoView.setText(name);
        } else {
            if (!TextUtils.isNullOrEmpty(mSeatNo)) {
                seatNoView.setVisibility(VISIBLE);
                seatNoView.setTextColor(Color.parseColor("#80FFFFFF"));
                seatNoView.setText(mSeatNo);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) seatNoView.getLayoutParams();
                // Gives the seat number a 4dp top margin; a named label keeps whatever margin it
                // already had.
                layoutParams.topMargin = ViewUtils.dipToPx(4f);
                seatNoView.setLayoutParams(layoutParams);
            }
        }
    }

    public PartySeat getSeatData() {
        return mSeat;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Drives the ring straight from the flag, without the seat-state and leave checks that
     * renderSpeakState applies.
     */
    public void renderSeatSpeaking(boolean isSpeaking) {
        if (isSpeaking) {
            setSpeakAniStart();
        } else {
            setSpeakAniStop();
        }
    }

    /**
     * When isSpeakRefresh is true, position and seat are ignored and only the stored seat's speak
     * state is re-rendered. Otherwise seat is stored and must be non-null, because renderSeatState
     * and setLeaveStatus dereference it.
     */
    public void setData(int position, PartySeat seat, boolean isSpeakRefresh) {
        if (isSpeakRefresh) {
            renderSpeakState();
        } else {
            mPosition = position;
            mSeat = seat;

            renderUser();
            renderSeatState();
            renderGift();

            setLeaveStatus(seat.isLeave());
        }
    }

    public void setLeaveStatus(boolean isLeave) {
        leaveStatusView.setVisibility(isLeave ? VISIBLE : GONE);
    }

    /**
     * Gives ring, avatar and status views the same box. The casts assume the ring's parent is a
     * ConstraintLayout and that the avatar and status views sit in FrameLayouts.
     */
    public void setAvatarSize(int width, int height) {
        if (waveBackView != null) {
            LayoutParams lp = (LayoutParams) waveBackView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            waveBackView.setLayoutParams(lp);
        }

        if (avatarView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) avatarView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            avatarView.setLayoutParams(lp);
        }

        if (statusView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) statusView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            statusView.setLayoutParams(lp);
        }

        if (receiveGiftLayout != null) {
            receiveGiftLayout.setImageSize(width, height);
        }
    }

    public void setNameTextSize(int size) {
        if (seatNoView != null) {
            seatNoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * When true, adds 3dp bottom and right margins to the mic icon; false leaves its current
     * margins unchanged. The params object is edited in place, so the change appears on the next
     * layout pass.
     */
    public void setHostIcon(boolean isShowHostIcon) {
        mIsShowHostIcon = isShowHostIcon;
        if (mIsShowHostIcon) {
            MarginLayoutParams lp = (MarginLayoutParams) micIcon.getLayoutParams();
            lp.bottomMargin = (int) Util.dpToPx(3);
            lp.rightMargin = (int) Util.dpToPx(3);
        }
    }

    /**
     * Loads a fresh scale_zoom_out animation on every call, replacing the stored one, and starts
     * it on the now-visible ring.
     */
    public void setSpeakAniStart() {
        mAnimationBack = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_out);
        waveBackView.setVisibility(VISIBLE);
        waveBackView.setAnimation(mAnimationBack);
        mAnimationBack.startNow();
    }

    /**
     * Cancels the last started animation if there is one, then detaches it and hides the ring; the
     * null check lets this run before any start.
     */
    public void setSpeakAniStop() {
        if (mAnimationBack != null) {
            mAnimationBack.cancel();
        }
        waveBackView.clearAnimation();
        waveBackView.setVisibility(GONE);
    }


}
