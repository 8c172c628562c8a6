/*
 * Shows a row of pair tags: it inflates a tag layout into this RelativeLayout and keeps its
 * TagFlowLayout for later use. setData installs a new TagAdapter over the given PairTagBean list.
 * For each item the adapter builds a chip whose text, icon and background depend on the tag's
 * type, and for age tags also on its sex value. The flow layout is switched to right-to-left when
 * RTLUtil reports an RTL locale.
 */
package com.dorvinia.squeak.pair.base.views.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.common.base.views.tag.FlowLayout;
import com.dorvinia.squeak.common.base.views.tag.TagAdapter;
import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout;
import com.dorvinia.squeak.common.base.views.tag.TagView;
import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.base.bean.PairTagBean;

import java.util.ArrayList;
import java.util.List;

public class PairFlowAnimView extends RelativeLayout {

    private Context mContext;
    private TagFlowLayout mFlowLayout;
    private List<TagView> mTagViews;

    public PairFlowAnimView(Context context) {
        this(context, null);
    }

    public PairFlowAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PairFlowAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout(context);
    }

    private void initLayout(Context context) {
        // Passing this as the root attaches the inflated children to this view and returns this
        // view, so findViewById searches this view's own subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pair_tag, this);
        mFlowLayout = (TagFlowLayout) view.findViewById(R.id.id_flow_layout);
        mTagViews = new ArrayList<>();
    }

    public void setData(ArrayList<PairTagBean> tags) {
        mTagViews.clear();
        if(RTLUtil.isRTL()){
            mFlowLayout.setIsRTL(true);
        }

        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // Each call installs a fresh anonymous adapter over tags as given. The adapter captures
        // the inflater and mFlowLayout, so getView needs initLayout to have run first.
        mFlowLayout.setAdapter(new TagAdapter<PairTagBean>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, PairTagBean tag) {

                // The flow layout is passed as parent so the chip gets matching LayoutParams.
                // attachToRoot is false because the returned view is handed back to the caller
                // rather than added here.
                LinearLayout mLinearLayout = (LinearLayout) inflater.inflate(
                        R.layout.tag_layout, mFlowLayout, false);
                TextView mIftFont = (IconFontTextView) mLinearLayout.findViewById(R.id.iftFont);
                TextView mText = (TextView) mLinearLayout.findViewById(R.id.tvText);
                // type 1: age tag, type 2: distance tag
                if (tag.getType() == 1) {
                    // When the age is null or empty the text is hidden, leaving only the sex icon
                    // on the coloured background.
                    if (!TextUtils.isNullOrEmpty(tag.getAge())) {
                        mText.setText(tag.getAge());
                    } else {
                        mText.setVisibility(GONE);
                    }
                    mIftFont.setVisibility(VISIBLE);
                    // Only sex 1 gets the boy style. Any other value, 0 included, falls through to
                    // the girl icon and background.
                    if (tag.getSex() == 1) {
                        mIftFont.setText(ResUtil.getString(R.string.ic_pair_sex_boy));
                        mLinearLayout.setBackgroundResource(R.drawable.shape_tag_pair_age_boy);
                    } else {
                        mIftFont.setText(ResUtil.getString(R.string.ic_pair_sex_gril));
                        mLinearLayout.setBackgroundResource(R.drawable.shape_tag_pair_age_gril);
                    }

                } else if (tag.getType() == 2) {
                    // Unlike the age branch, the distance text is set without an empty check.
                    mText.setText(tag.getDistance());
                    mIftFont.setVisibility(VISIBLE);
                    mIftFont.setText(ResUtil.getString(R.string.ic_pair_distance));
                    mLinearLayout.setBackgroundResource(R.drawable.shape_tag_pair_distant);
                }
                // For a type other than 1 or 2 the chip is returned unstyled, keeping the
                // tag_layout defaults.
                return mLinearLayout;
            }
        });
    }
}
