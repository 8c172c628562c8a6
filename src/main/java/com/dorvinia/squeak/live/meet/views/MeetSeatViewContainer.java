/*
 * Hosts ten MeetSeatView seats from one layout and routes seat data, speaking updates and
 * add-friend requests to them by seat number, 1 to 10. onSeats gives each PartySeat to the view
 * that matches its getSeat() value, and the speaking overloads look up a view the same way.
 * Numbers with no view are dropped without error. Taps on a seat go to an optional listener along
 * with that seat's stored data and position. A static helper maps a seat number to its layout id
 * and top margin.
 */
package com.dorvinia.squeak.live.meet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.bean.ShowSeatPositionBean;
import com.dorvinia.squeak.live.myroom.views.SeatViewContainer;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;

import java.util.List;

public class MeetSeatViewContainer extends ConstraintLayout implements View.OnClickListener {
    private MeetSeatView mSeatView1;
    private MeetSeatView mSeatView2;
    private MeetSeatView mSeatView3;
    private MeetSeatView mSeatView4;
    private MeetSeatView mSeatView5;
    private MeetSeatView mSeatView6;
    private MeetSeatView mSeatView7;
    private MeetSeatView mSeatView8;
    private MeetSeatView mSeatView9;
    private MeetSeatView mSeatView10;
    /**
     * Optional. When it is null, taps are only tracked.
     */
    private SeatViewContainer.OnSeatViewContainerClickListener mOnSeatViewContainerClickListener;

    public MeetSeatViewContainer(Context context) {
        this(context,null);
    }

