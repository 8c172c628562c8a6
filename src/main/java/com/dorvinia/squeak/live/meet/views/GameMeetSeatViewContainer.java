/*
 * Shows up to ten game meeting seats inside a horizontal scroll strip and passes each seat's data,
 * speaking state and add-friend action to the matching seat view. Construction inflates the layout
 * and binds seat views 1 to 10 by id. Every public call then maps a seat number to its view
 * through getViewBySeatNo and quietly skips numbers it cannot map. onSeats fills each seat and,
 * the first time the signed-in user is seen on seat 7 or higher, scrolls the strip to its right
 * end. Clicks on any seat view go to the registered container listener with that seat's data and
 * position.
 */
package com.dorvinia.squeak.live.meet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.bean.ShowSeatPositionBean;
import com.dorvinia.squeak.live.myroom.views.SeatViewContainer;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;

import java.util.List;

public class GameMeetSeatViewContainer extends ConstraintLayout implements View.OnClickListener {
    /**
     * Receives seat clicks from onClick; while it is null, clicks are only tracked.
     */
    private SeatViewContainer.OnSeatViewContainerClickListener mOnSeatViewContainerClickListener;

    private HorizontalScrollView mScrollView;
    private GameMeetSeatView mSeatView1;
    private GameMeetSeatView mSeatView2;
    private GameMeetSeatView mSeatView3;
    private GameMeetSeatView mSeatView4;
    private GameMeetSeatView mSeatView5;
    private GameMeetSeatView mSeatView6;
    private GameMeetSeatView mSeatView7;
    private GameMeetSeatView mSeatView8;
    private GameMeetSeatView mSeatView9;
    private GameMeetSeatView mSeatView10;

    /**
     * Becomes true after the first auto-scroll to the right end, so later seat updates never
     * scroll again; nothing in this class sets it back to false.
     */
    private boolean mIsScroller = false;

    public GameMeetSeatViewContainer(Context context) {
        this(context, null);
    }

    public void setOnSeatViewContainerClickListener(SeatViewContainer.OnSeatViewContainerClickListener onSeatViewContainerClickListener) {
        this.mOnSeatViewContainerClickListener = onSeatViewContainerClickListener;
    }

