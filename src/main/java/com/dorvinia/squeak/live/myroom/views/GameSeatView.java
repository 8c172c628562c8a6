/*
 * Renders one seat of a party game room: the occupant's avatar and frame, a name or seat-number
 * label, lock or empty-seat icons, mic and in-game icons, received-gift effects, a leave marker
 * and a pulsing wave while the occupant speaks. Construction reads an optional seat-number
 * attribute, inflates the layout, binds the child views and fixes the height. setData either
 * refreshes only the wave, using the seat stored by an earlier call, or stores the new position
 * and seat and re-renders user, frame, seat state, gifts and leave marker. The wave's current
 * Animation is held in a field shared by the start and stop methods. Seat state also reads the
 * activity-scoped PartyInfoViewModel, so the view's context must be a FragmentActivity.
 */
package com.dorvinia.squeak.live.myroom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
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
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.views.GradientBorderLayout;
import com.dorvinia.squeak.common.base.views.widgets.popwindow.Util;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.gift.views.GameSeatReceiveGiftLayout;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

public class GameSeatView extends ConstraintLayout {
    /**
     * Index passed by the caller on a full (non-speaking) setData; only returned by getPosition.
     */
    private int mPosition;
    /**
     * Seat label read from the XML attribute; setName falls back to it when no name is given.
     */
    private String mSeatNo;
    /**
     * Seat stored only by a full setData; renderSpeakState reads it, so a speaking update before
     * any full update just stops the wave.
     */
    private PartySeat mSeat;
    //用户波纹播放动画
    private Animation mAnimationBack = null;
    ImageView speakWaveView;
    ImageView avatarView;
    TextView statusView;
    IconFontTextView micIconView;
    GradientBorderLayout avatarBorderLayout;
    GameSeatReceiveGiftLayout receiveGiftLayout;
    TextView seatNoView;
    TextView identityView;
    View avatarBoxView;
    View rootView;
    private boolean mIsShowHostIcon = false;
    /**
     * Computed once when the class loads, then applied as this view's height in init.
     */
    private static final int ITEM_HEIGHT = ViewUtils.dipToPx(104);
    private int beckoningValue = -1;
    View leaveStatusView;
    IconFontTextView gameIconView;

    public GameSeatView(Context context) {
        this(context, null);
    }

