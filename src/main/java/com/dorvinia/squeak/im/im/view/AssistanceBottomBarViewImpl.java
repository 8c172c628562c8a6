/*
 * Builds a row of equal-width menu buttons at the bottom of a screen and acts on taps. The
 * constructor finds the bottom-bar ViewStub, creates the presenter with this view, and asks it to
 * query the bar items. renderAssistanceBarItems, part of the view contract the presenter holds,
 * inflates the stub once and rebuilds the buttons from the list. Each tap goes through
 * handleMenuButtonClick, which checks the network and then either hands the key to the presenter
 * or opens a web page. The progress methods forward to the hosting activity's dialog.
 */
package com.dorvinia.squeak.im.im.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.MenuButton;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.contract.IAssistanceBottomBarComponent;
import com.dorvinia.squeak.im.im.presenter.AssistanceBottomBarPresenterImpl;

import java.util.List;

public class AssistanceBottomBarViewImpl extends BaseMvpComponent implements IAssistanceBottomBarComponent.IView {
    /**
     * Hosting activity, used as the inflater context for buttons, to start the web page activity,
     * and to show or dismiss the progress dialog.
     */
    private BaseActivity mBaseActivity;
    private IAssistanceBottomBarComponent.IPresenter mPresenter = null;
    /**
     * Stub holding the bar layout; llyBottomBar stays null until the first non-null item list
     * inflates it.
     */
    private ViewStub vsBottomBar;
    private LinearLayout llyBottomBar;


    public AssistanceBottomBarViewImpl(BaseActivity activity, View parentView) {
        mBaseActivity = activity;
        vsBottomBar = parentView.findViewById(R.id.vsBottomBar);
        initView();
        // The stub is looked up before the presenter is created and queried, so a render that
        // follows the query has the stub to inflate.
        mPresenter = new AssistanceBottomBarPresenterImpl(this);
        mPresenter.queryAssistanceBarItems();
    }

    /**
     * The argument is ignored; getPresenter always returns the presenter built in the constructor.
     */
    @Override
    public void setPresenter(IBasePresenter presenter) {
    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    private void initView() {
    }

    @Override
    public void renderAssistanceBarItems(List<MenuButton> menuItems) {
        // A null list leaves the bar alone, not even inflated; an empty list inflates the stub but
        // keeps any earlier buttons, because removal only happens in the non-empty branch below.
        if (menuItems == null) {
            return;
        }
        if (llyBottomBar == null) {
            // A ViewStub can be inflated only once, so the inflated layout is kept and reused on
            // every later render.
            llyBottomBar = (LinearLayout) vsBottomBar.inflate();
        }
        if (!CollectionUtils.isNullOrEmpty(menuItems)) {
            // Clearing first makes a second render replace the buttons instead of appending to
            // them.
            llyBottomBar.removeAllViews();
            for (int i = 0; i < menuItems.size(); i++) {
                // With three items only i = 2 is last, so its right divider is hidden and dividers
                // appear only between buttons.
                boolean isLast = i == (menuItems.size() - 1);
                MenuButton menuItem = menuItems.get(i);
                View itemView = LayoutInflater.from(mBaseActivity).inflate(R.layout.item_assistance_bottom_item, null);
                // Zero width with weight 1 splits the bar evenly; four items each get a quarter of
                // the width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                itemView.setLayoutParams(layoutParams);
                TextView tvText = itemView.findViewById(R.id.tvText);
                View vRightDivider = itemView.findViewById(R.id.vRightDivider);
                if (isLast) {
                    vRightDivider.setVisibility(View.GONE);
                } else {
                    vRightDivider.setVisibility(View.VISIBLE);
                }
                tvText.setText(menuItem.getName());
                // The MenuButton rides on the view as its tag, so the click handler reads back the
                // item for the view that was tapped.
                itemView.setTag(menuItem);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        MenuButton tag = (MenuButton) view.getTag();
                        handleMenuButtonClick(tag);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                llyBottomBar.addView(itemView);
            }
        }
    }

    /**
     * Null buttons are ignored. When offline, a toast is shown and nothing else happens, including
     * the analytics event.
     */
    private void handleMenuButtonClick(MenuButton menuButton) {
        if (menuButton == null) {
            return;
        }
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint));
            return;
        }

        String type = menuButton.getType();
        String key = menuButton.getKey();
        String url = menuButton.getUrl();
        String name = menuButton.getName();
        // Only "click" and "view" trigger an action; an empty or other type does nothing here but
        // still reaches the analytics step.
        if (!TextUtils.isNullOrEmpty(type)) {
            if ("click".equals(type)) {
                // "click" items send their key to the presenter, which handles the request.
                mPresenter.clickMenuItem(key);
            } else if ("view".equals(type)) {
                // "view" items open their url in the web view activity, with an empty string as
                // the second argument.
                Intent webIntent = WebViewActivity.intentFor(mBaseActivity, url, "");
                mBaseActivity.startActivity(webIntent);
            }
        }
        // The tab-click event is logged only for buttons that carry a click data key, after any
        // action above.
        if (!TextUtils.isNullOrEmpty(menuButton.getClickDataKey())) {
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_OFFICIAL_TEAM_TAB_CLICK", "bottomTab", menuButton.getClickDataKey());
        }
    }

    @Override
    public void renderShowProgressLoading() {
        // Both progress methods do nothing when there is no activity.
        if (mBaseActivity != null) {
            mBaseActivity.showProgressDialog();
        }
    }

    @Override
    public void renderHideProgressLoading() {
        if (mBaseActivity != null) {
            mBaseActivity.dismissProgressDialog();
        }
    }
}
