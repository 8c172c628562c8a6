/*
 * Binds a group to a row, showing a 600x600 thumbnail, the name, a selected state, a click
 * callback and an owner tag. The selected group is read from the MeetGroupListViewModel scoped to
 * the hosting activity, so every row and any other component using that activity's ViewModel share
 * one selection. Ownership is decided by comparing the group owner's id with the signed-in user's
 * id from UserManager.
 */
package com.dorvinia.squeak.live.myroom.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.viewmodel.MeetGroupListViewModel;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

public class GroupListItem extends BaseItemModel<ZYGroupModelPtlbuf.Group> {
    private OnClickCallBack mCallBack;

    public interface OnClickCallBack {
        void onClickItem(ZYGroupModelPtlbuf.Group group);
    }

    public GroupListItem(ViewGroup viewGroup, int res, OnClickCallBack callBack) {
        super(viewGroup, res);
        this.mCallBack = callBack;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.layout_group_list_item;
    }

    @Override
    public void setData(ZYGroupModelPtlbuf.Group group) {

        LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/item/GroupListItem");
        LogzTagUtils.d("setDatasetDatasetData");
        //设置group图片
        LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(group.getPortraitUrl(), 600, 600),
                (ImageView) getView(R.id.ivImage), ImageOptionsModel.GroupOptions);
        setText(R.id.tvGroupName, group.getGroupName());

        //设置是否选中
        MeetGroupListViewModel viewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(MeetGroupListViewModel.class);

        // A null selection marks no row. Groups are matched by id rather than object identity, so
        // a re-fetched Group with the same id still shows as selected.
        if (viewModel.getSelectGroup() != null && group.getGroupId() == viewModel.getSelectGroup().getGroupId()) {
            // The check icon and the mask always change together, so both branches leave a reused
            // row consistent.
            getView(R.id.iftSelected).setVisibility(View.VISIBLE);
            getView(R.id.vMask).setVisibility(View.VISIBLE);
        } else {
            getView(R.id.iftSelected).setVisibility(View.GONE);
            getView(R.id.vMask).setVisibility(View.GONE);
        }

        //设置监听事件
        getView(R.id.llContainer).setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onClickItem(group);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        boolean isGroupOwner = false;
        // A missing signed-in user or a group without an owner leaves the flag false.
        User myselfUser = UserManager.INSTANCE.getMineUserInfo();
        if (myselfUser != null && group.getGroupOwner() != null && group.getGroupOwner().getUserId() == myselfUser.id) {
            isGroupOwner = true;
        }

        // The tag's visibility is recomputed from the owner flag on every bind rather than left
        // from a previous one.
        setGone(R.id.tvGroupTag,isGroupOwner);
    }
}
