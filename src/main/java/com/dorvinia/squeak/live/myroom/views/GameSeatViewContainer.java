/*
 * Lays out a host seat and eight numbered game seats and routes seat data, speaking flags and
 * clicks between callers and those seat views. The constructor inflates nothing: setPartyRoomMode
 * runs init, which inflates the layout, sizes every avatar from the window width and wires the
 * click listeners. That call must therefore come before any onHostSeat, onSeats or speaking call.
 * Updates are dispatched by seat number, with the host given position 0, and clicks return through
 * OnSeatViewContainerClickListener with the clicked view's seat data and position.
 */
package com.dorvinia.squeak.live.myroom.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.utils.DisplayUtil;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;

import java.util.List;

public class GameSeatViewContainer extends FrameLayout implements View.OnClickListener {
    private GameSeatView mHostView;
    private GameSeatView mSeatView1;
    private GameSeatView mSeatView2;
    private GameSeatView mSeatView3;
    private GameSeatView mSeatView4;
    private GameSeatView mSeatView5;
    private GameSeatView mSeatView6;
    private GameSeatView mSeatView7;
    private GameSeatView mSeatView8;
    private int avatarSize;
    private OnSeatViewContainerClickListener mOnSeatViewContainerClickListener;
    /**
     * Kept from the constructor so setPartyRoomMode can pass them to init later.
     */
    private AttributeSet attrs;
    private int defStyleAttr;

    public interface OnSeatViewContainerClickListener {
        void onHostViewClicked(PartySeat data);

        void onSeatViewClicked(PartySeat data, int position);
    }

    public GameSeatViewContainer(Context context) {
        this(context, null);
    }

    public GameSeatViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameSeatViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;
    }

    public int getLayoutId() {
        return R.layout.view_room_game_mode_seat_container;
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View.inflate(context, getLayoutId(), this);
        initView();
    }

    private void initView() {
        // Avatar size is 32/360 of the window width, multiplied before dividing to keep integer
        // precision: a 1080 px window gives 1080 * 32 / 360 = 96 px. The context must be an
        // Activity for the cast.
        avatarSize = DisplayUtil.getWindowWidth((Activity) getContext()) * 32 / 360;
        initHost();

        mSeatView1 = initSeatView(R.id.seat1);
        mSeatView2 = initSeatView(R.id.seat2);
        mSeatView3 = initSeatView(R.id.seat3);
        mSeatView4 = initSeatView(R.id.seat4);
        mSeatView5 = initSeatView(R.id.seat5);
        mSeatView6 = initSeatView(R.id.seat6);
        mSeatView7 = initSeatView(R.id.seat7);
        mSeatView8 = initSeatView(R.id.seat8);
    }

    private void initHost() {
        // Looked up without a null check, so the layout must contain R.id.host.
        mHostView = findViewById(R.id.host);
        mHostView.setAvatarSize(avatarSize, avatarSize);
        mHostView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after init still receives
                // clicks.
                if (null != mOnSeatViewContainerClickListener) {
                    mOnSeatViewContainerClickListener.onHostViewClicked(mHostView.getSeatData());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns null when the id is absent; otherwise attaches this container as the click listener
     * and applies the shared avatar size.
     */
    private GameSeatView initSeatView(int resId) {
        GameSeatView seatView = findViewById(resId);
        if (null != seatView) {
            seatView.setOnClickListener(this);
            seatView.setAvatarSize(avatarSize, avatarSize);
        }
        return seatView;
    }

    public void setPartyRoomMode(int partyRoomMode) {
        init(getContext(), attrs, defStyleAttr);
        // Modes 1 and 2 show the seats; any other mode hides the container, although the layout
        // has still been inflated.
        if (partyRoomMode == 1 || partyRoomMode == 2) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Seat numbers 1 to 8 go to the matching view, with that number as its position; any other
     * number is dropped. The second argument is the speak-refresh flag handed on to setData.
     */
    private void fixPartySeat(PartySeat seat, boolean isSpeaking) {
        switch (seat.getSeat()) {
            case 1:
                mSeatView1.setData(1, seat, isSpeaking);
                break;
            case 2:
                mSeatView2.setData(2, seat, isSpeaking);
                break;
            case 3:
                mSeatView3.setData(3, seat, isSpeaking);
                break;
            case 4:
                mSeatView4.setData(4, seat, isSpeaking);
                break;
            case 5:
                mSeatView5.setData(5, seat, isSpeaking);
                break;
            case 6:
                mSeatView6.setData(6, seat, isSpeaking);
                break;
            case 7:
                mSeatView7.setData(7, seat, isSpeaking);
                break;
            case 8:
                mSeatView8.setData(8, seat, isSpeaking);
                break;
        }
    }

    public void setOnSeatViewContainerClickListener(OnSeatViewContainerClickListener listener) {
        mOnSeatViewContainerClickListener = listener;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (null != mOnSeatViewContainerClickListener) {
            // Only the numbered seat views are registered with this listener, so the cast holds;
            // the host view uses its own listener.
            GameSeatView seatView = (GameSeatView) v;
            mOnSeatViewContainerClickListener.onSeatViewClicked(seatView.getSeatData(), seatView.getPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void onHostSeat(PartySeat partySeat, boolean isSpeakRefresh) {
        // The host seat always reports position 0.
        mHostView.setData(0, partySeat, isSpeakRefresh);
    }

    public void onSeats(List<PartySeat> seats, boolean isSpeakRefresh) {
        // Each seat is routed by its own seat number, so list order does not matter, and seats
        // missing from the list keep their last state.
        for (PartySeat seat : seats) {
            fixPartySeat(seat, isSpeakRefresh);
        }
    }

    public void onHostSpeaking(boolean isSpeaking) {
        mHostView.renderSeatSpeaking(isSpeaking);
    }

    /**
     * Routes a live speaking flag to seats 1 to 8 and ignores other numbers; isSpeaking is
     * unboxed, so a null value throws.
     */
    public void onSpeaking(int seat, Boolean isSpeaking) {
        switch (seat) {
            case 1:
                mSeatView1.renderSeatSpeaking(isSpeaking);
                break;
            case 2:
                mSeatView2.renderSeatSpeaking(isSpeaking);
                break;
            case 3:
                mSeatView3.renderSeatSpeaking(isSpeaking);
                break;
            case 4:
                mSeatView4.renderSeatSpeaking(isSpeaking);
                break;
            case 5:
                mSeatView5.renderSeatSpeaking(isSpeaking);
                break;
            case 6:
                mSeatView6.renderSeatSpeaking(isSpeaking);
                break;
            case 7:
                mSeatView7.renderSeatSpeaking(isSpeaking);
                break;
            case 8:
                mSeatView8.renderSeatSpeaking(isSpeaking);
                break;
        }
    }
}
