/*
 * Shows a gift message in two TextViews and lays them out to fit the screen. setGiftTip is the
 * entry point: it fills the message from a string resource with the sender, receiver and gift
 * names, and measures that message plus the count through calLines. It then rebuilds the
 * constraints in rendLayout, colours the gift name, and starts a spring that scales the count
 * text. The constructors all chain to the three-argument one, which runs initView once to inflate
 * the layout and cache the views, the screen width and the ConstraintSet that setGiftTip later
 * relies on.
 */
package com.dorvinia.squeak.live.gift.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.utils.DisplayUtil;

public class LiveSvgaGiftTipLayout extends ConstraintLayout {
    public static final int DIARYMSG_MAX_LINES = 1;

    TextView tipText;
    TextView giftNumText;
    /**
     * Read once in initView and never updated elsewhere in this class, so the fit check uses the
     * width from creation time.
     */
    private int mScreenWidth;
    /**
     * Reused by every rendLayout call, so a connection set in one call stays in the set until a
     * later call overwrites it.
     */
    private ConstraintSet set;
    private SpringSystem springSystem = SpringSystem.create();
    private Spring viewAnimSpring;

    public LiveSvgaGiftTipLayout(Context context) {
        this(context, null);
    }

    public LiveSvgaGiftTipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSvgaGiftTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns true when the text is too wide for one row. The space is the screen width minus 15dp
     * on each side and 30dp more; at density 3 on a 1080px screen that is 1080 - 45*2 - 90 =
     * 900px, so text measuring 900px or more returns true.
     */
    private boolean calLines(String text) {
        //布局左右间隔15dp
        int x = mScreenWidth - DisplayUtil.dip2px(getContext(), 15.0F) * 2;
        //再减去30dp
        x -= DisplayUtil.dip2px(getContext(), 30.0F);

        //计算宽度
        TextPaint paint = tipText.getPaint();
        // Measured with tipText's own paint, so its text size and typeface set the result.
        float width = Layout.getDesiredWidth(text, 0, text.length(), paint);
        if (width >= x) {
            return true;
        }
        return false;
    }

    private void initView(Context context) {
        // Attaches the layout to this view, so the findViewById lookups below find its children
        // and return null if an id is not in that layout.
        inflate(context, R.layout.layout_live_svga_gifttips, this);
        tipText = findViewById(R.id.tv_gifttip);
        giftNumText = findViewById(R.id.tv_giftnum);
        mScreenWidth = ViewUtils.getDisplayWidth(getContext());
        set = new ConstraintSet();
    }

    /**
     * When the text is too wide, the count goes on its own line, centred under the tip, and the
     * tip is centred in the parent. Otherwise the tip sits at the left, centred vertically, and
     * the count sits just to its right with the bottoms of both aligned.
     */
    private void rendLayout(String text) {
        boolean isMoreLines = calLines(text);
        if (isMoreLines) {
            set.connect(tipText.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT); //左边
            set.connect(tipText.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);//右边
            set.connect(tipText.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);   //顶部
            set.connect(tipText.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM); //底部
            set.constrainHeight(tipText.getId(), ConstraintSet.WRAP_CONTENT);
            set.constrainWidth(tipText.getId(), ConstraintSet.WRAP_CONTENT);

            set.connect(giftNumText.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT); //左边
            set.connect(giftNumText.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);//右边
            set.connect(giftNumText.getId(), ConstraintSet.TOP, tipText.getId(), ConstraintSet.BOTTOM);   //顶部
            set.constrainHeight(giftNumText.getId(), ConstraintSet.WRAP_CONTENT);
            set.constrainWidth(giftNumText.getId(), ConstraintSet.WRAP_CONTENT);
        } else {
            set.connect(tipText.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT); //左边
            set.connect(tipText.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);   //顶部
            set.connect(tipText.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM); //底部
            set.constrainHeight(tipText.getId(), ConstraintSet.WRAP_CONTENT);
            set.constrainWidth(tipText.getId(), ConstraintSet.WRAP_CONTENT);

            set.connect(giftNumText.getId(), ConstraintSet.LEFT, tipText.getId(), ConstraintSet.RIGHT); //左边
            set.connect(giftNumText.getId(), ConstraintSet.BOTTOM, tipText.getId(), ConstraintSet.BOTTOM);   //底部
            set.constrainHeight(giftNumText.getId(), ConstraintSet.WRAP_CONTENT);
            set.constrainWidth(giftNumText.getId(), ConstraintSet.WRAP_CONTENT);
        }
        // Pushes the built constraints onto this layout's children, which are matched by view id.
        set.applyTo(this);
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
     * The number is shown as given and is not parsed, so any text is accepted.
     */
    public void setGiftTip(String senderName, String receiverName, String giftName, String number) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/views/LiveSvgaGiftTipLayout");
        LogzTagUtils.e("LiveSvgaLayout ======= senderNamer = %s, receiverName = %s,giftName = %s, number = %s", senderName, receiverName, giftName, number);
        // The resource's placeholders get the sender, receiver and gift name in that order.
        String origin = String.format(getContext().getString(R.string.send_gift_tips), senderName, receiverName, giftName);
        // The count is added for measuring because in the one-row case it sits on the same line as
        // the message.
        rendLayout(origin + number);
        try {
            SpannableString spannableString = new SpannableString(origin);
            // Colours the first place the gift name appears; for "Ann sent Bo Rose" with gift
            // "Rose", start is 12 and end is 16.
            int start = origin.indexOf(giftName);
            int end = start + giftName.length();
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffef52")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(spannableString);
        } catch (Exception e) {
            tipText.setText(origin);
        }

        giftNumText.setText(number);
        // The count text is set first and then hidden, so the scale animation below runs while it
        // is GONE.
        giftNumText.setVisibility(GONE);

        // A new spring is made on every call, and each one carries its own listener.
        viewAnimSpring = springSystem.createSpring();
        // The low friction of 4 against a tension of 100 lets the value overshoot 1 and swing back
        // before it settles.
        viewAnimSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 4));
        viewAnimSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringActivate(Spring pSpring) {
                super.onSpringActivate(pSpring);

            }

            @Override
            public void onSpringAtRest(Spring pSpring) {
                super.onSpringAtRest(pSpring);
                // Removing the listener once the spring comes to rest stops further scale updates
                // from this call.
                viewAnimSpring.removeListener(this);
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                super.onSpringEndStateChange(spring);
            }

            @Override
            public void onSpringUpdate(Spring pSpring) {
                // 获取Spring的属性值
                float value = (float) pSpring.getCurrentValue();
                giftNumText.setScaleX(value);
                giftNumText.setScaleY(value);

            }
        });
        // Setting the end value starts the spring moving, and that fires onSpringUpdate on each
        // frame.
        viewAnimSpring.setEndValue(1);

    }
}