    public GameMeetSeatViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameMeetSeatViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run after super so the layout is inflated into this container before initView looks
        // up the seat views by id.
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout must contain ids seat1 to seat10 and horizontalScrollView, or the matching
        // fields stay null.
        inflate(context, getLayoutId(), this);
        initView();
    }

    public void onSpeaking(int seatId, boolean isSpeaking) {
        GameMeetSeatView seatView = getViewBySeatNo(seatId);
        if (seatView != null) {
            seatView.renderSeatSpeaking(isSpeaking);
        }
    }

    /**
     * Same lookup as the boolean overload, but hands the int form to the seat view's int overload
     * of renderSeatSpeaking.
     */
    public void onSpeaking(int seatId, int isSpeaking) {
        GameMeetSeatView seatView = getViewBySeatNo(seatId);
        if (seatView != null) {
            seatView.renderSeatSpeaking(isSpeaking);
        }
    }

    public void handleAddFriend(int seatId) {
        GameMeetSeatView seatView = getViewBySeatNo(seatId);
        if (seatView != null) {
            seatView.handleAddFriend();
        }
    }

    /**
     * Registers this container as the click handler for the seat view. If the layout has no view
     * with that id, it returns null, and getViewBySeatNo then makes every call for that seat a
     * no-op.
     */
    private GameMeetSeatView initSeatView(int viewId) {
        GameMeetSeatView gameMeetSeatView = findViewById(viewId);
        if (gameMeetSeatView != null) {
            gameMeetSeatView.setOnClickListener(this);
        }
        return gameMeetSeatView;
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
        //滚动
        mScrollView = findViewById(R.id.horizontalScrollView);
    }

    /**
     * Maps seat numbers 1 to 10 to their bound views. Seat 0, negative numbers and anything above
     * 10 fall into the shared null case, so callers must check for null.
     */
    private GameMeetSeatView getViewBySeatNo(int seatNo) {
        GameMeetSeatView containerView;
        switch (seatNo) {
            default:
            case 0:
                return null;
            case 1:
                containerView = mSeatView1;
                break;
            case 2:
                containerView = mSeatView2;
                break;
            case 3:
                containerView = mSeatView3;
                break;
            case 4:
                containerView = mSeatView4;
                break;
            case 5:
                containerView = mSeatView5;
                break;
            case 6:
                containerView = mSeatView6;
                break;
            case 7:
                containerView = mSeatView7;
                break;
            case 8:
                containerView = mSeatView8;
                break;
            case 9:
                containerView = mSeatView9;
                break;
            case 10:
                containerView = mSeatView10;
                break;
        }

        return containerView;
    }

    /**
     * Public so the layout can be swapped, but it is called from the constructor, and the chosen
     * layout must keep the same view ids.
     */
    public int getLayoutId() {
        return R.layout.game_view_meet_seat_container;
    }

    /**
     * Builds the position for a seat number: seat number, view id and a top margin of 72 dip
     * converted to pixels, the same for every seat. For seat 0 or any number outside 1 to 10, it
     * returns a bean on which no setter was called.
     */
    public static ShowSeatPositionBean getShowSeatPositionBean(int seatNo) {
        ShowSeatPositionBean showSeatPositionBean = new ShowSeatPositionBean();
        switch (seatNo) {
            case 0:
                break;
            case 1:
                showSeatPositionBean.setSeatNo(1);
                showSeatPositionBean.setViewId(R.id.seat1);
                showSeatPositionBean.setTopMargin(ViewUtils.dipToPx(72));
                break;
            case 2:
                showSeatPositionBean.setSeatNo(2);
                showSeatPositionBean.setViewId(R.id.seat2);
                showSeatPositionBean.setTopMargin(ViewUtils.dipToPx(72));
                break;
            case 3:
                showSeatPositionBean.setSeatNo(3);
                showSeatPositionBean.setViewId(R.id.seat3);
                showSeatPositionBean.setTopMargin(ViewUtils.dipToPx(72));
                break;
            case 4:
                showSeatPositionBean.setSeatNo(4);
                showSeatPositionBean.setViewId(R.id.seat4);
                showSeatPositionBean.setTopMargin(ViewUtils.dipToPx(72));
                break;
            case 5:
                showSeatPositionBean.setSeatNo(5);
                showSeatPositionBean.setViewId(R.id.seat5);
                showSeatPositionBean.setTopMargin(ViewUtils.dipToPx(72));
                break;
            case 6:
                showSeatPositionBean.setSeatNo(6);
                showSeatPositionBean.setViewId(R.id.seat6);
                showSeatPositionBean.setTopMargin(ViewUtils.dipToPx(72));
                break;
            case 7:
                showSeatPositionBean.setSeatNo(7);
                showSeatPositionBean.setViewId(R.id.seat7);
                showSeatPositionBean.setTopMargin(ViewUtils.dipToPx(72));
                break;
            case 8:
                showSeatPositionBean.setSeatNo(8);
                showSeatPositionBean.setViewId(R.id.seat8);
                showSeatPositionBean.setTopMargin(ViewUtils.dipToPx(72));
                break;
            case 9:
                showSeatPositionBean.setSeatNo(9);
                showSeatPositionBean.setViewId(R.id.seat9);
                showSeatPositionBean.setTopMargin(ViewUtils.dipToPx(72));
                break;
            case 10:
                showSeatPositionBean.setSeatNo(10);
                showSeatPositionBean.setViewId(R.id.seat10);
                showSeatPositionBean.setTopMargin(ViewUtils.dipToPx(72));
                break;
            default:
                break;
        }

        return showSeatPositionBean;
    }

    /**
     * Seats are applied in list order, so the auto-scroll in fixPartySeat happens at the first
     * matching seat in the list.
     */
    public void onSeats(List<PartySeat> seats, boolean isSelfInSeat) {
        for (PartySeat partySeat : seats) {
            fixPartySeat(partySeat, isSelfInSeat);
        }
    }

    /**
     * Seat numbers with no view are dropped before any scroll check. Scrolling applies only to
     * seats 7 and higher that have a user id above zero. For example, with the flag still false,
     * seat 8 holding the session user's id scrolls fully right and sets the flag, and a later seat
     * 9 only logs. Seat 8 holding another user's id logs but does not scroll and leaves the flag
     * false.
     */
    private void fixPartySeat(PartySeat dbPartySeat, boolean isSelfInSeat) {
        GameMeetSeatView seatView = getViewBySeatNo(dbPartySeat.getSeat());
        if (seatView == null) {
            return;
        }
        if (dbPartySeat.getSeat() >= 7 && dbPartySeat.getUserId() > 0) {
            if (!mIsScroller) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/views/GameMeetSeatViewContainer");
                LogzTagUtils.d("xiaoshu" + "当前的坐席位置是:" + dbPartySeat.getSeat() + " 需要滚动");
                //滚动
                long mSession = ZySessionDbHelper.getSession().getSessionUid();
                if (dbPartySeat.getUserId() == mSession) {
                    mScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    mIsScroller = true;
                }
            } else {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/views/GameMeetSeatViewContainer");
                LogzTagUtils.d("xiaoshu" + "已经滚动过了");
            }
        }
        // Runs whether or not a scroll happened, so every mapped seat gets its data.
        seatView.setData(dbPartySeat.getSeat(), dbPartySeat, isSelfInSeat);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (mOnSeatViewContainerClickListener != null) {
            // The cast holds only because initSeatView attaches this listener to seat views alone;
            // attaching it to any other view type would throw here.
            GameMeetSeatView seatView = (GameMeetSeatView) v;
            mOnSeatViewContainerClickListener.onSeatViewClicked(seatView.getSeatData(), seatView.getPosition());
        }
        // Called even when no listener is set, so every click is still tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
