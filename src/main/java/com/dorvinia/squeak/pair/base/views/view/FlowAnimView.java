/*
 * Shows a list of strings as tag text views in a flow layout and, unless turned off, reveals them
 * one after another. The view inflates its tag layout into itself at construction. `setData`
 * installs an adapter that builds one tag per string. It then gives each tag its own animator set:
 * the tag stays invisible for a staggered delay, then fades in while sliding up into place.
 * `isAnim` and `setDuring` only affect later `setData` calls.
 */
package com.dorvinia.squeak.pair.base.views.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorvinia.squeak.common.base.views.tag.FlowLayout;
import com.dorvinia.squeak.common.base.views.tag.TagAdapter;
import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout;
import com.dorvinia.squeak.common.base.views.tag.TagView;
import com.dorvinia.squeak.pair.R;

import java.util.ArrayList;
import java.util.List;

public class FlowAnimView extends RelativeLayout {

    private TagFlowLayout mFlowLayout;
    private TextView mTextView;
    private List<TagView> mTagViews;
    private Context mContext;
    /**
     * Base step in milliseconds; each tag's start delay grows by this much per index, and it also
     * sets the fade and slide lengths.
     */
    private long mDuring = 120;
    private boolean mIsAnim = true;

    public FlowAnimView(Context context) {
        this(context,null);
    }

    /**
     * Inflates the tag layout with this view as parent and keeps the flow layout found inside it;
     * called only from the three-argument constructor, after `mContext` is set.
     */
    private void initLayout(Context context){
        mFlowLayout = (TagFlowLayout)
                LayoutInflater.from(context).inflate(R.layout.layout_pair_tag,this).findViewById(R.id.id_flow_layout);
        mTagViews = new ArrayList<>();
    }

    public void isAnim(boolean isAnim){
        mIsAnim = isAnim;
    }

    public void setData(String[] datas){
        setData(datas,0);
    }

    public void setDuring(long during){
        mDuring = during;
    }

    public FlowAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 垂直帧动画view
     * @param datas
     * @param initTime publicView首次操作view需要延迟停留的时间
     */
    public void setData(String[] datas,long initTime){
        mTagViews.clear();
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        mFlowLayout.setAdapter(new TagAdapter<String>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, String data) {
                TextView pairTextView = (TextView) inflater.inflate(R.layout.tag_text_layout,
                        mFlowLayout, false);
                pairTextView.setText(data);
                pairTextView.setBackgroundResource(R.drawable.shape_tag_pair_default);
                return pairTextView;
            }
        });

        // With animation off, tags appear at once at full opacity.
        if(!mIsAnim)
            return;

        // Replaces the cleared list with the views the flow layout reports after the new adapter
        // is set.
        mTagViews = mFlowLayout.getTagView();
        for(int i = 0;i < mTagViews.size();i++) {
            AnimatorSet animatorSet = new AnimatorSet();
            View targetView = mTagViews.get(i);

            float originTranY = targetView.getTranslationY();

            // Holds alpha at 0 as a delay: with the default 120 ms and `initTime` 0, tag 2 stays
            // hidden for 240 ms. "Alpha" and "TranslationY" resolve to `setAlpha` and
            // `setTranslationY`.
            ObjectAnimator animatorAlphaPrepare = ObjectAnimator.ofFloat(targetView, "Alpha", 0, 0).setDuration(mDuring * i + initTime);
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(targetView, "Alpha", 0, 1).setDuration(mDuring / 2);
            // Starts 20 pixels below the tag's current offset and moves back to it.
            ObjectAnimator animatorTranY = ObjectAnimator.ofFloat(targetView, "TranslationY", originTranY + 20, originTranY).setDuration(mDuring);


            //设置动画的播放顺序
            animatorSet.play(animatorAlphaPrepare).before(animatorAlpha);
            // The fade (half the step, 60 ms by default) and the slide (a full step) both begin
            // when the hold ends.
            animatorSet.play(animatorAlpha).with(animatorTranY);
            animatorSet.start();
        }
    }

    public FlowAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout(context);
    }
}
