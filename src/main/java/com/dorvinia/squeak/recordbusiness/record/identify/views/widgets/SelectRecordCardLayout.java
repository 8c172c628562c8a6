/*
 * Shows record templates as a stack of swipeable cards in a RecyclerView, beside a single card
 * that mirrors the current top template. setCardData must run before anything else: it copies the
 * list, installs the overlay layout manager, adapter and swipe callback, logs an exposure event,
 * and seeds the title, description and template id from the last element. Each swipe refreshes
 * those three from the new top template and logs exposure and change events with a position.
 * setNewRecord and setStartRecord switch between the stack and the single card, animating over 200
 * ms. setIdentifyAgain picks the analytics source value, so it must be called before setCardData
 * to affect the first exposure event.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.views.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.swipecard.CardConfig;
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.swipecard.CommonAdapter;
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.swipecard.OverLayCardLayoutManager;
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.swipecard.RenRenCallback;
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.swipecard.ViewHolder;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf.recordTemplate;

import java.util.ArrayList;

/**
 * The type Select record card layout.
 */
public class SelectRecordCardLayout extends RelativeLayout {

    private Context mContext;
    private RecyclerView mRvCard;
    /**
     * The caller's list itself. The same reference is handed to the adapter and the swipe
     * callback, so all three share one list.
     */
    private ArrayList<recordTemplate> mRecommends = new ArrayList<>();
    /**
     * Snapshot taken in setCardData. Swipe positions are looked up in it, so they do not depend on
     * what the swipe callback does with the shared list.
     */
    private ArrayList<recordTemplate> mOriginRecommends = new ArrayList<>();
    private RelativeLayout mRlRecordCard;
    private TextView mTvRecordTitle;
    private TextView mTvRecordDes;
    /**
     * Id of the template shown on the single card. It stays 0 until setCardData receives a
     * non-empty list.
     */
    private long mCurrentTemplateId;
    private CommonAdapter<recordTemplate> mAdapter;
    /**
     * Chooses the analytics source: "me_voice_analysis" when true, "soundcard" otherwise.
     */
    private boolean mIdentifyAgain;

    /**
     * Instantiates a new Select record card layout.
     *
     * @param context the context
     */
    public SelectRecordCardLayout(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Select record card layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SelectRecordCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Select record card layout.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public SelectRecordCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates with this view as the parent, so the children are attached directly and the
        // lookups below search this layout.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.select_record_card_layout, this);
        mRvCard = rootView.findViewById(R.id.rvCard);
        mRlRecordCard = rootView.findViewById(R.id.rlRecordCard);
        mTvRecordTitle = rootView.findViewById(R.id.tvRecordTitle);
        mTvRecordDes = rootView.findViewById(R.id.tvRecommendDes);
    }

    /**
     * Gets template id.
     *
     * @return the template id
     */
    public long getTemplateId() {
        // Returns 0 before any data is set, otherwise the id of the latest top card.
        return mCurrentTemplateId;
    }

    /**
     * Set card data.
     *
     * @param recommends the recommends
     */
    public void setCardData(ArrayList<recordTemplate> recommends) {
        // Stores the reference without copying it. Later changes by the caller are visible to the
        // adapter and the swipe callback.
        mRecommends = recommends;
        mOriginRecommends.clear();
        mOriginRecommends.addAll(mRecommends);
        if (mRecommends != null && !mRecommends.isEmpty()) {
            LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/identify/views/widgets/SelectRecordCardLayout");
            LogzTagUtils.i("声鉴卡 拿到第一个数据打点");
            // The first exposure always reports element 0's id with position "0". The scene
            // parameter is always empty.
            ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_TEMPLATE_EXPOSURE", "source", mIdentifyAgain ? "me_voice_analysis" : "soundcard", "scene", "", "templateNumber", mRecommends.get(0).getTemplateId(), "position", "0");
        } else {
            LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/identify/views/widgets/SelectRecordCardLayout");
            LogzTagUtils.i("声鉴卡 拿不到数据不打点");
        }
        mRvCard.setLayoutManager(new OverLayCardLayoutManager());
        mAdapter = new CommonAdapter<recordTemplate>(getContext(), mRecommends, R.layout.item_swipe_card) {
            @Override
            public void convert(ViewHolder holder, recordTemplate recordTemplate) {
                holder.setText(R.id.tvRecommendTitle, recordTemplate.getTopic());
                holder.setText(R.id.tvRecommendDes, recordTemplate.getContent());
            }
        };
        mRvCard.setAdapter(mAdapter);
        CardConfig.initConfig(getContext());
        // The callback receives the same RecyclerView, adapter and list. Each call to setCardData
        // attaches a new ItemTouchHelper to the same RecyclerView.
        RenRenCallback renRenCallback = new RenRenCallback(mRvCard, mAdapter, mRecommends);
        ItemTouchHelper helper = new ItemTouchHelper(renRenCallback);
        helper.attachToRecyclerView(mRvCard);
        renRenCallback.setOnSwipedListener(new RenRenCallback.OnSwipedListener() {
            @Override
            public void onSwiped(recordTemplate topTemplate, recordTemplate swipedTemplate) {
                LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/identify/views/widgets/SelectRecordCardLayout$2");
                LogzTagUtils.i("声鉴卡：onSwiped");
                // Positions count from the end of the snapshot. With 5 templates, swiping index 4
                // gives position 5-1-4=0, and swiping index 0 gives 4. A template not found yields
                // indexOf -1, so the position becomes 5.
                int originIndex = mOriginRecommends.indexOf(swipedTemplate);
                int index = mOriginRecommends.size() - 1 - originIndex;
                String source = mIdentifyAgain ? "me_voice_analysis" : "soundcard";
                // Both events use the new top template's id but the swiped card's position.
                ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_TEMPLATE_EXPOSURE", "source", source, "scene", "", "templateNumber", topTemplate.getTemplateId(), "position", index);
                ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_CHANGE_SENTENCE_CLICK", "source", source, "scene", "", "templateNumber", topTemplate.getTemplateId(), "position", index);
                // Null checks guard the text views here, although the initial seeding below uses
                // them unchecked.
                if (mTvRecordTitle != null) {
                    mTvRecordTitle.setText(topTemplate.getTopic());
                }
                if (mTvRecordDes != null) {
                    mTvRecordDes.setText(topTemplate.getContent());
                }
                mCurrentTemplateId = topTemplate.getTemplateId();
            }
        });
        // The last element is treated as the top card, matching the end-based position numbering.
        // For example, three templates show index 2 first. An empty list leaves the texts and id
        // unchanged.
        if (mRecommends.size() > 0) {
            mTvRecordTitle.setText(mRecommends.get(mRecommends.size() - 1).getTopic());
            mTvRecordDes.setText(mRecommends.get(mRecommends.size() - 1).getContent());
            mCurrentTemplateId = mRecommends.get(mRecommends.size() - 1).getTemplateId();
        }
    }

