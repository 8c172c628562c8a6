/*
 * Renders one seat of a party room: avatar and speaking wave, the occupant's name or the seat's
 * configured number, a status glyph or mic icon, gift effects, a beckoning value badge, an avatar
 * frame and a leave marker. The seat number comes from the string_seat_no XML attribute, which
 * initConfig reads before init so setName can fall back to it. setData either stores a new
 * PartySeat and re-renders every part from it, or, with onlySpeak, re-evaluates only the speaking
 * animation from the seat stored earlier. The size, border and text-size setters adjust child
 * layout parameters in place for the hosting screen.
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

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.views.GradientBorderLayout;
import com.dorvinia.squeak.common.base.views.widgets.popwindow.Util;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.gift.views.SeatReceiveGiftLayout;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;
import com.dorvinia.squeak.live.party.models.bean.User;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

public class SeatView extends ConstraintLayout {
    private PartySeat mSeat;
    private Animation mAnimationBack = null;
    private int mPosition;
    /**
     * Fixed row height of 104dp, computed once when the class loads and applied in init.
     */
    private static final int ITEM_HEIGHT = ViewUtils.dipToPx(104);
    /**
     * Seat label from XML; null when no attribute set was given or the attribute is absent, and in
     * that case setName hides the label for an empty name.
     */
    private String mSeatNo;
    private boolean mIsShowHostIcon = false;
    /**
     * -1 means no value has been read from a seat yet; getRoundVal renders it as an empty string.
     */
    private int beckoningValue = -1;

    View contentView;
    ImageView speakWaveView;
    ImageView avatarView;
    TextView seatStatusText;
    IconFontTextView micIconView;
    GradientBorderLayout avatarBorderLayout;
    SeatReceiveGiftLayout receiveGiftLayout;
    TextView seatNoText;
    TextView identityText;
    View avatarBoxView;
    TextView beckoningValueText;
    View leaveStatusView;

    public int getLayoutId(){
        return R.layout.view_my_room_seat;
    }

    public SeatView(Context context) {
        this(context, null);
    }

    public SeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig(context, attrs);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Adds a unit suffix, choosing the scheme from AppManager's isZhiya or isTiya flag. Quotients
     * go through round, which floors to one decimal: under isZhiya 25,678 becomes 2.5678, then 2.5
     * and "2.5w"; under isTiya 1,234,567 becomes "1.2m", and 999 stays "999".
     */
    private String getRoundVal(int beckoningValue) {
        if (beckoningValue == -1) return "";
        if (AppManager.INSTANCE.isZhiya()) {
            try {
                if (beckoningValue >= 9999999) {
                    return round((beckoningValue * 1.0) / 10000000, 1) +"kw";
                }else if (beckoningValue >= 10000) {
                    return round((beckoningValue * 1.0) / 10000, 1) +"w";
                } else if (beckoningValue >= 1000) {
                    return round((beckoningValue * 1.0) / 1000, 1) + "k";
                } else {
                    return String.valueOf(beckoningValue);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (AppManager.INSTANCE.isTiya()){
            try {
                if (beckoningValue >= 1000000) {
                    return round((beckoningValue * 1.0) / 1000000,1)+"m";
                }else if (beckoningValue >= 1000) {
                    return round((beckoningValue * 1.0) / 1000, 1) + "k";
                } else {
                    return String.valueOf(beckoningValue);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Reached when neither flag holds or when formatting threw inside a try block.
        return "";
    }

    /**
     * Reads the seat label and recycles the TypedArray. This must run before init, because setName
     * there reads mSeatNo.
     */
    private void initConfig(Context context, AttributeSet attrs){
        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SeatView);
            mSeatNo = typeArray.getString(R.styleable.SeatView_string_seat_no);
            typeArray.recycle();
        }
    }

    /**
     * Inflates the layout with this view as parent, binds the children, and fixes the size to full
     * width by ITEM_HEIGHT. Starting with the wave stopped and an empty name leaves an unset seat
     * showing only its configured number, if it has one.
     */
    public void init(Context context, AttributeSet attrs, int defStyle) {
        contentView = View.inflate(context, getLayoutId(), this);
        intView();

        ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ITEM_HEIGHT;
        setLayoutParams(layoutParams);

        setSpeakAniStop();
        setName("");
        if (!TextUtils.isNullOrEmpty(mSeatNo)){
            seatNoText.setVisibility(VISIBLE);
            seatNoText.setText(mSeatNo);
        }
    }

    private void intView() {
        speakWaveView = findViewById(R.id.ent_mode_wave_back);
        avatarView = findViewById(R.id.item_ent_main_avatar);
        seatStatusText = findViewById(R.id.item_ent_main_status);
        micIconView = findViewById(R.id.item_ent_main_mic);
        avatarBorderLayout  = findViewById(R.id.item_ent_main_avatar_layout);
        receiveGiftLayout = findViewById(R.id.receiveGiftLayout);
        seatNoText = findViewById(R.id.tvSeatNo);
        identityText = findViewById(R.id.tvIdentity);
        avatarBoxView = findViewById(R.id.IvAvatarBox);
        beckoningValueText = findViewById(R.id.tvBeckoningValue);
        leaveStatusView = findViewById(R.id.iftvLeaveStatus);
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
     * Building the BigDecimal from the double's decimal string keeps binary representation noise
     * from shifting the cut. Flooring then truncates, so 2.59 at scale 1 gives 2.5, never 2.6.
     */
    private double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_FLOOR).doubleValue();
    }

    /**
     * Does nothing when no seat is set. If the seat should show the value, an empty seat (user id
     * 0) keeps the view visible but blank, with no icon or background. An occupied seat gets the
     * badge background, the leading icon and the formatted value. Otherwise the view is gone.
     */
    private void renderBeckoningValue() {
        if (mSeat != null){
            beckoningValue = mSeat.getBeckoningValue();
            LogzTagUtils.d("renderBeckoningValue %s", beckoningValue);
            if (mSeat.isHasShowBeckoningValue()){
                if (mSeat.getUserId() == 0){
                    beckoningValueText.setVisibility(VISIBLE);
                    beckoningValueText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    beckoningValueText.setBackgroundResource(0);
                    beckoningValueText.setText("");
                }else {
                    beckoningValueText.setBackgroundResource(R.drawable.shape_beckoning_value_bg);
                    beckoningValueText.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.beckoningvalue), null, null, null);
                    beckoningValueText.setText(getRoundVal(beckoningValue));
                    beckoningValueText.setVisibility(VISIBLE);
                    beckoningValueText.setText(getRoundVal(beckoningValue));
                }

            }else {
                beckoningValueText.setVisibility(GONE);
            }
        }
    }

    /**
     * Requires mSeat to be set. The frame is hidden when the seat has no user or a non-positive
     * user id; otherwise the user's wear items go to AvatarBoxManager along with this view wrapped
     * in a WeakReference.
     */
    private void renderAvatarBox(){
        User itemUser = mSeat.getSeatUser();
        if (itemUser == null || itemUser.getUserId() <= 0) {
            avatarBoxView.setVisibility(View.GONE);
            return;
        }
        avatarBoxView.setVisibility(View.VISIBLE);
        List<WearItem> wearItems = mSeat.getSeatUser().getWearItems();
        AvatarBoxManager.INSTANCE.renderAvatarBox(itemUser.getUserId(), new WeakReference<ViewGroup>(this), wearItems);
    }

    /**
     * With onlySpeak, position and partySeat are ignored and only the speaking wave is recomputed
     * from the seat stored by an earlier full call. Otherwise partySeat must be non-null, since
     * each render step and the isLeave call dereference it.
     */
    public void setData(int position, PartySeat partySeat, boolean onlySpeak) {
        if (onlySpeak){
            renderSpeakState();
        }else {
            mPosition = position;
            mSeat = partySeat;
            renderUser();
            renderAvatarBox();
            renderSeatState();
            renderGift();
            renderBeckoningValue();
            setLeaveStatus(partySeat.isLeave());
        }

    }

    /**
     * Always retargets the gift layout to the seat's user id. States 3 and 4 render the seat's
     * gift effects and states 1 and 2 clear them; any other state leaves the current effects in
     * place.
     */
    private void renderGift() {
        receiveGiftLayout.setReceiveId(mSeat.getUserId());
        if (mSeat.getState() == 4 || mSeat.getState() == 3) {
            receiveGiftLayout.renderGiftEffects(mSeat.getGiftEffects());
        } else if (mSeat.getState() == 1 ||mSeat.getState() == 2) {
            receiveGiftLayout.clearDatas();
        }
    }

    /**
     * Reads only the stored mSeat. The wave runs only when the speak state is 1, the seat state is
     * 3 and the seat is not marked as leaving; every other combination, including a null seat,
     * stops it.
     */
    private void renderSpeakState() {
        if (mSeat == null){
            setSpeakAniStop();
        }else if (mSeat.getSpeakState() == 2 || mSeat.isLeave()){
            setSpeakAniStop();
        }else {
            if (mSeat.getState() == 4){
                setSpeakAniStop();
                return;
            }else {
                if (mSeat.getSpeakState() == 1 && mSeat.getState() == 3) {
                    setSpeakAniStart();
                } else {
                    setSpeakAniStop();
                }
            }
        }
    }

    /**
     * A seat counts as occupied when its user id is positive. The portrait is requested as a
     * 200x200 thumbnail in circle style. With no user object the URL is built from an empty string
     * and the name is empty, so setName falls back to the seat number. One wave background is used
     * for gender 1 or a missing user and another for any other gender value.
     */
    private void renderUser() {
        if (mSeat != null && mSeat.getUserId() > 0){
            avatarView.setVisibility(VISIBLE);
            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(mSeat.getSeatUser() != null ? mSeat.getSeatUser().getPortrait() : "", 200, 200),
                    avatarView, ImageOptionsModel.mCircleImageOptions);
            if (mSeat.getSeatUser() != null){
                if (mSeat.getSeatUser().getGender() == 1){
                    speakWaveView.setBackgroundResource(R.drawable.bg_circle_76d6ff);
                }else {
                    speakWaveView.setBackgroundResource(R.drawable.bg_circle_ff8ad8);
                }
            }else {
                speakWaveView.setBackgroundResource(R.drawable.bg_circle_76d6ff);
            }
            setName(mSeat.getSeatUser() != null ? mSeat.getSeatUser().getNickname() : "");
            if (mSeat.getState() == 4){
                setSpeakAniStop();
            }
        }else {
            avatarView.setVisibility(GONE);
            setName("");
            setSpeakAniStop();
        }
    }

    /**
     * Hides the status glyph first so each case starts from the same point. State 4 shows the mic
     * icon; state 2 shows the lock glyph at 20sp; state 3 shows neither; any other value,
     * including 1, shows the seat glyph.
     */
    private void renderSeatState() {
        seatStatusText.setVisibility(GONE);
        switch (mSeat.getState()){
            case 4:
                micIconView.setVisibility(VISIBLE);
                break;
            case 2:
                seatStatusText.setVisibility(VISIBLE);
                seatStatusText.setTextSize(20);
                seatStatusText.setText(R.string.ic_lock);
                micIconView.setVisibility(GONE);
                break;
            case 3:
                seatStatusText.setVisibility(GONE);
                micIconView.setVisibility(GONE);
                break;
            default:
                seatStatusText.setVisibility(VISIBLE);
                seatStatusText.setTextSize(20);
                seatStatusText.setText(R.string.ic_seat);
                micIconView.setVisibility(GONE);
                break;
        }
    }


    /**
     * Returns early if the views are not bound yet. A non-empty name is shown in opaque white.
     * Otherwise the XML seat number is shown in white with 0x80 alpha and a 4dp top margin, which
     * requires seatNoText's parent to use LinearLayout params. With neither, the label stays
     * hidden.
     */
    private void setName(String name) {
        if (seatNoText == null){
            return;
        }
        seatNoText.setVisibility(GONE);
        if (!TextUtils.isNullOrEmpty(name)){
            seatNoText.setVisibility(VISIBLE);
            seatNoText.setTextColor(Color.parseColor("#ffffff"));
            seatNoText.setText(name);
        }else if (!TextUtils.isNullOrEmpty(mSeatNo)){
            seatNoText.setVisibility(VISIBLE);
            seatNoText.setTextColor(Color.parseColor("#80FFFFFF"));
            seatNoText.setText(mSeatNo);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) seatNoText.getLayoutParams();
            layoutParams.topMargin = ViewUtils.dipToPx(4);
            seatNoText.setLayoutParams(layoutParams);
        }
    }

    public void renderSeatSpeaking(boolean Speaking) {
        if (Speaking){
            setSpeakAniStart();
        }else {
            setSpeakAniStop();
        }
    }

    /**
     * Loads a fresh animation on each call and keeps it in mAnimationBack so setSpeakAniStop can
     * cancel the latest one.
     */
    public void setSpeakAniStart(){
        mAnimationBack = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_out);
        speakWaveView.setVisibility(VISIBLE);
        speakWaveView.setAnimation(mAnimationBack);
        mAnimationBack.startNow();
    }

    /**
     * cancel ends the stored animation, clearAnimation detaches whatever the view holds, and then
     * the wave is hidden. The null check covers the call in init before any animation exists.
     */
    public void setSpeakAniStop(){
        if (mAnimationBack != null) {
            mAnimationBack.cancel();
        }
        speakWaveView.clearAnimation();
        speakWaveView.setVisibility(GONE);
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Applies one size to the wave, the avatar, the status glyph and the gift layout's images. The
     * casts require the wave to be a direct child of this ConstraintLayout and the avatar and
     * status views to sit in FrameLayout parents.
     */
    public void setAvatarSize(int width, int height) {
        if (speakWaveView != null) {
            LayoutParams params = (LayoutParams) speakWaveView.getLayoutParams();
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
        if (seatStatusText != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) seatStatusText.getLayoutParams();
            params.width = width;
            params.height = height;
            seatStatusText.setLayoutParams(params);
        }
        if (receiveGiftLayout != null) {
            receiveGiftLayout.setImageSize(width, height);
        }
    }

    /**
     * The frame view must be a direct child of this ConstraintLayout for the cast to hold.
     */
    public void setAvatarBoxSize(int width, int height) {
        if (avatarBoxView != null) {
            LayoutParams params = (LayoutParams) avatarBoxView.getLayoutParams();
            params.width = width;
            params.height = height;
            avatarBoxView.setLayoutParams(params);
        }
    }

    public void setBorderColor(int startColor, int endColor) {
        if (avatarBorderLayout != null) {
            avatarBorderLayout.setBorderColor(startColor, endColor);
        }
    }

    public void setAvatarBorderSize(int width) {
        if (avatarBorderLayout != null) {
            avatarBorderLayout.setBorderWidth(width);
        }
    }

    public PartySeat getSeatData() {
        return mSeat;
    }

    /**
     * Only true changes the layout: it sets 3dp bottom and right margins on the mic icon's params
     * in place. false leaves any earlier margins as they were.
     */
    public void setHostIcon(boolean showIcon) {
        mIsShowHostIcon = showIcon;
        if (showIcon) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) micIconView.getLayoutParams();
            layoutParams.bottomMargin = (int) Util.dpToPx(3);
            layoutParams.rightMargin = (int) Util.dpToPx(3);
        }
    }

    /**
     * The size is read in sp units.
     */
    public void setNameTextSize(int sp) {
        if (seatNoText != null) {
            seatNoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    /**
     * setData calls this with the seat's leave flag; it can also be called alone to toggle the
     * marker.
     */
    public void setLeaveStatus(boolean isLeave) {
        leaveStatusView.setVisibility(isLeave ? VISIBLE : GONE);
    }
}
