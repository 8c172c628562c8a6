/*
 * A wrapper that inflates a tag flow layout into itself and fills it with one text tag per string
 * passed to setData. Each call builds a fresh adapter, so the tags are rebuilt from the array
 * rather than updated in place. The first three positions get their own background drawables,
 * while later ones keep the tag layout's default. After the adapter is set, mTagViews is re-read
 * from the flow layout so it follows the latest data.
 */
package com.dorvinia.squeak.im.im.view.widgets;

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
import com.dorvinia.squeak.im.R;

import java.util.ArrayList;
import java.util.List;

public class FlowAnimChatView extends RelativeLayout {

    private TagFlowLayout mFlowLayout;
    private List<TagView> mTagViews;
    private long mDuring = 120;
    private Context mContext;

    public FlowAnimChatView(Context context) {
        this(context,null);
    }

    public FlowAnimChatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FlowAnimChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout(context);
    }

    private void initLayout(Context context) {
        // Inflating with this as root attaches the layout directly. The layout_tag layout must
        // contain id_flow_layout, or mFlowLayout stays null and setData throws.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tag, this);
        mFlowLayout = view.findViewById(R.id.id_flow_layout);
        mTagViews = new ArrayList<>();
    }


    public void setData(String[] data){
        this.setData(data,0);
    }

    public void setDuring(long during){
        mDuring = during;
    }

    public void setData(String[] data, final long delay){
        mTagViews.clear();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mFlowLayout.setAdapter(new TagAdapter<String>(data) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with attachToRoot false because the flow layout adds the returned view
                // itself. Passing the parent still lets the tag's layout params be resolved.
                TextView tv = (TextView) inflater.inflate(R.layout.tag_text_layout,mFlowLayout,false);
                tv.setText(s);
                switch (position){
                    case 0:
                        tv.setBackgroundResource(R.drawable.im_shape_tag_bg_fffc79);
                        break;
                    case 1:
                        tv.setBackgroundResource(R.drawable.im_shape_tag_bg_ffd479);
                        break;
                    case 2:
                        tv.setBackgroundResource(R.drawable.im_shape_tag_bg_d4fb79);
                        break;
                }
                return tv;
            }
        });
        mTagViews = mFlowLayout.getTagView();
    }

}
