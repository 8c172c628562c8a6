/*
 * Creates one of four full-screen tutorial overlays, chosen by an int type code, and attaches it
 * to a parent layout, placing its highlight from a target rectangle the caller passes in. Each
 * overlay is cached in a field and built at most once per delegate; only the record overlay
 * updates its highlight and redraws on later calls. Close listeners remove the overlay from the
 * parent, and all except the click-love one log an analytics click event. Closing the pair overlay
 * also posts an event carrying the click-love type code on the default EventBus.
 */
package com.dorvinia.squeak.common.base.views.tutorial;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.event.PairFragmentTutorialEvent;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;

import org.greenrobot.eventbus.EventBus;

public class TutorialDelegate {
    /**
     * Type codes that showTutorial accepts; any other value is ignored.
     */
    public static final int NEW_RECORD_TUTORIAL = 1;
    public static final int NEW_CHAT_TUTORIAL = 2;
    public static final int NEW_PAIR_TUTORIAL = 3;
    public static final int NEW_CLICK_LOVE_TUTORIAL = 4;

    /**
     * Source of the window metrics, and the context every overlay is built with.
     */
    private BaseActivity mContext;
    private RelativeLayout mParentView;
    /**
     * Read only to check the current page before the pair tutorial is shown.
     */
    private ViewPager2 mViewPager;

    /**
     * These stay null until their overlay is first shown. They are never cleared after removal, so
     * the chat, pair and click-love overlays appear at most once per delegate.
     */
    private TutorialRecordView mTutorialRecordView;
    private TutorialChatView mTutorialChatView;
    private TutorialPairViewV2 mTutorialPairView;
    private TutorialClickLoveView mTutorialClickLoveView;


    public TutorialDelegate(BaseActivity context, RelativeLayout parentView, ViewPager2 viewPager) {
        this.mContext = context;
        this.mParentView = parentView;
        this.mViewPager = viewPager;
    }

    /**
     * Only the vertical extent of chatRect is used. The hole spans the right-most 100 dp of the
     * display width: on a 1080 px display where 100 dp is 300 px, it runs from x = 780 to 1080.
     */
    private void showChatTutorial(Rect chatRect) {
        if (mTutorialChatView == null) {
            DisplayMetrics dm = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int parentViewWidth = dm.widthPixels;
            mTutorialChatView = new TutorialChatView(mContext, null);
            RectF holeRect = new RectF(parentViewWidth - ViewUtils.dipToPx(100), chatRect.top, parentViewWidth, chatRect.bottom);
            mTutorialChatView.setHoleRect(holeRect);
            mTutorialChatView.setClickable(true);
            // Filling the parent makes the overlay cover everything the parent contains.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mParentView.addView(mTutorialChatView, lp);
            mTutorialChatView.setCloseListener(new TutorialChatView.ICloseListener() {
                @Override
                public void close() {
                    if (mParentView != null && mTutorialChatView != null) {
                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_BEGINNERGUIDE_CLICK");
                        mParentView.removeView(mTutorialChatView);
                    }
                }
            });
        }
    }

    /**
     * The rectangle is passed through unchanged, because the overlay centres its own fixed-size
     * spotlight on it.
     */
    private void showClickLoveTutorial(Rect tutorialClickLoveRect) {
        if (mTutorialClickLoveView == null) {
            DisplayMetrics dm = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            mTutorialClickLoveView = new TutorialClickLoveView(mContext, null);
            RectF holeRect = new RectF(tutorialClickLoveRect.left, tutorialClickLoveRect.top, tutorialClickLoveRect.right, tutorialClickLoveRect.bottom);
            mTutorialClickLoveView.setHoleRect(holeRect);
            mTutorialClickLoveView.setClickable(true);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mParentView.addView(mTutorialClickLoveView, lp);
            mTutorialClickLoveView.setCloseListener(() -> {
                if (mParentView != null && mTutorialClickLoveView != null) {
                    mParentView.removeView(mTutorialClickLoveView);
                }
            });
        }
    }

