/*
 * Lays out a host seat and eight numbered seats, sizes their avatars, routes seat data and
 * speaking state to the seat view matching each seat number, and forwards clicks to one registered
 * listener. The constructors inflate nothing: setPartyRoomMode calls init, which inflates the
 * layout and fills the seat fields. Until then onHostSeat, onSeats, onSpeaking and onHostSpeaking
 * act on null fields. Every click first goes to the listener, if one is set, and is then reported
 * to the SensorsData tracker.
 */
package com.dorvinia.squeak.live.myroom.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;

import java.util.List;

public class SeatViewContainer extends ConstraintLayout implements View.OnClickListener {
    private SeatView mHostView;
    private SeatView mSeatView1;
    private SeatView mSeatView2;
    private SeatView mSeatView3;
    private SeatView mSeatView4;
    private SeatView mSeatView5;
    private SeatView mSeatView6;
    private SeatView mSeatView7;
    private SeatView mSeatView8;
    /**
     * Kept from the constructor so that setPartyRoomMode can hand them to init later, since
     * inflation is deferred until then.
     */
    private AttributeSet attrs;
    private int defStyleAttr;

    private OnSeatViewContainerClickListener mOnSeatViewContainerClickListener;

    public SeatViewContainer(Context context) {
        this(context, null);
    }

    public SeatViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;
    }

    /**
     * Picks the target view by partySeat.getSeat(), so seat 3 goes to mSeatView3. Seat numbers
     * outside 1 to 8 are dropped without effect, including 0, which onHostSeat uses for the host.
     * The flag goes unchanged to setData as its third argument.
     */
    private void fixPartySeat(PartySeat partySeat, boolean host) {
        int seat = partySeat.getSeat();
        switch (seat) {
            case 1:
                mSeatView1.setData(seat, partySeat, host);
                break;
            case 2:
                mSeatView2.setData(seat, partySeat, host);
                break;
            case 3:
                mSeatView3.setData(seat, partySeat, host);
                break;
            case 4:
                mSeatView4.setData(seat, partySeat, host);
                break;
            case 5:
                mSeatView5.setData(seat, partySeat, host);
                break;
            case 6:
                mSeatView6.setData(seat, partySeat, host);
                break;
            case 7:
                mSeatView7.setData(seat, partySeat, host);
                break;
            case 8:
                mSeatView8.setData(seat, partySeat, host);
                break;
            default:
                break;
        }
    }

    /**
     * The host gets a larger avatar than the other seats (72dp in a 96dp box against 52dp in a
     * 74dp box), the host icon and a two-colour border. It also gets its own click listener, so
     * the shared onClick only ever sees numbered seats.
     */
    private void initHost() {
        mHostView = findViewById(R.id.host);
        mHostView.setAvatarSize(ViewUtils.dipToPx(72.0F), ViewUtils.dipToPx(72.0F));
        mHostView.setAvatarBoxSize(ViewUtils.dipToPx(96.0F), ViewUtils.dipToPx(96.0F));
        mHostView.setNameTextSize(11);
        mHostView.setHostIcon(true);
        mHostView.setAvatarBorderSize(ViewUtils.dipToPx(3.5f));
        mHostView.setBorderColor(Color.parseColor("#7a81ff"), Color.parseColor("#76d6ff"));
        mHostView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnSeatViewContainerClickListener != null) {
                    // Sends the data last given to the host view through setData, not data
                    // captured when the listener was created.
                    mOnSeatViewContainerClickListener.onHostViewClicked(mHostView.getSeatData());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * findViewById returns null when the id is not in the inflated layout. The setup is then
     * skipped and the null is stored in the caller's field.
     */
    private SeatView initSeatView(int resId) {
        SeatView seatView = findViewById(resId);
        if (seatView != null) {
            seatView.setOnClickListener(this);
            seatView.setAvatarBoxSize(ViewUtils.dipToPx(74.0F), ViewUtils.dipToPx(74.0F));
            seatView.setAvatarSize(ViewUtils.dipToPx(52.0F), ViewUtils.dipToPx(52.0F));
        }
        return seatView;
    }

    /**
     * Must run after inflation, because every lookup here searches the children that init has just
     * added.
     */
    private void initView() {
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

    public int getLayoutId() {
        return R.layout.view_my_room_seat_container;
    }

    /**
     * The context is used, but the attribute set and style arguments are not. Because View.inflate
     * uses this view as its root, each call appends another copy of the layout's children to this
     * container.
     */
    public void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        View.inflate(context, getLayoutId(), this);
        initView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnSeatViewContainerClickListener != null) {
            // The cast holds because initSeatView registers this listener only on seat views. The
            // index reported is the view's own getPosition, not the seat number used by
            // fixPartySeat.
            SeatView seatView = (SeatView) v;
            mOnSeatViewContainerClickListener.onSeatViewClicked(seatView.getSeatData(), seatView.getPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void onHostSeat(PartySeat partySeat, boolean isUpdate) {
        // The host always uses seat number 0. isUpdate is passed as setData's third argument, the
        // same slot fixPartySeat fills with its host flag.
        mHostView.setData(0, partySeat, isUpdate);
    }

    public void onHostSpeaking(boolean speaking) {
        mHostView.renderSeatSpeaking(speaking);
    }

    /**
     * Each entry is routed on its own through fixPartySeat, so list order does not matter and
     * seats missing from the list keep their previous data.
     */
    public void onSeats(List<PartySeat> seats, boolean isUpdate) {
        for (PartySeat partySeat : seats) {
            fixPartySeat(partySeat, isUpdate);
        }
    }

    /**
     * Uses the same 1 to 8 mapping as fixPartySeat. Any other position, including the host's 0, is
     * ignored; the host has onHostSpeaking instead.
     */
    public void onSpeaking(int seatPosition, Boolean speaking) {
        switch (seatPosition) {
            case 1:
                mSeatView1.renderSeatSpeaking(speaking);
                break;
            case 2:
                mSeatView2.renderSeatSpeaking(speaking);
                break;
            case 3:
                mSeatView3.renderSeatSpeaking(speaking);
                break;
            case 4:
                mSeatView4.renderSeatSpeaking(speaking);
                break;
            case 5:
                mSeatView5.renderSeatSpeaking(speaking);
                break;
            case 6:
                mSeatView6.renderSeatSpeaking(speaking);
                break;
            case 7:
                mSeatView7.renderSeatSpeaking(speaking);
                break;
            case 8:
                mSeatView8.renderSeatSpeaking(speaking);
                break;
            default:
                break;
        }
    }

    public void setOnSeatViewContainerClickListener(OnSeatViewContainerClickListener onSeatViewContainerClickListener) {
        this.mOnSeatViewContainerClickListener = onSeatViewContainerClickListener;
    }

    /**
     * 根据房间类型设置内容
     */
    public void setPartyRoomMode(int partyRoomMode) {
        // Inflation happens here, so this must be called before any seat data arrives. It also
        // runs for modes that hide the container.
        init(getContext(), attrs, defStyleAttr);
        // Only modes 1 and 2 show the seats; any other value collapses the container with GONE, so
        // it takes no layout space.
        if (partyRoomMode == 1 || partyRoomMode == 2) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Host clicks pass only the seat data, while seat clicks also pass the index taken from the
     * clicked view.
     */
    public interface OnSeatViewContainerClickListener {

        void onHostViewClicked(PartySeat seatData);

        void onSeatViewClicked(PartySeat seatData, int seatIndex);
    }
}
