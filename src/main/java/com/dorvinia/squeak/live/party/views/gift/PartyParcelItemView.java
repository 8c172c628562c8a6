/*
 * Shows one parcel product as a fixed-height RecyclerView row. The row holds a name and an image,
 * and then, by product type, either a remaining-time label and a "used" badge (type 1) or a count
 * and coin price (type 2). setParcelProduct stores the product and links it back to this view. It
 * then hides every optional label through restView and renders only the ones that apply. The badge
 * animates only when a product was already bound, so the first bind shows its state without
 * motion. Clicks pass the bound product to the listener. setSelectEffect toggles the selected
 * background and, on selection, posts an EventBus event and springs the image scale.
 */
package com.dorvinia.squeak.live.party.views.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.event.PartyGiftParcelSelectedEvent;
import com.dorvinia.squeak.live.party.listener.OnPartyGiftParcelItemClickListener;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyParcelProduct;
import com.dorvinia.squeak.live.party.utils.PartyGiftItemSelectUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 包裹礼物item
 */
public class PartyParcelItemView extends RelativeLayout {
    private ImageView mGiftItemImg;
    private TextView  mGiftItemName, mGiftItemTime;
    private PartyParcelProduct mParcelProduct;
    private OnPartyGiftParcelItemClickListener mClickItemListener;
    /**
     * Set by setParcelProduct to true only when a product was bound before, as when a recycled row
     * is rebound; startUseAnim does nothing while this is false.
     */
    private boolean mIsAnim = false;
    private View mSelectedView;
    private View mLlTime;
    private IconFontTextView mTvConsumeNum;
    private TextView mTvPrice;
    private TextView mTvWearUsed;

    public PartyParcelItemView(Context context) {
        this(context, null);
    }