    /**
     * The metrics are read before the null check because both branches need the width. The hole
     * runs from 148 dp to 6 dp in from the right edge and extends 12 dp above and below the record
     * icon.
     */
    private void showNewRecordTutorial(Rect recordIconRect) {
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int parentViewWidth = dm.widthPixels;
        if (mTutorialRecordView == null) {
            mTutorialRecordView = new TutorialRecordView(mContext, null);
            RectF holeRect = new RectF(parentViewWidth - ViewUtils.dipToPx(148), recordIconRect.top - ViewUtils.dipToPx(12), parentViewWidth - ViewUtils.dipToPx(6), recordIconRect.bottom + ViewUtils.dipToPx(12));
            mTutorialRecordView.setHoleRect(holeRect);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mParentView.addView(mTutorialRecordView, lp);
            mTutorialRecordView.setClickable(true);
            mTutorialRecordView.setCloseListener(new TutorialRecordView.ICloseListener() {
                @Override
                public void close() {
                    if (mParentView != null && mTutorialRecordView != null) {
                        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_USERCENTER_BEGINNERGUIDE_CLICK");
                        mParentView.removeView(mTutorialRecordView);
                    }
                }
            });
        } else {
            // On a repeat call the existing overlay is not rebuilt or re-added: it gets the new
            // hole and is redrawn.
            RectF holeRect = new RectF(parentViewWidth - ViewUtils.dipToPx(148), recordIconRect.top - ViewUtils.dipToPx(12), parentViewWidth - ViewUtils.dipToPx(6), recordIconRect.bottom + ViewUtils.dipToPx(12));
            mTutorialRecordView.setHoleRect(holeRect);
            mTutorialRecordView.invalidate();
        }
    }

    private void showPairTutorial(Rect centerRect) {
        if (mTutorialPairView == null) {
            DisplayMetrics dm = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int parentViewWidth = dm.widthPixels;
            mTutorialPairView = new TutorialPairViewV2(mContext, null);
            // Horizontal edges are taken modulo the display width, which brings x back within one
            // screen width. For example, a left edge of 1200 on a 1080 px display becomes 120.
            RectF holeRect = new RectF(centerRect.left%parentViewWidth, centerRect.top, centerRect.right%parentViewWidth, centerRect.bottom);
            mTutorialPairView.setHoleRect(holeRect);
            mTutorialPairView.setClickable(true);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mParentView.addView(mTutorialPairView, lp);
            mTutorialPairView.setCloseListener(() -> {
                if (mParentView != null && mTutorialPairView != null) {
                    ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_BEGINNERGUIDE_CLICK");
                    mParentView.removeView(mTutorialPairView);
                    // Posted only after the pair overlay has been removed.
                    EventBus.getDefault().post(new PairFragmentTutorialEvent(TutorialDelegate.NEW_CLICK_LOVE_TUTORIAL));
                }
            });
        }
    }

    /**
     * Only the record overlay is checked. If it is visible, it is hidden (not removed from the
     * parent) and the method returns true; in every other case it returns false.
     */
    public boolean dismissTutorialView() {
        if (mTutorialRecordView != null && mTutorialRecordView.getVisibility() == View.VISIBLE) {
            mTutorialRecordView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Exposure events are logged before the show call, even when the overlay already exists and
     * nothing new appears.
     */
    public void showTutorial(Rect targetRect, int tutorialType) {
        switch (tutorialType) {
            case NEW_RECORD_TUTORIAL:
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_USERCENTER_BEGINNERGUIDE_EXPOSURE");
                showNewRecordTutorial(targetRect);
                break;
            case NEW_CHAT_TUTORIAL:
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_BEGINNERGUIDE_EXPOSURE");
                showChatTutorial(targetRect);
                break;
            case NEW_PAIR_TUTORIAL:
                // The pair tutorial runs only while the pager is at index 1. On any other page it
                // logs an error with the current index and shows nothing.
                if (mViewPager.getCurrentItem() != 1) {
                    String msg = "the tab index is :" + mViewPager.getCurrentItem() + " while showing NEW_PAIR_TUTORIAL";
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/views/tutorial/TutorialDelegate");
                    LogzTagUtils.e(msg);
                    break;
                }
                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_BEGINNERGUIDE_EXPOSURE");
                showPairTutorial(targetRect);
                break;
            case NEW_CLICK_LOVE_TUTORIAL:
                // This type logs no exposure event.
                showClickLoveTutorial(targetRect);
                break;
            default:
                break;
        }
    }
}
