/*
 * Shows one category of tags as a titled, horizontally scrolling grid where the user toggles tags
 * on and off. setData must run before the other public methods: it stores the TagBean, builds the
 * adapter whose click delegate flips each Tags object's select flag in place, and sizes the grid.
 * setSelectData and getConfigTagSelectCount then read or change those same shared Tags objects.
 * Toggling also asks the hosting NewAddTagsActivity whether the overall limit is reached and tells
 * it to refresh its topic view.
 */
package com.dorvinia.squeak.usermodule.usercenter.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.TagBean;
import com.dorvinia.squeak.common.base.bean.Tags;
import com.dorvinia.squeak.common.base.space.GridSpacingDecoration;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.model.ConfigTagItemModel;
import com.dorvinia.squeak.usermodule.usercenter.views.activities.NewAddTagsActivity;

import java.util.List;

/**
 * 玩法标签子标签
 */
public class TagChildView extends LinearLayout {

  /**
   * Largest number of tags per row; setData derives the row count from it.
   */
  private static final int MAXCOUNT = 5;

  private BaseActivity mActivity;

  private View mRootView;

  private TextView mCategoryName;

  private RecyclerView mRecyclerView;

  private TagBean mTagBean;

  private LzQuickAdapter<Tags> mConfigTagAdapter;

  private LzItemDelegate<Tags> mConfigTagDelegate;

  /**
   * Row count of the horizontal grid, computed as the tag count divided by MAXCOUNT and rounded
   * up.
   */
  private int mCustomRow = 0;

  public TagChildView(Context context) {
    super(context);
    init(context);
  }

  public TagChildView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public TagChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    // The view must be created with a BaseActivity context, since the cast throws otherwise; click
    // handling later checks this activity for the tag limit.
    mActivity = (BaseActivity) context;
    inflate(context, R.layout.layout_tag_child_view, this);
    mRootView = findViewById(R.id.root_view);
    mCategoryName = findViewById(R.id.tvCategoryName);
    mRecyclerView = findViewById(R.id.child_tag_recyclerview);
  }

  /**
   * Gives a quick press bounce: both axes scale from 1.0 to 0.8 and back within 100 ms, played
   * together.
   */
  private void startAnimator(View view) {
    AnimatorSet mAnimatorSet = new AnimatorSet();
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f, 1.0f);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f, 1.0f);

    mAnimatorSet.setDuration(100);
    mAnimatorSet.setInterpolator(new LinearInterpolator());

    mAnimatorSet.play(scaleX).with(scaleY);
    mAnimatorSet.start();
  }

  /**
   * Counts tags whose select flag is set, returning 0 when no bean, no list or an empty list has
   * been given.
   */
  public int getConfigTagSelectCount() {
    int selectCount = 0;
    if (mTagBean == null || mTagBean.getTags() == null) {
      return selectCount;
    }

    if (mTagBean.getTags().size() == 0) {
      return selectCount;
    }

    for (int i = 0; i < mTagBean.getTags().size(); i++) {
      Tags tags = mTagBean.getTags().get(i);
      if (tags.isSelect()) {
        selectCount++;
      }
    }
    return selectCount;
  }

  public TagBean getTagBean() {
    return mTagBean;
  }

  /**
   * The TagBean's tag list is handed to the adapter, so select changes made by clicks or
   * setSelectData show up in that list and in getTagBean.
   */
  public void setData(TagBean tagBean) {
    mTagBean = tagBean;
    mCategoryName.setText(tagBean.getTagCategoryName());
    mConfigTagDelegate = new LzItemDelegate<Tags>() {

      @Override
      public BaseItemModel<Tags> onCreateItemModel(ViewGroup parent, int viewType) {
        return new ConfigTagItemModel(parent, viewType);
      }

      // A click on a selected tag always deselects it; selecting is refused without any redraw or
      // animation when the host NewAddTagsActivity reports the limit is reached.
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        Tags tags = (Tags) adapter.getItem(position);
        if (tags != null) {
          if (tags.isSelect()) {
            tags.setSelect(false);
          } else {
            if (mActivity instanceof NewAddTagsActivity) {
              if (((NewAddTagsActivity) mActivity).isMaxTag()) {
                return;
              }
            }
            tags.setSelect(true);
          }
        }

        // Redraws only the clicked item, then the host refreshes its summary and the item
        // animates.
        mConfigTagAdapter.notifyItemChanged(position);
        ((NewAddTagsActivity) mActivity).updateTopicView();
        startAnimator(view);
      }
    };
    mConfigTagAdapter = new LzQuickAdapter<>(mConfigTagDelegate);
    mConfigTagAdapter.setOnItemChildClickListener(mConfigTagDelegate);
    // With a horizontal grid the span count is the number of rows; 12 tags give 12 / 5 = 2
    // remainder 2, so 3 rows and 4 columns, while 10 tags give exactly 2 rows. Rounding up keeps
    // each row at five items or fewer.
    if (mTagBean.getTags().size() % MAXCOUNT == 0) {
      mCustomRow = mTagBean.getTags().size() / MAXCOUNT;
    } else {
      mCustomRow = (mTagBean.getTags().size() / MAXCOUNT) + 1;
    }
    StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(mCustomRow,
        StaggeredGridLayoutManager.HORIZONTAL);
    mRecyclerView.setLayoutManager(sgm);
    // Adds 12 units of spacing between rows and padding around the list, with no extra horizontal
    // gap between items.
    new GridSpacingDecoration.Builder(getContext())
        .setOrientation(RecyclerView.HORIZONTAL)
        .setItemHorizontalSpacing(0)
        .setItemVerticalSpacing(12)
        .setRcvPaddingStart(10)
        .setRcvPaddingEnd(10)
        .setRcvPaddingTop(8)
        .setRcvPaddingBottom(24)
        .attach(mRecyclerView);
    mRecyclerView.setAdapter(mConfigTagAdapter);
    mConfigTagAdapter.setNewData(mTagBean.getTags());
  }

  /**
   * Marks tags in this category that match the given ones on icon, name and type; it only ever
   * sets the flag, never clears it, and every matching tag is marked.
   */
  public void setSelectData(List<Tags> selectTags) {
    List<Tags> tags = mTagBean.getTags();
    for (Tags mTags : selectTags) {
      for (Tags tag : tags) {
        if (mTags.getIcon().equals(tag.getIcon())
            && mTags.getTagName().equals(tag.getTagName())
            && mTags.getType() == tag.getType()) {
          tag.setSelect(true);
        }
      }
    }
    // Redraws the whole list because any number of items may have changed.
    mConfigTagAdapter.notifyDataSetChanged();
  }
}
