/*
 * A seat gift-receive view for the user's own room, built the same way as the meet-room variant
 * but from its own layout resource. Each constructor runs the superclass constructor and then
 * initView, which inflates that layout, fills the inherited view fields and binds a
 * SeatReceiveGiftPresenter to this view.
 */
package com.dorvinia.squeak.live.gift.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.gift.presenters.SeatReceiveGiftPresenter;

public class MyRoomSeatReceiveGiftLayout extends SeatReceiveGiftLayout {

    public MyRoomSeatReceiveGiftLayout(Context context) {
        super(context);
        initView(context);
    }

    public MyRoomSeatReceiveGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyRoomSeatReceiveGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyRoomSeatReceiveGiftLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The layout must contain every id looked up below; findViewById returns null for any id it
     * cannot find.
     */
    @Override
    public void initView(Context context) {
        inflate(context, R.layout.layout_my_room_receivegift, this);
        giftImage = findViewById(R.id.iv_gift);
        giftNumLayout = findViewById(R.id.ll_giftnum);
        giftNumText = findViewById(R.id.tv_giftnum);
        receiveGiftView = findViewById(R.id.rl_receive_gift);
        giftBgView = findViewById(R.id.iv_gift_bg);
        presenter = new SeatReceiveGiftPresenter(this);
        // The view is hidden after the presenter exists, and no code in this class shows it again.
        setVisibility(View.GONE);
    }
}
