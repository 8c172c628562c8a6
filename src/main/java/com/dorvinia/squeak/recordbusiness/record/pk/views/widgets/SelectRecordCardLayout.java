/*
 * Shows two alternative views for choosing what to record: a swipeable stack of template cards and
 * a single record card that mirrors the chosen template's topic and content. setCardData fills the
 * stack and wires the swipe handling, and it picks the last list item as the first choice; each
 * swipe afterwards replaces the shown text and the id returned by getTemplateId. setStartRecord
 * animates the record card in over the stack, or back out, and setNewRecord returns to the stack
 * at once. Views are looked up in the constructor, so every method here relies on that inflation
 * having happened first.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.views.widgets;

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

import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.swipecard.CardConfig;
import com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.swipecard.CommonAdapter;
import com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.swipecard.OverLayCardLayoutManager;
import com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.swipecard.RenRenCallback;
import com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.swipecard.ViewHolder;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf.TempAnalysisTypeTemplate;

import java.util.ArrayList;

/**
 * pk录制，选择录制内容卡片
 */
public class SelectRecordCardLayout extends RelativeLayout {

  private RecyclerView mRvCard;
  private CommonAdapter<TempAnalysisTypeTemplate> mAdapter;
  private Context mContext;
  /**
   * setCardData replaces this with the caller's list, and that same list is handed to both the
   * adapter and the swipe callback, so all three share one list.
   */
  private ArrayList<TempAnalysisTypeTemplate> mRecommends = new ArrayList<>();


  private RelativeLayout mRlRecordCard;
  private TextView mTvRecordTitle;
  private TextView mTvRecordDes;
  /**
   * Stays 0 until setCardData gets a non-empty list or a card is swiped.
   */
  private long mCurrentTemplateId;

  public SelectRecordCardLayout(Context context) {
    this(context, null);
  }

