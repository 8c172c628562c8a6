/*
 * A compound view that inflates an icon, title, prompt and "hot" marker. It is configured from XML
 * attributes read once in the constructor, and the public setters apply those values and can be
 * called again later. init must read the attributes into fields before initView inflates the
 * layout and passes those fields to the setters.
 */
package com.dorvinia.squeak.live.party.views.picks;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorvinia.squeak.live.R;

public class PicksItemView extends ConstraintLayout {
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvPrompt;
    private ImageView ivHot;

    //背景描述
    private int bgDes;
    //图片描述
    private int iconDes;
    //标题
    private String title;
    //提示信息
    private String prompt;
    //是否常用标识
    private boolean isHot;

    public PicksItemView(Context context) {
        this(context, null);
    }

    public PicksItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicksItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化属性
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Missing resource attributes default to -1, which the icon and background setters treat
        // as "leave unchanged". Missing strings come back null and the hot flag defaults to false.
        // recycle releases the TypedArray once the values are copied.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PicksItemView);
        iconDes = typedArray.getResourceId(R.styleable.PicksItemView_PicksItemViewIconDes, -1);
        bgDes = typedArray.getResourceId(R.styleable.PicksItemView_PicksItemViewBGDes, -1);
        title = typedArray.getString(R.styleable.PicksItemView_PicksItemViewTitle);
        prompt = typedArray.getString(R.styleable.PicksItemView_PicksItemViewPrompt);
        isHot = typedArray.getBoolean(R.styleable.PicksItemView_PicksItemViewIsHot, false);
        typedArray.recycle();
    }

    /**
     * 初始化
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_picks_item, this);
        //图标
        ivIcon = findViewById(R.id.ivIcon);
        //标题
        tvTitle = findViewById(R.id.tvTitle);
        //提示
        tvPrompt = findViewById(R.id.tvPrompt);
        //是否常用
        ivHot = findViewById(R.id.ivHot);

        //初始化属性信息
        setBgDes(bgDes);
        setIconDes(iconDes);
        setTitle(title);
        setPrompt(prompt);
        isHot(isHot);
    }

    /**
     * GONE removes the marker from layout instead of leaving empty space.
     */
    public void isHot(boolean isHot) {
        ivHot.setVisibility(isHot ? VISIBLE : GONE);
    }

    /**
     * Any negative id, including the -1 default, keeps the current background.
     */
    public void setBgDes(int bgDes) {
        if (bgDes < 0) {
            return;
        }
        setBackgroundResource(bgDes);
    }

    public void setIconDes(int iconDes) {
        if (iconDes < 0) {
            return;
        }
        ivIcon.setImageResource(iconDes);
    }

    /**
     * Null or empty text clears the field, so text from an earlier call does not remain.
     */
    public void setPrompt(String prompt) {
        if (TextUtils.isEmpty(prompt)) {
            tvPrompt.setText("");
            return;
        }
        tvPrompt.setText(prompt);
    }

    /**
     * Same rule as setPrompt: null or empty clears the title.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("");
            return;
        }
        tvTitle.setText(title);
    }
}