    public PartyParcelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartyParcelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //底部居中
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Width fills the parent and height is fixed at 100dp; the params are RecyclerView's type
        // because the view is used as a list row.
        setLayoutParams(
                new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(context, 100)));

        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Passes the currently bound product, which is still null if the row is clicked
                // before setParcelProduct has run.
                if (mClickItemListener != null) {
                    mClickItemListener.onClickItem(mParcelProduct);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initView();
    }

    /**
     * Formats a duration under one day as hours and minutes, otherwise as days and hours, with
     * unit words from string resources; leftover seconds are dropped. Example: 5400 gives 90
     * minutes, split into 1 hour 30 minutes; 90000 gives 25 hours, split into 1 day 1 hour.
     */
    private String getTime(long second) {
        if (second < 86400) {
            int min = (int) (second / 60);
            int hour = 0;
            // Hours are split off only from 60 minutes up; below that hour stays 0, so 59 seconds
            // shows 0 hours 0 minutes.
            if (min >= 60) {
                hour = min / 60;
                min = min % 60;
            }
            // In right-to-left layouts each unit word is placed before its number instead of after
            // it.
            if (!RTLUtil.isRTL()) {
                return hour + ResUtil.getString(R.string.party_gift_popup_parcel_hour) + min + ResUtil.getString(
                        R.string.party_gift_popup_parcel_minute);
            } else {
                return ResUtil.getString(R.string.party_gift_popup_parcel_hour) + hour + ResUtil.getString(
                        R.string.party_gift_popup_parcel_minute) + min;
            }

        } else {
            int day = 0;
            int hour = (int) (second / 3600);
            if (hour >= 24) {
                day = hour / 24;
                hour = hour % 24;
            }
            if (!RTLUtil.isRTL()) {
                return day + ResUtil.getString(R.string.party_gift_popup_parcel_day) + hour + ResUtil.getString(
                        R.string.party_gift_popup_parcel_hour);
            } else {
                return ResUtil.getString(R.string.party_gift_popup_parcel_day) + day + ResUtil.getString(
                        R.string.party_gift_popup_parcel_hour) + hour;
            }

        }
    }

    /**
     * Inflates the layout into this view and looks up the children. restView must run after the
     * lookups because it changes their visibility.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_party_parcel_item, this);
        mGiftItemImg = (ImageView) findViewById(R.id.gift_item_img);
        mGiftItemName = (TextView) findViewById(R.id.gift_item_name);
        mSelectedView = findViewById(R.id.gift_select_background);

        mLlTime = findViewById(R.id.ll_time);
        mGiftItemTime = (TextView) findViewById(R.id.gift_item_time);

        mTvConsumeNum = findViewById(R.id.tvConsumeNum);
        mTvWearUsed = findViewById(R.id.tvWearUse);
        mTvPrice = findViewById(R.id.tvPrice);
        restView();
    }

    /**
     * Fills the name, image and type-specific labels. It relies on restView having hidden all
     * optional labels first, since it only ever shows them.
     */
    private void renderItemView(PartyParcelProduct parcelProduct) {
        mGiftItemName.setText(parcelProduct.itemName);
        String imgUrl = parcelProduct.imgUrl;
        if (!TextUtils.isNullOrEmpty(imgUrl)) {
            // Clears the image before the async load, so a recycled row does not keep the previous
            // product's picture while the new one loads.
            mGiftItemImg.setImageBitmap(null);
            LZImageLoader.getInstance().displayImage(imgUrl, mGiftItemImg);
        } else {
            mGiftItemImg.setImageBitmap(null);
        }
        // Resets any scale left by an earlier selection spring.
        mGiftItemImg.setScaleX(1);
        mGiftItemImg.setScaleY(1);
        mSelectedView.setSelected(parcelProduct.isSelected);

        // For type 1 an unused product still calls startUseAnim(false), which on a rebind briefly
        // shows the badge and shrinks it away.
        if (parcelProduct.type == 1) {
            if (parcelProduct.wearIsUsed) {
                mTvWearUsed.setVisibility(VISIBLE);
                startUseAnim(true);
                mGiftItemImg.setAlpha(0.5f);
            } else {
                mGiftItemImg.setAlpha(1f);
                startUseAnim(false);
            }
            // effectTime is in milliseconds; for example 3,600,000 becomes 3600 seconds, shown as
            // 1 hour 0 minutes. The time row appears only when the result is positive.
            long effectTime = parcelProduct.effectTime / 1000;
            if (effectTime > 0) {
                mLlTime.setVisibility(VISIBLE);
                mGiftItemTime.setText(getTime(effectTime));
            }
        } else if (parcelProduct.type == 2) {
            // Zero also passes this check, so a count of 0 shows as "x0".
            if (parcelProduct.consumeNum >= 0) {
                mTvConsumeNum.setVisibility(VISIBLE);
                mTvConsumeNum.setText("x" + parcelProduct.consumeNum);
            }

            // The coin price in parentheses is shown only for consume type 2.
            if (parcelProduct.consumeType == 2) {
                mTvPrice.setVisibility(VISIBLE);
                mTvPrice.setText("(" + parcelProduct.consumeGiftCoinAmount + ResUtil.getString(R.string.party_parcel_coin) + ")");
            }
        }
    }

    /**
     * Hides the time row, count, badge and price so that each bind starts with no optional label
     * visible.
     */
    private void restView() {
        mLlTime.setVisibility(GONE);
        mTvConsumeNum.setVisibility(GONE);
        mTvWearUsed.setVisibility(GONE);
        mTvPrice.setVisibility(GONE);
    }

    /**
     * Scales the badge from 0 to 1, or from 1 to 0, on both axes over 250 ms. The shrink forces
     * the badge visible at start and hides it again on end or cancel.
     */
    private void startUseAnim(boolean isStartAnim) {
        if (!mIsAnim) {
            return;
        }
        if (isStartAnim) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mTvWearUsed, "scaleX", 0.0f, 1.0f);
            animator.setDuration(250);

            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mTvWearUsed, "scaleY", 0.0f, 1.0f);
            animatorY.setDuration(250);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator, animatorY);
            set.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mTvWearUsed, "scaleX", 1.0f, 0.0f);
            animator.setDuration(250);

            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mTvWearUsed, "scaleY", 1.0f, 0.0f);
            animatorY.setDuration(250);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator, animatorY);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mTvWearUsed.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mTvWearUsed.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mTvWearUsed.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.start();
        }
    }

    public void setClickItemListener(OnPartyGiftParcelItemClickListener giftItemClickListener) {
        mClickItemListener = giftItemClickListener;
    }

    /**
     * mIsAnim is decided from the previous binding before mParcelProduct is overwritten. A null
     * argument throws at the itemView assignment.
     */
    public void setParcelProduct(PartyParcelProduct parcelProduct) {
        if (mParcelProduct != null) {
            mIsAnim = true;
        } else {
            mIsAnim = false;
        }
        mParcelProduct = parcelProduct;
        parcelProduct.itemView = this;
        restView();
        renderItemView(parcelProduct);
    }

    /**
     * The selected event is posted only when the product is selected. Deselecting just resets the
     * image scale to 1.
     */
    public void setSelectEffect(PartyParcelProduct parcelProduct) {
        mSelectedView.setSelected(parcelProduct.isSelected);
        if (!parcelProduct.isSelected) {
            mGiftItemImg.setScaleX(1);
            mGiftItemImg.setScaleY(1);
        } else {
            EventBus.getDefault().post(new PartyGiftParcelSelectedEvent<>(parcelProduct));
            Spring selectSpring = PartyGiftItemSelectUtils.createSpring();
            selectSpring.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    super.onSpringUpdate(spring);
                    // Each spring update writes the current spring value to both image scales; the
                    // spring settles at 1 with tension 80 and friction 7.
                    float scale = (float) spring.getCurrentValue();
                    mGiftItemImg.setScaleX(scale);
                    mGiftItemImg.setScaleY(scale);
                }
            }).setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(80, 7)).setEndValue(1);
        }
    }
}
