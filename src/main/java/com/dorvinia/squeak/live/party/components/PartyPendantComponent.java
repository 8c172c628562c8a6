/*
 * Shows a party room's pendant banner carousel and reports clicks and exposures on it.
 * startFetchPendantInfo records the party id and hands it to the presenter, and showPendantView
 * turns a protobuf pendant list into PartyPendantItem objects and builds the banner through
 * initBanner. Each banner page binds its image and a click handler that routes the item's Action.
 * Exposure events are sent from the page-change listener and again from onResume, but only once
 * initBanner has run. Every event carries the shared mPartyId, which stays 0 until a non-zero id
 * is fetched.
 */
package com.dorvinia.squeak.live.party.components;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.models.bean.scenedata.Action;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.router.module.action.ActionEngine;
import com.dorvinia.squeak.common.base.router.module.action.RouterMaping;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.view.banner.BannerViewPager;
import com.dorvinia.squeak.common.base.view.banner.NormalIndicator;
import com.dorvinia.squeak.common.base.view.banner.PageBean;
import com.dorvinia.squeak.common.base.view.banner.PageHelperListener;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.item.PartyPendantItem;
import com.dorvinia.squeak.live.party.presenters.PartyPendantPresenter;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PartyPendantComponent extends BaseMvpComponent implements IPartyPendantComponent.IView {

    private ConstraintLayout mPartyPendantLayout;
    private NormalIndicator mPartyPendantNormalIndicatorLayout;
    private BannerViewPager mPartyPendantViewPager;
    private View mIftPendantClose;
    /**
     * Supplies the activity context used for routing banner actions, and receives dismissPendant
     * when the close button is tapped.
     */
    private IPartyProcessComponent.IView mRootComponent;
    private IPartyPendantComponent.IPresenter mPartyPendantPresenter;
    /**
     * Becomes true only at the end of initBanner; until then onResume sends no exposure event.
     */
    private boolean misInitBanner = false;
    /**
     * Sent as "partyId" in every click and exposure event; it keeps its default of 0 until
     * startFetchPendantInfo is given a non-zero id.
     */
    private long mPartyId;

    private boolean mIsDestroy = false;

    /**
     * Views must be looked up before initListener runs, because initListener attaches listeners to
     * the close button and the view pager found here.
     */
    public PartyPendantComponent(final IPartyProcessComponent.IView mRootComponent, View view) {
        this.mRootComponent = mRootComponent;
        initView(view);
        initListener();
        mPartyPendantPresenter = new PartyPendantPresenter(this);

    }

    /**
     * Builds the carousel from the given items and binds each page's image and click handling,
     * then marks the banner as initialised for onResume.
     */
    private void initBanner(List<PartyPendantItem> banners) {
        // The indicator is hidden only when there is exactly one item; an empty list or several
        // items leave it as it was.
        if (banners != null && banners.size() == 1) {
            mPartyPendantNormalIndicatorLayout.setVisibility(View.GONE);
        }
        PageBean pageBean = new PageBean.Builder<PartyPendantItem>()
                .setDataObjects(banners)
                .setIndicator(mPartyPendantNormalIndicatorLayout)
                .builder();
        // The callback runs per page with that page's item and position, and inflates each page
        // from the pendant image layout.
        mPartyPendantViewPager.setPageListener(pageBean, R.layout.item_party_pendant_banner_image, new PageHelperListener<PartyPendantItem>() {
            @Override
            public void getItemView(View view, PartyPendantItem bean, final int position) {
                ImageView imageView = view.findViewById(R.id.ivImage);
                // When the URL is null or empty, no image load is started and the view keeps
                // whatever it showed before.
                if (!TextUtils.isNullOrEmpty(bean.getImageUrl())) {
                    LZImageLoader.getInstance().displayImage(bean.getImageUrl(), imageView, ImageOptionsModel.RoundBannerImage);
                }
                // The item is stored on the view so the click handler reads it back from the
                // clicked view instead of from a captured variable.
                imageView.setTag(bean);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (v.getTag() instanceof PartyPendantItem) {
                            PartyPendantItem banner = (PartyPendantItem) v.getTag();
                            if (banner != null) {
                                Action action = banner.getAction();
                                if (action != null) {
                                    // A scheme that the router accepts is jumped to directly with
                                    // the action's extra data; any other action, including one
                                    // with an unknown scheme, goes to ActionEngine along with the
                                    // banner title.
                                    if (RouterMaping.getInstance().isValid(action.scheme)) {
                                        RouterMaping.getInstance().jump(new WeakReference<>(mRootComponent.getActivityContext()), action.scheme, action.extraData);
                                    } else {
                                        ActionEngine.getInstance().action(action, mRootComponent.getActivityContext(), banner.getTitle());
                                    }
                                }
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/components/PartyPendantComponent$2$1");
                                LogzTagUtils.d("PartyPendantComponent coubub onClickBanner " + position);

                                // Here position is the value passed to getItemView, unlike the
                                // exposure events, which first reduce the page index modulo the
                                // list size.
                                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_PENDANT_CLICK", "partyId", mPartyId,
                                        "pendantId", banner.getBannerId(),
                                        "position", position);
                            }
                        }
                        // The click is reported to the analytics helper even when the tag is not a
                        // pendant item.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
        misInitBanner = true;
    }

    private void initListener() {
        // The root component is told first, and then this component hides its own container.
        mIftPendantClose.setOnClickListener(v -> {
            mRootComponent.dismissPendant();
            hidePendantView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Only page selection matters here; it sends an exposure event for the newly shown
        // pendant.
        mPartyPendantViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                try {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/components/PartyPendantComponent$1");
                    LogzTagUtils.d("PartyPendantComponent onPageSelected" + i);
                    if (mPartyPendantViewPager != null && mPartyPendantViewPager.getAdapter() != null) {
                        BannerViewPager.CusViewPagerAdapter adapter = (BannerViewPager.CusViewPagerAdapter) mPartyPendantViewPager.getAdapter();
                        if (adapter.list != null && adapter.list.size() > 0) {
                            // Page indexes are mapped onto the list with modulo; for example, with
                            // 3 pendants, page 7 maps to item 7 % 3 = 1.
                            PartyPendantItem bean = (PartyPendantItem) adapter.list.get(i % adapter.list.size());
                            if (bean != null) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/components/PartyPendantComponent$1");
                                LogzTagUtils.d("onPageSelected EVENT_PARTY_PARTYROOM_PENDANT_EXPOSURE position = %s", i % adapter.list.size());
                                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_PENDANT_EXPOSURE", "partyId", mPartyId,
                                        "pendantId", bean.getBannerId(),
                                        "position", i % adapter.list.size());
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void initView(View view) {
        mPartyPendantLayout = view.findViewById(R.id.view_ll_pendant_container);
        mPartyPendantNormalIndicatorLayout = view.findViewById(R.id.view_party_indicator);
        mPartyPendantViewPager = view.findViewById(R.id.view_party_banner_view_pager);
        mIftPendantClose = view.findViewById(R.id.iftPendantClose);
    }

    @Override
    public IBasePresenter getPresenter() {
        return mPartyPendantPresenter;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    /**
     * Hides the whole container, including the indicator and the close button.
     */
    @Override
    public void hidePendantView() {
        mPartyPendantLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLifeCycleDestroy() {
        super.onLifeCycleDestroy();
        // Stops the view pager's animation once the base class has handled destruction.
        mPartyPendantViewPager.stopAnim();
    }

    @Override
    public void onResume() {
        try {
            // Before the banner is built there may be no adapter, so exposure is reported only
            // after initBanner has finished.
            if (misInitBanner) {
                BannerViewPager.CusViewPagerAdapter adapter = (BannerViewPager.CusViewPagerAdapter) mPartyPendantViewPager.getAdapter();
                if (adapter != null && adapter.list != null && adapter.list.size() > 0) {
                    // The current page is reduced modulo the list size in the same way as in
                    // onPageSelected, so both exposure paths report the same position.
                    PartyPendantItem bean = (PartyPendantItem) adapter.list.get(mPartyPendantViewPager.getCurrentItem() % adapter.list.size());
                    if (bean != null) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/components/PartyPendantComponent");
                        LogzTagUtils.d("onResume EVENT_PARTY_PARTYROOM_PENDANT_EXPOSURE position = %s", mPartyPendantViewPager.getCurrentItem() % adapter.list.size());
                        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_PENDANT_EXPOSURE", "partyId", mPartyId,
                                "pendantId", bean.getBannerId(),
                                "position", mPartyPendantViewPager.getCurrentItem() % adapter.list.size());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPendantView(List<ZYPartyModelPtlbuf.PartyPendant> pendantList) {
        // The container is made visible before the items are built, even when the list is empty.
        mPartyPendantLayout.setVisibility(View.VISIBLE);
        List<PartyPendantItem> pendants = new ArrayList<>();
        for (ZYPartyModelPtlbuf.PartyPendant pendant : pendantList) {
            String imageUrl = pendant.getImageUrl();
            Action action = null;
            try {
                // If the action string is not valid JSON, action stays null and the item is still
                // added; tapping it then only logs and reports the click.
                action = Action.parseJson(new JSONObject(pendant.getAction()), "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pendants.add(new PartyPendantItem(pendant.getPendantId(), imageUrl, pendant.getTitle(), action));
        }
        initBanner(pendants);
    }

    @Override
    public void startFetchPendantInfo(long partyId) {
        // A zero id is ignored, so neither mPartyId nor the presenter changes.
        if (mPartyPendantPresenter != null && partyId != 0) {
            this.mPartyId = partyId;
            mPartyPendantPresenter.startFetchPendantInfo(partyId);
        }
    }
}