  public SelectRecordCardLayout(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public SelectRecordCardLayout(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    this.mContext = context;
    initView();
  }

  private void initView() {
    View view = LayoutInflater.from(mContext).inflate(R.layout.select_pk_record_card_layout, this);
    mRvCard = view.findViewById(R.id.rvCard);
    mRlRecordCard = view.findViewById(R.id.rlRecordCard);
    mTvRecordTitle = view.findViewById(R.id.tvRecordTitle);
    mTvRecordDes = view.findViewById(R.id.tvRecommendDes);
  }

  /**
   * Returns the id last stored by setCardData or the swipe listener, or 0 if neither has stored
   * one.
   */
  public long getTemplateId(){
    return mCurrentTemplateId;
  }

  /**
   * 选择录制内容卡片数据
   */
  public void setCardData(ArrayList<TempAnalysisTypeTemplate> recommends) {
    // Each call installs a new layout manager, adapter and touch helper on the same RecyclerView.
    this.mRecommends = recommends;
    mRvCard.setLayoutManager(new OverLayCardLayoutManager());
    mRvCard.setAdapter(mAdapter = new CommonAdapter<TempAnalysisTypeTemplate>(getContext(), this.mRecommends,
        R.layout.item_pk_swipe_card) {
      @Override
      public void convert(ViewHolder holder, TempAnalysisTypeTemplate o) {
        // Each card shows only the template's topic and content; the template id is not bound to
        // the item view.
        holder.setText(R.id.tvRecommendTitle, o.getTopic());
        holder.setText(R.id.tvRecommendDes, o.getContent());
      }
    });

    CardConfig.initConfig(getContext());

    // The callback gets the same list the adapter shows, so it can act on that data and report
    // which template was swiped.
    RenRenCallback callback = new RenRenCallback(mRvCard, mAdapter, this.mRecommends);
    ItemTouchHelper helper = new ItemTouchHelper(callback);
    helper.attachToRecyclerView(mRvCard);

    // On every swipe, the swiped template becomes the current choice: its text goes into the
    // record card and its id into mCurrentTemplateId.
    callback.setOnSwipedListener(new RenRenCallback.OnSwipedListener() {
      @Override
      public void onSwiped(TempAnalysisTypeTemplate tempAnalysisTypeTemplate) {
        if (mTvRecordTitle != null) {
          mTvRecordTitle.setText(tempAnalysisTypeTemplate.getTopic());
        }
        if (mTvRecordDes != null) {
          mTvRecordDes.setText(tempAnalysisTypeTemplate.getContent());
        }
        mCurrentTemplateId = tempAnalysisTypeTemplate.getTemplateId();
      }
    });

    // An empty list leaves the record card's text and the stored id unchanged. For a list of three
    // templates, the one at index 2 becomes the initial choice.
    if (this.mRecommends.size() > 0) {
      mTvRecordTitle.setText(mRecommends.get(mRecommends.size() - 1).getTopic());
      mTvRecordDes.setText(mRecommends.get(mRecommends.size() - 1).getContent());
      mCurrentTemplateId = mRecommends.get(mRecommends.size() - 1).getTemplateId();
    }
  }

  /**
   * 设置开始录制的视图,高亮
   * @param isHighLight true表示高亮
   * @param isSendTx true表示收起时保持卡片显示
   */
  public synchronized void setStartRecord(boolean isHighLight, boolean isSendTx){
    final boolean keepVisible = isSendTx;
    final boolean isShow = isHighLight;
    AnimatorSet set = new AnimatorSet();
    if(isShow){
      mRlRecordCard.setVisibility(VISIBLE);
      mRlRecordCard.setBackgroundResource(R.drawable.shape_pk_card_item_bg_complete);
      mRvCard.setVisibility(GONE);
      // translationY runs from 0 to minus the card_item_translation dimension, so the card moves
      // up by that many pixels while alpha runs from 0 to 1.
      ObjectAnimator transY = ObjectAnimator.ofFloat(mRlRecordCard, "translationY", 0.0F, -getResources().getDimension(R.dimen.card_item_translation)).setDuration(200);
      ObjectAnimator alpha = ObjectAnimator.ofFloat(mRlRecordCard, "alpha", 0.0F, 1.0F).setDuration(200);
      transY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

        }
      });
      set.playTogether(transY, alpha);
      set.start();
    }else{
      // The reverse path: the card moves from the raised offset back to 0.
      ObjectAnimator transY = ObjectAnimator.ofFloat(mRlRecordCard, "translationY", -getResources().getDimension(R.dimen.card_item_translation), 0.0f).setDuration(200);
      ObjectAnimator alpha;
      if (keepVisible) {
        mRlRecordCard.setBackgroundResource(R.drawable.shape_pk_card_item_bg_complete);
        // Animating alpha from 1 to 1 keeps the card opaque for the same 200 ms, so the two paths
        // differ only in this fade.
        alpha = ObjectAnimator.ofFloat(mRlRecordCard, "alpha", 1.0F, 1.0F).setDuration(200);
      } else {
        mRlRecordCard.setBackgroundResource(R.drawable.shape_pk_card_item_bg_complete);
        alpha = ObjectAnimator.ofFloat(mRlRecordCard, "alpha", 1.0F, 0.0F).setDuration(200);
      }
      transY.addListener(new Animator.AnimatorListener() {
        @Override public void onAnimationEnd(Animator arg0) {
          // The views are swapped only after the slide ends, so the fade-out stays visible before
          // the stack comes back.
          if (!keepVisible) {
            mRlRecordCard.setVisibility(GONE);
            mRvCard.setVisibility(VISIBLE);
          }
        }
        @Override public void onAnimationCancel(Animator arg0) {
        }

        @Override public void onAnimationRepeat(Animator arg0) {
        }

        @Override public void onAnimationStart(Animator arg0) {
        }
      });
      set.playTogether(transY, alpha);
      set.start();
    }
  }


  /**
   * 设置为新的一轮录制，底层右划卡片数据
   */
  public synchronized void setNewRecord(){
    // Hides the record card at once, with no animation, and shows the stack; translationY is left
    // as it was.
    mRlRecordCard.setAlpha(0.0F);
    mRlRecordCard.setVisibility(GONE);
    mRvCard.setVisibility(VISIBLE);
  }
}