    public MeetSeatViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetSeatViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout must be inflated before initView looks up the seat ids.
        inflate(context, getLayoutId(), this);
        initView();
    }

    public int getLayoutId() {
        return R.layout.view_meet_seat_container;
    }

    private void initView() {
        mSeatView1 = initSeatView(R.id.seat1);
        mSeatView2 = initSeatView(R.id.seat2);
        mSeatView3 = initSeatView(R.id.seat3);
        mSeatView4 = initSeatView(R.id.seat4);
        mSeatView5 = initSeatView(R.id.seat5);
        mSeatView6 = initSeatView(R.id.seat6);
        mSeatView7 = initSeatView(R.id.seat7);
        mSeatView8 = initSeatView(R.id.seat8);
        mSeatView9 = initSeatView(R.id.seat9);
        mSeatView10 = initSeatView(R.id.seat10);
    }

    private MeetSeatView initSeatView(int resId) {
        // Null when the layout lacks the id. Every lookup of that seat number then finds nothing,
        // and the update is skipped.
        MeetSeatView seatView = findViewById(resId);
        if (seatView != null) {
            seatView.setOnClickListener(this);
        }
        return seatView;
    }

    /**
     * partySeats must not be null. Each entry is routed independently, so when two entries share a
     * seat number, the later one is shown.
     */
    public void onSeats(List<PartySeat> partySeats, boolean isStartAnim) {
        for (PartySeat partySeat : partySeats) {
            fixPartySeat(partySeat, isStartAnim);
        }
    }

    //判断当前是否在说话状态
    public void onSpeaking(int seatNo, boolean speaking) {
        MeetSeatView view = getViewBySeatNo(seatNo);
        if (view != null) {
            view.renderSeatSpeaking(speaking);
        }
    }

    /**
     * The volume is turned into a wave size by MeetSeatView.renderSeatSpeaking(int).
     */
    public void onSpeaking(int seatNo, int volume) {
        MeetSeatView view = getViewBySeatNo(seatNo);
        if (view != null) {
            view.renderSeatSpeaking(volume);
        }
    }

    private MeetSeatView getViewBySeatNo(int seatNo) {
        // Maps seat numbers 1 to 10 to fields; any other number returns null, and callers skip it.
        switch (seatNo) {
            case 1:
                return mSeatView1;
            case 2:
                return mSeatView2;
            case 3:
                return mSeatView3;
            case 4:
                return mSeatView4;
            case 5:
                return mSeatView5;
            case 6:
                return mSeatView6;
            case 7:
                return mSeatView7;
            case 8:
                return mSeatView8;
            case 9:
                return mSeatView9;
            case 10:
                return mSeatView10;
        }
        return null;
    }

    /**
     * Builds position info for a seat number, with no instance needed.
     */
    public static ShowSeatPositionBean getShowSeatPositionBean(int seatNo) {
        ShowSeatPositionBean showSeatPositionBean = new ShowSeatPositionBean();
        // Every seat gets the same 72 dp top margin.
        int topMargin = ViewUtils.dipToPx(72);
        switch (seatNo) {
            case 1:
                showSeatPositionBean.setSeatNo(1);
                showSeatPositionBean.setViewId(R.id.seat1);
                showSeatPositionBean.setTopMargin(topMargin);
                break;
            case 2:
                showSeatPositionBean.setSeatNo(2);
                showSeatPositionBean.setViewId(R.id.seat2);
                showSeatPositionBean.setTopMargin(topMargin);
                break;
            case 3:
                showSeatPositionBean.setSeatNo(3);
                showSeatPositionBean.setViewId(R.id.seat3);
                showSeatPositionBean.setTopMargin(topMargin);
                break;
            case 4:
                showSeatPositionBean.setSeatNo(4);
                showSeatPositionBean.setViewId(R.id.seat4);
                showSeatPositionBean.setTopMargin(topMargin);
                break;
            case 5:
                showSeatPositionBean.setSeatNo(5);
                showSeatPositionBean.setViewId(R.id.seat5);
                showSeatPositionBean.setTopMargin(topMargin);
                break;
            case 6:
                showSeatPositionBean.setSeatNo(6);
                showSeatPositionBean.setViewId(R.id.seat6);
                showSeatPositionBean.setTopMargin(topMargin);
                break;
            case 7:
                showSeatPositionBean.setSeatNo(7);
                showSeatPositionBean.setViewId(R.id.seat7);
                showSeatPositionBean.setTopMargin(topMargin);
                break;
            case 8:
                showSeatPositionBean.setSeatNo(8);
                showSeatPositionBean.setViewId(R.id.seat8);
                showSeatPositionBean.setTopMargin(topMargin);
                break;
            case 9:
                showSeatPositionBean.setSeatNo(9);
                showSeatPositionBean.setViewId(R.id.seat9);
                showSeatPositionBean.setTopMargin(topMargin);
                break;
            case 10:
                showSeatPositionBean.setSeatNo(10);
                showSeatPositionBean.setViewId(R.id.seat10);
                showSeatPositionBean.setTopMargin(topMargin);
                break;
        }
        // For a number outside 1 to 10, the bean comes back with no seat, id or margin set.
        return showSeatPositionBean;
    }

    public void setPartyRoomMode(int liveRoomType) {
        // Shown only for room types 1 and 2; any other type hides all seats.
        if (liveRoomType == 1 || liveRoomType == 2) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void fixPartySeat(PartySeat partySeat, boolean isStartAnim) {
        MeetSeatView view = getViewBySeatNo(partySeat.getSeat());
        if (view != null) {
            // The seat number doubles as the position, which onClick later reports back.
            view.setData(partySeat.getSeat(),partySeat,isStartAnim);
        }
    }

    public void setOnSeatViewContainerClickListener(SeatViewContainer.OnSeatViewContainerClickListener onSeatViewContainerClickListener) {
        mOnSeatViewContainerClickListener = onSeatViewContainerClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (mOnSeatViewContainerClickListener != null) {
            // The cast holds because initSeatView attaches this listener only to seat views. A
            // seat that has not received full data yet reports null data and position 0.
            MeetSeatView meetSeatView = (MeetSeatView) view;
            mOnSeatViewContainerClickListener.onSeatViewClicked(meetSeatView.getSeatData(),meetSeatView.getPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void handleAddFriend(int userId) {
        // The argument is looked up as a seat number, so only values 1 to 10 reach a view; any
        // other value does nothing.
        final MeetSeatView view = getViewBySeatNo(userId);
        if (view != null) {
            view.handleAddFriend();
        }
    }
}