    /**
     * Sets identify again.
     *
     * @param identifyAgain the identify again
     */
    public void setIdentifyAgain(boolean identifyAgain) {
        mIdentifyAgain = identifyAgain;
    }

    /**
     * Sets new record.
     */
    public synchronized void setNewRecord() {
        // Switches straight to the swipe stack without animation. Alpha is set to 0 so the single
        // card starts transparent the next time it is shown.
        mRlRecordCard.setAlpha(0);
        mRlRecordCard.setVisibility(GONE);
        mRvCard.setVisibility(VISIBLE);
    }

    /**
     * Sets start record.
     *
     * @param backtoSelectPage the backto select page
     * @param completeProgress the complete progress
     */
    public synchronized void setStartRecord(boolean backtoSelectPage, boolean completeProgress) {

        // A fresh set is built per call. Each branch plays one translation and one alpha animator
        // together, both 200 ms.
        AnimatorSet animatorSet = new AnimatorSet();

        // Going back to the select page shows the single card over the hidden stack. The card
        // slides up by card_item_translation while fading in from 0 to 1.
        if (backtoSelectPage) {
            mRlRecordCard.setVisibility(VISIBLE);
            mRlRecordCard.setBackgroundResource(R.drawable.shape_card_item_bg_complete);
            mRvCard.setVisibility(GONE);
            ObjectAnimator translationIn = ObjectAnimator.ofFloat(mRlRecordCard, "translationY",
                    0,
                    -getResources().getDimension(R.dimen.card_item_translation)).setDuration(200);
            ObjectAnimator alphaIn = ObjectAnimator.ofFloat(mRlRecordCard, "alpha", 0, 1).setDuration(200);
            translationIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                }
            });
            animatorSet.playTogether(translationIn, alphaIn);
            animatorSet.start();
        } else {
            // Reverses the raise: the card slides from the negative offset back to 0.
            ObjectAnimator translationOut = ObjectAnimator.ofFloat(mRlRecordCard, "translationY",
                    -getResources().getDimension(R.dimen.card_item_translation),
                    0).setDuration(200);
            ObjectAnimator alphaOut;
            // When progress is complete, alpha animates from 1 to 1, so the card stays visible.
            // Otherwise it fades from 1 to 0. Both branches use the same background.
            if (completeProgress) {
                mRlRecordCard.setBackgroundResource(R.drawable.shape_card_item_bg_complete);
                alphaOut = ObjectAnimator.ofFloat(mRlRecordCard,
                        "alpha", 1, 1).setDuration(200);
            } else {
                mRlRecordCard.setBackgroundResource(R.drawable.shape_card_item_bg_complete);
                alphaOut = ObjectAnimator.ofFloat(mRlRecordCard,
                        "alpha", 1, 0).setDuration(200);
            }
            translationOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs when the translation ends, which has the same duration as the fade.
                    // Only a faded-out card is removed and the stack restored; a completed card
                    // remains visible at offset 0.
                    if (!completeProgress) {
                        mRlRecordCard.setVisibility(GONE);
                        mRvCard.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.playTogether(translationOut, alphaOut);
            animatorSet.start();
        }
    }
}