    public GameSeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initConfig must run before init, because init reads mSeatNo to show the seat label.
     */
    public GameSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig(context, attrs);
        init(context, attrs, defStyleAttr);
    }

    private void initConfig(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray is recycled right after the one string is read; a missing attribute
            // leaves mSeatNo null.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeatView);
            mSeatNo = typedArray.getString(R.styleable.SeatView_string_seat_no);
            typedArray.recycle();
        }
    }

    public int getLayoutId() {
        return R.layout.view_game_room_seat;
    }

    private void intView() {
        speakWaveView = findViewById(R.id.ent_mode_wave_back);
        avatarView = findViewById(R.id.item_ent_main_avatar);
        statusView = findViewById(R.id.item_ent_main_status);
        micIconView = findViewById(R.id.item_ent_main_mic);
        avatarBorderLayout = findViewById(R.id.item_ent_main_avatar_layout);
        receiveGiftLayout = findViewById(R.id.receiveGiftLayout);
        seatNoView = findViewById(R.id.tvSeatNo);
        identityView = findViewById(R.id.tvIdentity);
        avatarBoxView = findViewById(R.id.IvAvatarBox);
        leaveStatusView = findViewById(R.id.iftvLeaveStatus);
        gameIconView = findViewById(R.id.item_ent_main_game);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // With this view passed as root, inflate attaches the layout's children here and returns
        // this view.
        rootView = inflate(context, getLayoutId(), this);
        intView();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) generateDefaultLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = ITEM_HEIGHT;
        setLayoutParams(params);
        // Starts with the wave hidden and the label showing the seat number (or nothing) before
        // any seat data arrives.
        setSpeakAniStop();
        setName("");
        if (!TextUtils.isNullOrEmpty(mSeatNo)) {
            seatNoView.setVisibility(View.VISIBLE);
            seatNoView.setText(mSeatNo);
        }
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
     * When isSpeaking is true, position and seat are ignored and only the wave is recomputed from
     * the stored seat; otherwise seat must be non-null, since isLeave and the render methods
     * dereference it.
     */
    public void setData(int position, PartySeat seat, boolean isSpeaking) {
        if (isSpeaking) {
            renderSpeakState();
        } else {
            mPosition = position;
            mSeat = seat;
            renderUser();
            renderAvatarBox();
            renderSeatState();
            renderGift();
            setLeaveStatus(seat.isLeave());
        }
    }

    /**
     * Unlike renderSpeakState, this starts or stops the wave directly, without checking seat
     * state, leave flag or speak state.
     */
    public void renderSeatSpeaking(boolean isSpeaking) {
        if (isSpeaking) {
            setSpeakAniStart();
        } else {
            setSpeakAniStop();
        }
    }

    /**
     * The casts follow the parent types in the layout: the wave sits in the ConstraintLayout,
     * avatar and status in a FrameLayout; the gift layout gets the same size for its images.
     */
    public void setAvatarSize(int width, int height) {
        if (speakWaveView != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) speakWaveView.getLayoutParams();
            params.width = width;
            params.height = height;
            speakWaveView.setLayoutParams(params);
        }

        if (avatarView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarView.getLayoutParams();
            params.width = width;
            params.height = height;
            avatarView.setLayoutParams(params);
        }

        if (statusView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) statusView.getLayoutParams();
            params.width = width;
            params.height = height;
            statusView.setLayoutParams(params);
        }

        if (receiveGiftLayout != null) {
            receiveGiftLayout.setImageSize(width, height);
        }
    }

    private void renderUser() {
        // A user id of zero or below counts as an empty seat, so the avatar is hidden and the wave
        // stopped.
        if (mSeat == null || mSeat.getUserId() <= 0) {
            avatarView.setVisibility(View.GONE);
            setName("");
            setSpeakAniStop();
        } else {
            avatarView.setVisibility(View.VISIBLE);
            // Requests a 200x200 thumbnail; with no seat user an empty portrait string is passed
            // to the URL helper.
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(mSeat.getSeatUser() != null ? mSeat.getSeatUser().getPortrait() : "", 200, 200),
                    avatarView, ImageOptionsModel.mCircleImageOptions);
            if (mSeat.getSeatUser() != null) {
                // Gender 1 picks one wave circle; any other gender value picks the other, and a
                // missing user falls back to the first.
                if (mSeat.getSeatUser().getGender() == 1) {
                    speakWaveView.setBackgroundResource(R.drawable.bg_circle_76d6ff);
                } else {
                    speakWaveView.setBackgroundResource(R.drawable.bg_circle_ff8ad8);
                }
            } else
                speakWaveView.setBackgroundResource(R.drawable.bg_circle_76d6ff);
            // State 4 keeps the wave stopped even though a user is seated.
            if (mSeat.getState() == 4) {
                setSpeakAniStop();
            }
        }

    }

    private void renderAvatarBox() {
        // Visibility here depends on the seat user's own id, while renderUser checks the seat's
        // user id.
        User seatUser = mSeat.getSeatUser();
        if (seatUser == null || seatUser.getUserId() <= 0) {
            avatarBoxView.setVisibility(GONE);
        } else {
            avatarBoxView.setVisibility(VISIBLE);
            List<WearItem> wearItems = mSeat.getSeatUser().getWearItems();
            // The view is handed over through a WeakReference, so the manager holding it does not
            // keep this view reachable on its own.
            AvatarBoxManager.INSTANCE.renderAvatarBox(seatUser.getUserId(), new WeakReference<ViewGroup>(this), wearItems);
        }
    }

    private void renderGift() {
        receiveGiftLayout.setReceiveId(mSeat.getUserId());
        // States 3 and 4 show gift effects, states 1 and 2 clear them, and any other state leaves
        // whatever is already shown.
        if (mSeat.getState() == 4 || mSeat.getState()
                == 3) {
            receiveGiftLayout.renderGiftEffects(mSeat.getGiftEffects());
        } else if (mSeat.getState() == 1 || mSeat.getState() ==
                2) {
            receiveGiftLayout.clearDatas();
        }
    }

    private void renderSeatState() {
        // Java matches case labels regardless of their order, so the default branch runs only for
        // states other than 2, 3 and 4; case 4 relies on this line having already hidden the
        // status icon.
        statusView.setVisibility(View.GONE);
        switch (mSeat.getState()) {
            case 2:
                statusView.setVisibility(View.VISIBLE);
                statusView.setTextSize(20);
                statusView.setText(R.string.ic_lock);
                micIconView.setVisibility(View.GONE);
                break;
            default:
                statusView.setVisibility(View.VISIBLE);
                statusView.setTextSize(20);
                statusView.setText(R.string.ic_seat);
                micIconView.setVisibility(View.GONE);
                break;

            case 4:
                micIconView.setVisibility(View.VISIBLE);
                break;

            case 3:
                statusView.setVisibility(View.GONE);
                micIconView.setVisibility(View.GONE);
                break;
        }
        // This runs after the switch and can override it: for example, state 4 shows the mic, but
        // a game state of 2 for this user hides it again and shows the game icon.
        if (mSeat.isLeave()) {
            micIconView.setVisibility(View.GONE);
            gameIconView.setVisibility(View.GONE);
        } else {
            // The ViewModel is scoped to the activity, so every seat reads the same status map,
            // keyed by user id; a null map or a missing entry counts as not in game.
            Map<Long, PartySeatStatusBean> data = ((PartyInfoViewModel) ViewModelProviders.of((FragmentActivity) getContext()).get(PartyInfoViewModel.class)).getGetPartySeatStatusLiveData().getValue();
            boolean isInGame = data != null && data.get(mSeat.getUserId()) != null && data.get(mSeat.getUserId()) != null && data.get(mSeat.getUserId()).getGameState() == 2;
            if (isInGame) {
                micIconView.setVisibility(View.GONE);
                gameIconView.setVisibility(View.VISIBLE);
            } else {
                gameIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checked in order: speak state 2 or leave stops the wave, then state 4 stops it, and only
     * speak state 1 together with seat state 3 starts it.
     */
    private void renderSpeakState() {
        if (mSeat == null) {
            setSpeakAniStop();
        } else {

            if (mSeat.getSpeakState() == 2 || mSeat.isLeave()) {
                setSpeakAniStop();
            } else if (mSeat.getState() == 4) {
                setSpeakAniStop();
            } else {
                if (mSeat.getSpeakState() == 1 && mSeat.getState() ==
                        3) {
                    setSpeakAniStart();
                } else {
                    setSpeakAniStop();
                }
            }
        }
    }

    /**
     * A non-empty name is shown in the first color; otherwise mSeatNo is shown in the second color
     * with a 4dp top margin; if both are empty the label stays hidden.
     */
    private void setName(String name) {
        if (seatNoView == null) {
            return;
        }
        seatNoView.setVisibility(View.GONE);
        if (!TextUtils.isNullOrEmpty(name)) {
            seatNoView.setVisibility(View.VISIBLE);
            seatNoView.setTextColor(Color.parseColor("#ffffff"));
            seatNoView.setText(name);
        } else if (!TextUtils.isNullOrEmpty(mSeatNo)) {
            seatNoView.setVisibility(View.VISIBLE);
            seatNoView.setTextColor(Color.parseColor("#80FFFFFF"));
            seatNoView.setText(mSeatNo);
            // The cast requires the label's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) seatNoView.getLayoutParams();
            params.topMargin = ViewUtils.dipToPx(4);
            seatNoView.setLayoutParams(params);
        }
    }

    public int getPosition() {
        return mPosition;
    }

    public PartySeat getSeatData() {
        return mSeat;
    }

    /**
     * Each call loads a new Animation and replaces the field, so a later stop cancels only the
     * most recent one.
     */
    public void setSpeakAniStart() {
        mAnimationBack = AnimationUtils.loadAnimation(getContext(),
                R.anim.scale_zoom_out);
        speakWaveView.setVisibility(View.VISIBLE);
        speakWaveView.setAnimation(mAnimationBack);
        mAnimationBack.startNow();
    }

    /**
     * 停止播放动画
     */
    public void setSpeakAniStop() {
        // Cancelling first and then clearing halts the running scale before the wave is hidden;
        // the null check covers a stop before any start.
        if (mAnimationBack != null) {
            mAnimationBack.cancel();
        }
        speakWaveView.clearAnimation();
        speakWaveView.setVisibility(View.GONE);
    }

    /**
     * Only the true case changes margins, to 3dp bottom and right; passing false records the flag
     * but leaves earlier margins in place.
     */
    public void setHostIcon(boolean isShowHostIcon) {
        this.mIsShowHostIcon = isShowHostIcon;
        if (isShowHostIcon) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) micIconView.getLayoutParams();
            marginLayoutParams.bottomMargin = (int) Util.dpToPx(3);
            marginLayoutParams.rightMargin = (int) Util.dpToPx(3);
        }
    }

    /**
     * -1 yields an empty string. The units depend on the app check, and if neither check passes
     * the result is also empty. Example for the second branch: 1234 / 1000 = 1.234, floored to
     * 1.2, giving "1.2k"; for the first, 25000 gives "2.5w".
     */
    private String getRoundVal(int num) {
        if (num == -1) {
            return "";
        }
        String result = "";
        if (AppManager.INSTANCE.isZhiya()) {
            try {
                if (num >= 9999999) {
                    result = round(num / 10000000.000, 1) + "kw";
                } else if (num >= 10000) {
                    result = round(num / 10000.000, 1) + "w";
                } else if (num >= 1000) {
                    result = round(num / 1000.000, 1) + "k";
                } else {
                    result = String.valueOf(num);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (AppManager.INSTANCE.isTiya()) {
            try {
                if (num >= 1000000) {
                    result = round(num / 1000000.000, 1) + "m";
                } else if (num >= 1000) {
                    result = round(num / 1000.000, 1) + "k";
                } else {
                    result = String.valueOf(num);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Going through Double.toString keeps the decimal form of the value, and FLOOR cuts extra
     * places, so 1.29 becomes 1.2 and not 1.3.
     */
    private double round(double value, int places) {
        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(places, RoundingMode.FLOOR);
        return bd.doubleValue();
    }

    /**
     * 设置麦位在这,但是没人在麦位
     */
    public void setLeaveStatus(boolean isLeave) {
        // Only toggles the leave marker; hiding the mic and game icons for a seat whose user has
        // left is done in renderSeatState.
        leaveStatusView.setVisibility(isLeave ? VISIBLE : GONE);
    }
}
