/*
 * Shows one gift product as a fixed-height list cell with price, name, cover image, currency icon
 * and selection highlight. setGiftProduct binds a product, stores this view on the product as
 * itemView, and renders it. A tap hands the bound product to the click listener. setSelectEffect
 * updates only the highlight; on selection it also posts an EventBus event and springs the cover
 * image's scale.
 */
package com.dorvinia.squeak.live.party.views.gift;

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
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.event.PartyGiftParcelSelectedEvent;
import com.dorvinia.squeak.live.party.listener.OnPartyGiftParcelItemClickListener;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;
import com.dorvinia.squeak.live.party.utils.PartyGiftItemSelectUtils;

import org.greenrobot.eventbus.EventBus;

public class PartyGiftItemView extends RelativeLayout {
    private ImageView mGiftItemImg;
    private View mSelectedView;
    private ImageView mGiftItemIcon;
    private TextView mGiftItemPrice;
    private TextView mGiftItemName;

    private OnPartyGiftParcelItemClickListener mClickItemListener;
    private PartyGiftProduct mGiftProduct;

    public PartyGiftItemView(Context context) {
        this(context, null);
    }

    public PartyGiftItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartyGiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Item params are set by the view itself: full parent width and 100 dp height, as a
        // RecyclerView child.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(context, 100f)));
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is optional, and it receives whatever product was last bound, which
                // is null before any setGiftProduct call.
                if (mClickItemListener != null) {
                    mClickItemListener.onClickItem(mGiftProduct);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // calls below must follow it.
        inflate(getContext(), R.layout.view_party_gift_item, this);
        mGiftItemImg = findViewById(R.id.gift_item_img);
        mGiftItemPrice = findViewById(R.id.gift_item_price);
        mGiftItemIcon = findViewById(R.id.gift_item_icon);
        mGiftItemName = findViewById(R.id.gift_item_name);
        mSelectedView = findViewById(R.id.gift_select_background);
    }

    private void renderItemView(PartyGiftProduct product) {
        //价格
        mGiftItemPrice.setText(String.valueOf(product.price));
        //name
        mGiftItemName.setText(product.name);
        //礼物图片
        String cover = product.cover;
        if (!TextUtils.isNullOrEmpty(cover)) {
            // Clearing first stops a reused cell from showing the previous product's cover while
            // the new one loads.
            mGiftItemImg.setImageBitmap(null);
            LZImageLoader.getInstance().displayImage(cover, mGiftItemImg);
        } else {
            mGiftItemImg.setImageBitmap(null);
        }
        //选中效果
        mSelectedView.setSelected(product.isSelected);
        // Resets any scale left over from an earlier selection spring, so a rebound cell starts at
        // normal size.
        mGiftItemImg.setScaleX(1f);
        mGiftItemImg.setScaleY(1f);
        // 类型 3 显示金豆图标，其余显示金币图标
        if (product.type == 3) {
            mGiftItemIcon.setImageResource(R.drawable.gold_bean_icon);
        } else {
            mGiftItemIcon.setImageResource(R.drawable.gold_coin_icon);
        }
    }


    public void setClickItemListener(OnPartyGiftParcelItemClickListener clickItemListener) {
        mClickItemListener = clickItemListener;
    }

    public void setGiftProduct(PartyGiftProduct product) {
        mGiftProduct = product;
        // Writes a back-reference onto the product, so the product object points at the cell
        // currently showing it; product must be non-null.
        mGiftProduct.itemView = this;
        renderItemView(product);
    }

    public void setSelectEffect(PartyGiftProduct product) {
        mSelectedView.setSelected(product.isSelected);
        if (!product.isSelected) {
            mGiftItemImg.setScaleX(1f);
            mGiftItemImg.setScaleY(1f);
        } else {
            // The event is posted only on selection, before the animation starts; deselection
            // posts nothing and just resets the scale.
            EventBus.getDefault().post(new PartyGiftParcelSelectedEvent<>(product));
            // Each call creates a new spring and listener. The starting value comes from
            // createSpring, and setEndValue(1f) drives it toward full size with tension 80 and
            // friction 7. Every update writes the current value to both axes, so the image scales
            // uniformly.
            PartyGiftItemSelectUtils.createSpring().addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    super.onSpringUpdate(spring);
                    float value = (float) spring.getCurrentValue();
                    mGiftItemImg.setScaleX(value);
                    mGiftItemImg.setScaleY(value);
                }
            }).setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(80, 7)).setEndValue(1f);
        }
    }


}
