/*
 * Runs the party room gift panel: a full-screen dialog whose view slides up, shows gift groups and
 * one parcel group in a single ViewPager, and sends gifts or uses parcel items through the handle
 * listener. Gift and parcel results arrive separately through the onShow callbacks and
 * onGetGiftError. They are tallied in mSourceStep, and once enough have arrived finallyStartUp
 * appends the parcel group last, numbers every page globally and binds the pager and the tabs. The
 * tab listener and the page listener keep tab, page and spring indicator in step, using the
 * isUserClickTab, isUserScrollTab and isDefaultLocation flags to tell taps, swipes and restored
 * positions apart. The selected group and product ids outlive a dismiss, so the next opening lands
 * on the same page and item.
 */
package com.dorvinia.squeak.live.party.views.gift;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.tabs.TabLayout;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.UrlConstantsConfig;
import com.dorvinia.squeak.base.base.models.Wallet;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.views.widget.AVLoadingIndicatorView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.wallet.FirstRechargeManager;
import com.dorvinia.squeak.common.base.manager.wallet.MyWalletManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.DisposableUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.SystemUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.views.springindicator.LZSpringIndicator;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.adapter.GiftViewPagerAdapter;
import com.dorvinia.squeak.live.party.event.PartyGiftParcelSelectedEvent;
import com.dorvinia.squeak.live.party.listener.OnGiftPopupHandleListener;
import com.dorvinia.squeak.live.party.listener.OnPartyGiftParcelItemClickListener;
import com.dorvinia.squeak.live.party.listener.PartyGiftPopupHandleListener;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftGroup;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyParcelProduct;
import com.dorvinia.squeak.live.party.utils.GiftPopupViewUtil;
import com.dorvinia.squeak.live.party.views.PopupLinearLayout;
import com.dorvinia.squeak.live.party2.levelUpgrade.view.LevelUpgradeBlock;
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the popup contract for its owner, as the click handler for its own buttons and
 * background, and as a lifecycle observer of the hosting activity. One instance owns one dialog
 * and one decor view, and the view is re-attached on each show.
 */
public class PartyGiftPopup implements PartyGiftPopupHandleListener, View.OnClickListener, LifecycleEventObserver {

    /**
     * Items per grid page. Every page count and global page index in this class is ceil(items /
     * 8): for example, 10 gifts take 2 pages and 8 gifts take 1.
     */
    public static final int GIFT_RV_MAX_SIZE = 8;

    private PopupDecorView mainView;
    private ViewGroup parentView;
    private Context mContext;
    private OnGiftPopupHandleListener mOnGiftPopupHandleListener;
    private PartyGiftProduct mSelectGiftProduct;  // 这里需要放在内存中，每次Gift状态刷新时，items中的信息也刷新
    private PartyParcelProduct mSelectParcelProduct;
    private Dialog mDialog;
    /**
     * Tab index requested through showPopup(int), or -1 for none. While it lies inside the group
     * list range, selectedDefaultTag takes priority over restoring the remembered product.
     * dismissPopup resets it to -1, so it applies to one opening only.
     */
    private int mDefaultTagPosition = -1;

    /**
     * Slide distance for the show and hide animations, measured lazily by initHeight. It stays 0
     * until a measurement succeeds, so every animation path retries initHeight first.
     */
    private int mPopupHeight;
    private String mSource;
    private User mUser;
    private long mPartyId;
    /**
     * Together with mSelectProductId, these are the ids remembered across openings. The tab
     * listener and the two selection methods write them, dismissPopup hands them to the listener,
     * and savePositionInfo can write them back. A change of group zeroes the product id.
     */
    private long mSelectGroupId;
    private long mSelectProductId;
    /**
     * Static, so the title of the last selected tab is shared by every instance. It is sent as the
     * tab field of the analytics events here.
     */
    public static String mSelectGroupTitle;

    /**
     * defaultTab and defaultPosition are the tab index and global page the next binding should
     * land on, and defaultTab also follows the tab the user selects. currentTab and lastTab are
     * updated in the delayed step of onTabSelected, and currentTab is reset to -1 on hide.
     */
    private int defaultTab = 0;
    private int currentTab = -1;
    private int lastTab = 0;
    private int defaultPosition = 0;
    /**
     * Total pages across all groups. groupPositionMap maps each group id to the ordered global
     * indices of its pages. For example, groups of 10 and 5 gifts plus an empty parcel group give
     * A to [0,1], B to [2] and parcel to [3], with a total of 4.
     */
    private int globalPageSize = 0;
    private Map<Long, List<Integer>> groupPositionMap = new HashMap<>();
    /**
     * Previous and current global page as recorded by onPageSelected. Comparing them tells a
     * forward swipe from a backward one.
     */
    private int lastPosition = 0;
    private int currentPosition = 0;
    /**
     * Each flag is set just before a tab or page change so the listeners it fires can tell the
     * cause: a tab tap, positioning computed from remembered or default ids, the first load after
     * opening, or a swipe that crossed groups. isUserScrollTab is true only while its select()
     * call runs; the other flags are cleared by the code that reads them.
     */
    private volatile boolean isUserClickTab = false;
    private volatile boolean isDefaultLocation = false;
    private volatile boolean isFirstShow = false;
    private volatile boolean isUserScrollTab = false;

    // view
    private View mPageLayout;
    private View llTargetContainer;
    private View mBackgroundView;
    private PopupLinearLayout mPopupLayout;
    private ViewPager mViewPager;
    private View mRefreshView;
    private TabLayout mGiftGroupTabLayout;
    private TextView tvCoinValue;
    private ImageView mIvGiftIcon;
    private View mLlRecharge;
    private View mLlGive;
    private View mLlParcelUse;
    private TextView mTvParcelUse;
    private AVLoadingIndicatorView mLoadingView;
    private LZSpringIndicator mSpringIndicator;
    private GiftViewPagerAdapter giftViewPagerAdapter;
    private LinearLayout mLlAbout;
    private TextView tvCoinBtn;
    private GiftSelectorBlock giftSelectorBlock;

    private boolean isBatchUserSelectorShow;
    private ImageView ivSendTo;
    private LinearLayout mLlSendTo;

    /**
     * Latest gift group list and parcel group waiting to be merged. finallyStartUp removes any
     * parcel group already in the gift list and appends this one, so the parcel tab is always
     * last.
     */
    private List<PartyGiftGroup> giftGroupListForAppend;
    private PartyGiftGroup parcelGroupForAppend;


    /**
     * Only an Activity context builds anything; with any other context the dialog, the views and
     * the listeners stay unset. init also casts the context to BaseActivity to observe its
     * lifecycle, so the Activity must be one.
     */
    public PartyGiftPopup(Context context) {
        if (context instanceof Activity) {
            mDialog = new Dialog(context, R.style.NoEffectDialog);
            mDialog.setContentView(R.layout.dialog_gift_layout);
            // A zero dim amount together with MATCH_PARENT width and height makes the dialog an
            // undimmed full-screen host. The panel draws its own background view, and a tap on
            // that background dismisses.
            mDialog.getWindow().setDimAmount(0f);
            mDialog.setCancelable(true);
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            mDialog.getWindow().setAttributes(params);
            mContext = context;

            // The decor view is added to this container on every show and removed from it on hide.
            parentView = mDialog.findViewById(R.id.flGiftContent);

            init(context);
            initListener();
        }

    }

    /**
     * Connects the single global-page ViewPager to the spring indicator, which covers only the
     * pages of the current group, and moves the tab when a swipe crosses into another group.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Each indicator callback is wrapped in try/catch, so an exception inside the
            // indicator cannot interrupt paging.
            if (null != mSpringIndicator) {
                ViewPager.SimpleOnPageChangeListener onViewPagerChangeListener = mSpringIndicator.getOnPageChangeListener();
                if (null != onViewPagerChangeListener) {
                    try {
                        onViewPagerChangeListener.onPageScrollStateChanged(state);
                    } catch (Exception e) {

                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (null != mSpringIndicator) {
                if (null == giftViewPagerAdapter) {
                    return;
                }
                ViewPager.SimpleOnPageChangeListener onViewPagerChangeListener = mSpringIndicator.getOnPageChangeListener();
                if (null != onViewPagerChangeListener) {
                    // Looks up the page list that contains this global position and forwards the
                    // position's index within that list. With lists [0,1] and [2], global page 2
                    // becomes index 0, so the indicator counts only the current group's pages.
                    List<Integer> pagePositionList = giftViewPagerAdapter.getPositionListByPosition(position);
                    if (null != pagePositionList && pagePositionList.size() > 0) {
                        int currentPagePosition = pagePositionList.indexOf(position);
                        try {
                            onViewPagerChangeListener.onPageScrolled(currentPagePosition, positionOffset, positionOffsetPixels);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (null != mSpringIndicator && null != giftViewPagerAdapter) {
                ViewPager.SimpleOnPageChangeListener onViewPagerChangeListener = mSpringIndicator.getOnPageChangeListener();
                if (null != onViewPagerChangeListener) {
                    List<Integer> pagePositionList = giftViewPagerAdapter.getPositionListByPosition(position);
                    if (null != pagePositionList && pagePositionList.size() > 0) {
                        int currentPagePosition = pagePositionList.indexOf(position);
                        try {
                            onViewPagerChangeListener.onPageSelected(currentPagePosition);
                        } catch (Exception e) {

                        }
                    }
                }
            }

            LogzTagUtils.d("PartyGiftPopup viewPager选中 onPageSelected position = " + position);

            // lastPosition is updated before the early returns below. Each of those returns then
            // sets it equal to currentPosition, so a page change caused by a tap or by default
            // positioning is not later read as a swipe.
            lastPosition = currentPosition;
            currentPosition = position;
            if (isUserClickTab) {  // 用户通过Tab点击选择了，Page位置不需要在处理了。
                lastPosition = currentPosition;
                isUserClickTab = false;
                LogzTagUtils.d("PartyGiftPopup viewPager选中 onPageSelected 手动点击不处理滑动");
                return;
            } else if (isDefaultLocation) {
                lastPosition = currentPosition;
                isDefaultLocation = false;
                LogzTagUtils.d("PartyGiftPopup viewPager选中 onPageSelected 服务器默认的礼物配置定位");
                return;
            }

            if (lastPosition == currentPosition) {
                LogzTagUtils.d("PartyGiftPopup viewPager选中 onPageSelected 页面位置相同不处理");
                return;
            }

            if (null != giftViewPagerAdapter) {
                // When the swipe crossed into another group, the tab moves one step in the swipe
                // direction and is clamped to the tab range. For example, on tab 1, going from
                // page 1 to page 2 selects tab 2, and going back selects tab 0.
                if (giftViewPagerAdapter.isSwitchTab(lastPosition, currentPosition)) {
                    int selectedTabPosition = mGiftGroupTabLayout.getSelectedTabPosition();
                    int newTabPosition = 0;
                    if (lastPosition < currentPosition) {
                        newTabPosition = selectedTabPosition + 1;
                    } else if (lastPosition > currentPosition) {
                        newTabPosition = selectedTabPosition - 1;
                    }
                    if (newTabPosition > mGiftGroupTabLayout.getTabCount() - 1) {
                        newTabPosition = mGiftGroupTabLayout.getTabCount() - 1;
                    }
                    if (newTabPosition < 0) {
                        newTabPosition = 0;
                    }
                    TabLayout.Tab newTab = mGiftGroupTabLayout.getTabAt(newTabPosition);
                    LogzTagUtils.d("PartyGiftPopup viewPager选中 onPageSelected tab滑动处理 newTabPosition = " + newTabPosition);
                    // TabLayout calls onTabSelected synchronously inside select(), so the flag is
                    // seen there. That callback then opens the first page of the new group when
                    // moving forward and its last page when moving back.
                    isUserScrollTab = true;
                    newTab.select();
                    isUserScrollTab = false;
                } else {
                    LogzTagUtils.d("PartyGiftPopup viewPager选中 onPageSelected tab滑动不处理 ");
                }
            }
        }

    };


    /**
     * bindTab makes each tab's custom view clickable, so taps land here rather than on the
     * TabLayout. The tab index is read from the view tag set in bindTab.
     */
    private View.OnClickListener onTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int currentTabPosition = (int) v.getTag(R.id.party_tab_index);
            TabLayout.Tab currentTab = mGiftGroupTabLayout.getTabAt(currentTabPosition);
            LogzTagUtils.i("PartyGiftPopup tab点击 position " + currentTabPosition);

            if (null != currentTab) {
                LogzTagUtils.i("PartyGiftPopup tab点击处理");
                // Marks the selection as a tap before select(). onTabSelected then jumps to the
                // group's first page, and onPageSelected does not move the tab again.
                isUserClickTab = true;
                currentTab.select();
            }
        }
    };


    /**
     * Handles every tab selection. It records the group, refreshes the action buttons, picks the
     * page to show, binds the spring indicator to the tab's bridge pager and highlights the title.
     * After 150 ms it selects a product on the page that was shown.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (giftViewPagerAdapter == null) {
                return;
            }
            // The tag is the PartyGiftGroup that bindTab stored on the tab.
            PartyGiftGroup giftGroup = (PartyGiftGroup)tab.getTag();
            long lastGroupId = mSelectGroupId;
            mSelectGroupId = giftGroup.groupId;
            mSelectGroupTitle = giftGroup.title;
            LogzTagUtils.d("PartyGiftPopup tab选择 onTabSelected selectGroupTitle = %s ,selectGroupId = %s ,lastGroupId = %s ", mSelectGroupTitle,mSelectGroupId,lastGroupId);
            // Switching groups drops the remembered product. The delayed step below then finds no
            // match and falls back to the first item of the new group.
            if(lastGroupId != mSelectGroupId){
                mSelectProductId = 0;
            }
            // Remembered so that the global layout listener reselects this tab.
            defaultTab = tab.getPosition();
            // Runs before positioning so the action buttons match the new group at once.
            switchCroupPageRefreshView();
            int needSelectedPosition = -1;
            // Page choice depends on the cause. Default positioning uses defaultPosition, and a
            // tap uses the first page. A swipe uses the first page going forward or the last page
            // going back. Any other selection, such as a programmatic select(), is treated like a
            // tap.
            List<Integer> pageList = giftViewPagerAdapter.getPositionListByGroupId(mSelectGroupId);
            if (null != pageList && pageList.size() > 0) {
                LogzTagUtils.d("PartyGiftPopup tab选择 onTabSelected 开始处理needSelectedPosition");
                if (isDefaultLocation) {
                    LogzTagUtils.d("PartyGiftPopup tab选择 onTabSelected 服务器默认的礼物配置定位 defaultPosition = " + defaultPosition);
                    needSelectedPosition = defaultPosition;
                    isDefaultLocation = false;
                } else {
                    if (isUserClickTab) {  // 用户点击tab，就默认选择当前tab的第一页
                        needSelectedPosition = pageList.get(0);
                        LogzTagUtils.d("PartyGiftPopup tab选择 onTabSelected 点击切换定位 needSelectedPosition " + needSelectedPosition);
                        /**
                         * 友盟统计埋点--礼物tab点击
                         */
                        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GIFTPOPUP_TAB_CLICK", "tab", mSelectGroupTitle, "liveType", getLiveType());
                        // The parcel group also sends an exposure event that records whether the
                        // parcel tab has items.
                        if (mSelectGroupId == -10086) {
                            /**
                             * 友盟埋点：包裹tab点击
                             */
                            if (null != giftViewPagerAdapter) {
                                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GIFTPOPUP_PACKAGE_EXPOSURE", "partyId", mPartyId, "status", !giftViewPagerAdapter.isParcelEmpty() ? "non_empty" : "empty");
                            }
                        }
                    } else {
                        if (isUserScrollTab) {  // 用户触摸滑动的tab选择，判断lastPosition、currentPosition，处于不同状态，
                            if (lastPosition < currentPosition) {
                                needSelectedPosition = pageList.get(0);
                            } else if (lastPosition > currentPosition) {
                                needSelectedPosition = pageList.get(pageList.size() - 1);
                            }
                            LogzTagUtils.d("PartyGiftPopup tab选择 onTabSelected 滑动导致的切换 currentPosition = %s ， lastPosition = %s , needSelectedPosition = %s", currentPosition, lastPosition, needSelectedPosition);
                            if (mSelectGroupId == -10086) {
                                /**
                                 * 友盟埋点：包裹tab点击
                                 */
                                if (null != giftViewPagerAdapter) {
                                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GIFTPOPUP_PACKAGE_EXPOSURE", "partyId", mPartyId, "status", !giftViewPagerAdapter.isParcelEmpty() ? "non_empty" : "empty");
                                }
                            }
                        } else {
                            // Setting isUserClickTab here makes onPageSelected ignore the page
                            // change that follows, just as it does for a real tap.
                            isUserClickTab = true;
                            needSelectedPosition = pageList.get(0);
                            LogzTagUtils.d("PartyGiftPopup tab选择 onTabSelected 点击点击点击切换 needSelectedPosition = %s", needSelectedPosition);
                            /**
                             * 友盟统计埋点--礼物tab点击
                             */
                            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GIFTPOPUP_TAB_CLICK", "tab", mSelectGroupTitle, "liveType", getLiveType());
                        }
                    }
                }

                LogzTagUtils.d("PartyGiftPopup tab选择 onTabSelected 结果needSelectedPosition = " + needSelectedPosition);
                // -1 means no page was chosen, and the pager is then left where it is.
                if (needSelectedPosition != -1 && null != mViewPager) {
                    LogzTagUtils.d("PartyGiftPopup tab选择 onTabSelected 设置viewpager页面位置 needSelectedPosition = %s", needSelectedPosition);
                    mViewPager.setCurrentItem(needSelectedPosition);
                }
            } else {
                LogzTagUtils.d("PartyGiftPopup tab选择 onTabSelected 没有处理needSelectedPosition");
            }
            if (null != pageList && pageList.size() > 0) {
                View customView = tab.getCustomView();
                if (null != customView) {
                    BridgeViewPager viewPager = (BridgeViewPager) customView.getTag(R.id.party_tab_viewPager);
                    if (null != viewPager) {
                        BridgeViewPager.BridgeAdapter bridgeAdapter = (BridgeViewPager.BridgeAdapter) viewPager.getAdapter();
                        if (null != bridgeAdapter) {
                            // The bridge adapter's count becomes this group's page count, so the
                            // indicator covers exactly this group's pages. With a single page the
                            // indicator is hidden.
                            bridgeAdapter.pageSize = pageList.size();
                            mSpringIndicator.setViewPager(viewPager);
                            int pageCount = viewPager.getAdapter().getCount();
                            mSpringIndicator.setVisibility(pageCount > 1 ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }
            }
            View customView = tab.getCustomView();
            TextView view = customView.findViewById(R.id.tv_group_name);
            view.setTextColor(mContext.getResources().getColor(R.color.color_fffc79));

            int finalNeedSelectedPosition1 = needSelectedPosition;
            // The delayed step reads the chosen page, or the current page if none was chosen. It
            // reselects the remembered product if that product is on this page, and otherwise the
            // group's first gift or first parcel.
            customView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // currentTab is set back to -1 on hide, so after reopening, lastTab becomes -1
                    // on the first selection.
                    lastTab = currentTab;
                    currentTab = tab.getPosition();
                    LogzTagUtils.d("PartyGiftPopup tab选择开始 定位product位置 currentTab = %s ,lastTab = %s", currentTab, lastTab);
                    int currentPagePosition = currentPosition;
                    if (finalNeedSelectedPosition1 != -1) {
                        currentPagePosition = finalNeedSelectedPosition1;
                    }
                    boolean isCommodityFound = false;
                    if (giftGroup.groupId == -10086) {
                        LogzTagUtils.d("PartyGiftPopup tab选择 定位product位置 处理包裹");
                        List<PartyParcelProduct> currentPageParcelList = giftViewPagerAdapter.getPageLiveParcelByPosition(currentPagePosition);
                        if (null != currentPageParcelList && currentPageParcelList.size() > 0) {
                            for (PartyParcelProduct parcelProduct : currentPageParcelList) {
                                if (mSelectProductId == parcelProduct.itemId) {
                                    isCommodityFound = true;
                                    LogzTagUtils.d("PartyGiftPopup tab选择 定位product位置 找到包裹位置 mSelectProductId = " + mSelectProductId);
                                    liveParcelSelected(parcelProduct);
                                    break;
                                }
                            }
                        }
                    } else {
                        LogzTagUtils.d("PartyGiftPopup tab选择 定位product位置 处理礼物");
                        List<PartyGiftProduct> currentPageGifList = giftViewPagerAdapter.getPageLiveGiftByPosition(currentPagePosition);
                        if (null != currentPageGifList && currentPageGifList.size() > 0) {
                            for (PartyGiftProduct giftProduct : currentPageGifList) {
                                if (mSelectProductId == giftProduct.productId) {
                                    isCommodityFound = true;
                                    LogzTagUtils.d("PartyGiftPopup tab选择 定位product位置 找到礼物位置 mSelectProductId = " + mSelectProductId);
                                    liveGiftSelected(giftProduct);
                                    break;
                                }
                            }
                        }
                    }
                    // Fallback example: after a group switch mSelectProductId is 0 and nothing
                    // matches, so the group's first gift is selected. A group with parcels but no
                    // gifts selects its first parcel, and an empty parcel group selects nothing.
                    if (!isCommodityFound) {
                        LogzTagUtils.d("PartyGiftPopup tab选择 定位product位置 没有找到");
                        if (null != giftGroup && null != giftGroup.getGifts() &&
                                giftGroup.getGifts().size() > 0) {
                            LogzTagUtils.d("PartyGiftPopup tab选择 定位product位置 没有找到 默认定位第一个礼物");
                            liveGiftSelected(giftGroup.getGifts().get(0));
                        } else if (null != giftGroup && null != giftGroup.getParcels() &&
                                giftGroup.getParcels().size() > 0) {
                            LogzTagUtils.d("PartyGiftPopup tab选择 定位product位置 没有找到 默认定位第一个包裹");
                            liveParcelSelected(giftGroup.getParcels().get(0));
                        }
                    }
                }
            }, 150);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            LogzTagUtils.d("PartyGiftPopup tab没有选择 onTabUnselected");
            View customView = tab.getCustomView();
            TextView view = customView.findViewById(R.id.tv_group_name);
            view.setTextColor(mContext.getResources().getColor(R.color.color_ffffff_30));
            View view1 = tab.getCustomView().findViewById(R.id.redDot);
            view1.setVisibility(View.GONE);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    /**
     * Grid items report clicks here with either a gift or a parcel. Each click selects the item,
     * then sends a click event whose report type is computed after that selection.
     */
    private OnPartyGiftParcelItemClickListener giftItemClickListener = new OnPartyGiftParcelItemClickListener() {
        @Override
        public void onClickItem(Object item) {
            if (item instanceof PartyGiftProduct) {
                LogzTagUtils.d("PartyGiftPopup 手动点击礼物 giftItemClickListener");
                PartyGiftProduct partyGiftProduct = (PartyGiftProduct) item;
                liveGiftSelected(partyGiftProduct);
                // After liveGiftSelected the field holds the clicked gift, so only a click on a
                // type 3 gift also logs the add-to-cart event.
                if (mSelectGiftProduct != null && mSelectGiftProduct.type == 3) {
                    AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_add_to_cart", null);
                }
                /**
                 * 友盟统计埋点--礼物点击
                 */
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GIFTPOPUP_GIFT_CLICK", "giftId", partyGiftProduct.productId, "partyId", mPartyId,
                        "tab", mSelectGroupTitle, "liveType", getLiveType(), "type", getReportSelectType());
            } else if (item instanceof PartyParcelProduct) {
                LogzTagUtils.d("PartyGiftPopup 手动点击包裹 giftItemClickListener");
                PartyParcelProduct partyParcelProduct = (PartyParcelProduct) item;
                liveParcelSelected(partyParcelProduct);
                /**
                 * 友盟统计埋点--礼物点击
                 */
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GIFTPOPUP_GIFT_CLICK", "giftId", partyParcelProduct.itemId, "partyId", mPartyId,
                        "tab", mSelectGroupTitle, "liveType", getLiveType(), "type", getReportSelectType());
            }
        }

    };

    @Override
    public void setSource(String source) {
        mSource = source;
    }


    @Override
    public void setOnGiftPopupHandleListener(OnGiftPopupHandleListener giftPopChangeListener) {
        mOnGiftPopupHandleListener = giftPopChangeListener;
    }

    @Override
    public void resetPopup() {
        if (mainView != null && mainView.getParent() != null) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
    }

    /**
     * Inflates the panel into a new decor view and looks up every view once. All later code uses
     * these references, so init must finish before any show or data callback.
     */
    private void init(Context context) {
        mainView = new PopupDecorView(context);
        LayoutInflater.from(context).inflate(R.layout.view_popup_gift_layout, mainView, true)
                .setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBackgroundView = mainView.findViewById(R.id.popup_background);
        mPopupLayout = mainView.findViewById(R.id.popup_layout);

        llTargetContainer = mainView.findViewById(R.id.llTargetContainer);
        mPageLayout = mainView.findViewById(R.id.page_layout);
        tvCoinValue = mainView.findViewById(R.id.tvCoinValue);
        ivSendTo = mainView.findViewById(R.id.ivSendTo);
        mLlSendTo = mainView.findViewById(R.id.llSendTo);
        mLoadingView = mainView.findViewById(R.id.popup_loading);
        mRefreshView = mainView.findViewById(R.id.popup_refresh);
        mLlParcelUse = mainView.findViewById(R.id.ll_parcel_use);
        mTvParcelUse = mainView.findViewById(R.id.tv_parcel_use);
        mLlParcelUse.setVisibility(View.GONE);
        mLlRecharge = mainView.findViewById(R.id.llRecharge);
        mLlGive = mainView.findViewById(R.id.ll_give);
        mIvGiftIcon = mainView.findViewById(R.id.iv_gift_icon);
        mLlAbout = mainView.findViewById(R.id.llAbout);
        mSpringIndicator = mainView.findViewById(R.id.indicator);
        mViewPager = mainView.findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mGiftGroupTabLayout = mainView.findViewById(R.id.tl_tab_gift);
        mGiftGroupTabLayout.addOnTabSelectedListener(onTabSelectedListener);
        mGiftGroupTabLayout.setVisibility(View.VISIBLE);
        tvCoinBtn = mainView.findViewById(R.id.tvCoinBtn);
        initTouchDispatch();
        initHeight();
        ((BaseActivity) context).getLifecycle().addObserver(this);
    }

    /**
     * getHeight() returns 0 before layout, so the utility's off-screen measurement is the
     * fallback. The value is kept once it is non-zero.
     */
    private void initHeight() {
        if (mPopupHeight == 0) {
            mPopupHeight = mPopupLayout.getHeight();
        }
        if (mPopupHeight == 0) {
            mPopupHeight = GiftPopupViewUtil.getInstance().getUnDisplayViewSize(mPopupLayout)[1];
        }
    }

    /**
     * Every button routes to onClick. The panel layout itself also gets the listener, so taps
     * inside the panel are consumed there and do nothing.
     */
    private void initListener() {
        mLlRecharge.setOnClickListener(this);
        mLlGive.setOnClickListener(this);
        mBackgroundView.setOnClickListener(this);
        mRefreshView.setOnClickListener(this);
        mPopupLayout.setOnClickListener(this);
        mLlAbout.setOnClickListener(this);
        mLlParcelUse.setOnClickListener(this);
    }

    /** The user the gift goes to; null sends to the users picked in the batch selector. Read on showPopup. */
    @Override
    public void renderUser(User user) {
        mUser = user;
    }

    /**
     * Chooses the recipient UI. With no user set, a batch selector lets several users be picked;
     * with a user, that user's avatar and nickname are shown instead. isBatchUserSelectorShow
     * later decides which receiver ids and count are reported.
     */
    private void initTargetSelector() {
        TextView tvReceiverName = mainView.findViewById(R.id.tvReceiverName);
        isBatchUserSelectorShow = null == mUser;
        giftSelectorBlock = new GiftSelectorBlock(mainView, isBatchUserSelectorShow);
        if (mUser == null) {
            giftSelectorBlock.updateSelectedUI();
        } else {
            ivSendTo.setVisibility(View.VISIBLE);
            LZImageLoader.getInstance().displayImage(mUser.getCardImage(), ivSendTo, ImageOptionsModel.mCircleImageOptions);
            tvReceiverName.setText(mUser.getNickname());
        }
    }

    /**
     * The panel is first shifted down by its own height. After 100 ms the target container and the
     * panel both slide up over 200 ms, and data is requested only when the slide ends.
     */
    private void popUp() {
        if (mDialog != null) {
            mDialog.show();
        }
        if (mPopupHeight == 0) {
            initHeight();
        }
        mPopupLayout.setTranslationY(mPopupHeight);
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(llTargetContainer, "translationY", mPopupHeight, 0).setDuration(200);
        ObjectAnimator translation2Anim = ObjectAnimator.ofFloat(mPopupLayout, "translationY", mPopupHeight, 0).setDuration(200);
        translation2Anim.setInterpolator(new LinearInterpolator());
        translation2Anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // isShowed becomes true only at the end of the slide, so a dismissPopup call
                // during the slide-in takes the no-animation path.
                isShowed = true;
                // A pager with no adapter means nothing was bound yet, which marks the first load.
                // isFirstShow then lets the first selection keep a product already chosen by
                // positioning.
                if (mViewPager.getAdapter() == null) {
                    isFirstShow = true;
                }
                // Gift groups and parcels are requested again on every opening; their results are
                // handled by the onShow callbacks.
                MyWalletManager.getInstance().sendWalletEvent();
                if (null != mOnGiftPopupHandleListener) {
                    mOnGiftPopupHandleListener.onRequestGiftGroup();
                    mOnGiftPopupHandleListener.onRequestParcelProducts();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                translationAnim.start();
                translation2Anim.start();
            }
        }, 100);
    }

    /**
     * Hides only when the popup is shown and attached; dismissPopup runs the runnable directly in
     * the other case.
     */
    private synchronized void popDown(final Runnable runnable) {
        if (isShowed && mainView.getParent() != null) {
            // defaultPosition is recomputed from the remembered ids before hiding, so the pager
            // can be reset to the page of the selected product.
            updateDefaultPosition();
            currentTab = -1;
            isShowed = false;
            if (mPopupHeight == 0) {
                initHeight();
            }
            // Both views slide down over 250 ms, and the end listener on the panel's animation
            // does the cleanup.
            ObjectAnimator translationAnim = ObjectAnimator.ofFloat(llTargetContainer, "translationY", 0, mPopupHeight).setDuration(250);
            ObjectAnimator translation2Anim = ObjectAnimator.ofFloat(mPopupLayout, "translationY", 0, mPopupHeight).setDuration(250);
            translation2Anim.setInterpolator(new LinearInterpolator());
            translation2Anim.addListener(new Animator.AnimatorListener() {
                public void onAnimationEnd(Animator animator) {
                    // Cleanup runs in this order: detach the view, move the pager to
                    // defaultPosition while hidden, hide the overlays, run the caller's runnable,
                    // and dismiss the dialog last.
                    if (mainView.getParent() != null) {
                        ((ViewGroup)mainView.getParent()).removeView(mainView);
                        isShowed = false;
                    }

                    if(null != mViewPager && mViewPager.getCurrentItem() != defaultPosition){
                        LogzTagUtils.d("PartyGiftPopup popDown viewpager页面定位 defaultPosition = " + defaultPosition);
                        mViewPager.setCurrentItem(defaultPosition);
                    }
                    hideRefreshView();
                    hideLoadingView();
                    if (runnable != null) {
                        runnable.run();
                    }
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }

                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationStart(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }
            });
            translation2Anim.start();
            translationAnim.start();
        }
    }

    /**
     * Makes a gift the selection. It updates the shared gift info holder and the discount UI,
     * moves the highlight and remembers the product id. It then switches the price icon and the
     * balance to match the gift type.
     */
    private void liveGiftSelected(PartyGiftProduct giftProduct) {
        LogzTagUtils.d("PartyGiftPopup 礼物选中 liveGiftSelected  isFirstShow = %s , mSelectGiftProduct = %s", isFirstShow, mSelectGiftProduct == null ? "is null " : "not null");
        GiftExtraInfoManager.INSTANCE.setPartyGift(giftProduct);
        if (null != giftSelectorBlock) {
            giftSelectorBlock.updateDiscountUI();
        }
        // On the first load after opening, a product already chosen by positioning keeps the
        // highlight and the passed gift is ignored. The passed gift becomes the selection only
        // when nothing was chosen yet.
        if (isFirstShow) {  // 弹起面板需要定位的
            isFirstShow = false;
            if (null != mSelectGiftProduct) {
                mSelectGiftProduct.isSelected = true;
                Object object = mSelectGiftProduct.itemView;
                if (null != object) {
                    ((PartyGiftItemView) object).setSelectEffect(mSelectGiftProduct);
                }
            } else {
                writeSelectGiftProduct(giftProduct);
                mSelectGiftProduct.isSelected = true;
                Object object = mSelectGiftProduct.itemView;
                if (null != object) {
                    ((PartyGiftItemView) object).setSelectEffect(mSelectGiftProduct);
                }
            }
        } else {
            // Normal path: clear the old item's highlight, then store and highlight the new item.
            // itemView is checked for null before the cast, so an item without a view only has its
            // flag changed.
            if (null != mSelectGiftProduct) {
                mSelectGiftProduct.isSelected = false;
                Object object = mSelectGiftProduct.itemView;
                if (null != object) {
                    ((PartyGiftItemView) object).setSelectEffect(mSelectGiftProduct);
                }
            }
            writeSelectGiftProduct(giftProduct);
            mSelectGiftProduct.isSelected = true;
            Object object = mSelectGiftProduct.itemView;
            if (null != object) {
                ((PartyGiftItemView) object).setSelectEffect(mSelectGiftProduct);
            }
        }
        mSelectProductId = mSelectGiftProduct.productId;
        LogzTagUtils.d("PartyGiftPopup 礼物被选中 liveGiftSelected mSelectProductId = " + mSelectProductId);

        // Type 3 gifts show the bean icon and every other gift shows the coin icon, matching the
        // balance that renderCoin picks for the same type.
        if (giftProduct.type == 3) {
            mIvGiftIcon.setImageResource(R.drawable.gold_bean_icon);
        } else {
            mIvGiftIcon.setImageResource(R.drawable.gold_coin_icon);
        }

        // The balance is redrawn from the cached wallet because the currency shown depends on the
        // selection.
        if (null != mWallet) {
            renderCoin(mWallet);
        }

    }

    /**
     * Parcel counterpart of liveGiftSelected, with the same first-load rule; parcels always show
     * the coin icon.
     */
    private void liveParcelSelected(PartyParcelProduct parcelProduct) {
        LogzTagUtils.d("PartyGiftPopup 包裹选中 liveParcelSelected  isFirstShow = %s , mSelectParcelProduct = %s", isFirstShow, mSelectParcelProduct == null ? "is null " : "not null");
        if (isFirstShow) {  // 弹起面板需要定位的
            isFirstShow = false;
            if (null != mSelectParcelProduct) {
                mSelectParcelProduct.isSelected = true;
                Object object = mSelectParcelProduct.itemView;
                if (null != object) {
                    ((PartyParcelItemView) object).setSelectEffect(mSelectParcelProduct);
                }
            } else {
                writeSelectParcelProduct(parcelProduct);
                mSelectParcelProduct.isSelected = true;
                Object object = mSelectParcelProduct.itemView;
                if (null != object) {
                    ((PartyParcelItemView) object).setSelectEffect(mSelectParcelProduct);
                }
            }
        } else {
            if (null != mSelectParcelProduct) {
                mSelectParcelProduct.isSelected = false;
                Object object = mSelectParcelProduct.itemView;
                if (null != object) {
                    ((PartyParcelItemView) object).setSelectEffect(mSelectParcelProduct);
                }
            }
            writeSelectParcelProduct(parcelProduct);
            mSelectParcelProduct.isSelected = true;
            Object object = mSelectParcelProduct.itemView;
            if (null != object) {
                ((PartyParcelItemView) object).setSelectEffect(mSelectParcelProduct);
            }
        }
        // Parcels are keyed by itemId, and that id shares mSelectProductId with gift product ids.
        mSelectProductId = mSelectParcelProduct.itemId;
        LogzTagUtils.d("PartyGiftPopup 包裹被选中 liveParcelSelected mSelectProductId = " + mSelectProductId);

        mIvGiftIcon.setImageResource(R.drawable.gold_coin_icon);

        if (null != mWallet) {
            renderCoin(mWallet);
        }
    }


    /**
     * Registers for selection events, arms the tab layout listener, attaches the view, sets up the
     * recipient UI, starts the slide-in and refreshes the recharge label.
     */
    @Override
    public void showPopup() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        changeTabLayoutListener(true);
        // An Android view can have only one parent, so the view is detached from any previous
        // parent before it is added here.
        if (mainView.getParent() != null) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
        parentView.addView(mainView);
        initTargetSelector();
        popUp();
        showDisCount();

    }

    /**
     * Opens on the given tab index. The index takes effect at the next data binding and is cleared
     * by dismissPopup.
     */
    public void showPopup(int defaultTabPosition) {
        mDefaultTagPosition = defaultTabPosition;
        showPopup();

    }

    /**
     * Static, so the shown state is shared by every instance of this class. It is set at the end
     * of the slide-in and cleared at the start of the slide-out.
     */
    private static boolean isShowed;

    @Override
    public boolean isShowing() {
        return isShowed;
    }

    /**
     * Tears down per-opening state right away. If the popup is shown, it animates out and returns
     * true; otherwise it runs the runnable at once and returns false.
     */
    @Override
    public boolean dismissPopup(final Runnable runnable) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing this flag stops the touch handler from restarting the delayed dismiss.
        isDelayDismiss = false;
        if (giftSelectorBlock != null) {
            giftSelectorBlock.onDestroy();
        }
        if (null != mOnGiftPopupHandleListener) {
            mOnGiftPopupHandleListener.onDismiss();
        }
        // The remembered group and product ids are handed to the listener, and savePositionInfo
        // accepts the same pair to restore them.
        if (null != mOnGiftPopupHandleListener) {
            mOnGiftPopupHandleListener.savePosition(mSelectGroupId, mSelectProductId);
        }
        if (mLoadingView != null) {
            mLoadingView.onDestory();
        }
        mDefaultTagPosition = -1;
        // The same shown-and-attached test as in popDown, so the runnable is either passed to the
        // animation or run here, never both.
        if (isShowed && mainView.getParent() != null) {
            popDown(runnable);
            return true;
        } else {
            if (runnable != null) {
                runnable.run();
            }
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llRecharge) {
            if (null == mSelectGiftProduct) {
                if (ConfigCenter.Companion.isSupportWechatPay() && SystemUtils.isContainPackName(mContext, "com.tencent.mm")) {
                    PartyInfoViewModel viewModel = ViewModelProviders.of((BaseActivity) mContext).get(PartyInfoViewModel.class);
                } else {
                    NavActivityUtils.startMyWalletActivity(mContext, 0, "party");
                    /**
                     * 友盟统计埋点--充值点击
                     */
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GIFTPOPUP_RECHARGE_CLICK", "partyId", mPartyId, "passage", "native");
                }
            } else {
                // A type 3 gift opens the bean page in the web view. Any other case, including no
                // gift selected, opens the wallet screen, unless both the payment config check and
                // the installed package check pass, in which case only the party view model is
                // fetched.
                if (mSelectGiftProduct.type == 3) {
                    Intent intent = WebViewActivity.intentFor(mContext, MyWalletManager.getInstance().getMoreBeanUrl(), mContext.getString(com.dorvinia.squeak.common.R.string.recharge_auth_protocol_title));
                    mContext.startActivity(intent);
                } else if (ConfigCenter.Companion.isSupportWechatPay() && SystemUtils.isContainPackName(mContext, "com.tencent.mm")) {
                    PartyInfoViewModel viewModel = ViewModelProviders.of((BaseActivity) mContext).get(PartyInfoViewModel.class);
                } else {
                    NavActivityUtils.startMyWalletActivity(mContext, 0, "party");
                }
                /**
                 * 友盟统计埋点--充值点击
                 */
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GIFTPOPUP_RECHARGE_CLICK", "partyId", mPartyId, "passage", "native");
            }
        } else if (id == R.id.ll_give) {
            // Giving first flags the level upgrade block to delay its trigger and cancels a
            // pending delayed dismiss, then sends.
            LevelUpgradeBlock.Companion.setDelayTrigger(true);
            DisposableUtil.safeDispose(mDisposable);
            sendGift();
        } else if (id == R.id.ll_parcel_use) {
            useParcel();
        } else if (id == R.id.popup_background) {
            dismissPopup(null);
        } else if (id == R.id.popup_refresh) {
            // Retry hides the refresh view, shows the loading view and requests both sources
            // again; the results come back through the same onShow callbacks.
            if (mOnGiftPopupHandleListener != null) {
                hideRefreshView();
                showLoadingView();
                //这里去请求礼物
                mOnGiftPopupHandleListener.onRequestGiftGroup();
                mOnGiftPopupHandleListener.onRequestParcelProducts();
            }
        } else if (id == R.id.popup_layout) {
        } else if (id == R.id.llAbout) {
            // Rule page on the configured host. It is reached from the about link, which
            // switchCroupPageRefreshView shows only for group 4.
            String url = UrlConstantsConfig.Companion.getHost()+"/app_common/boxGiftRule.html";
            Intent intent = WebViewActivity.intentFor(mContext, url, "" );
            mContext.startActivity(intent);
        }

    }

    /**
     * Last wallet received, kept so that a selection change can redraw the balance without a new
     * wallet.
     */
    private Wallet mWallet = null;

    /**
     * Shows the balance for the current selection: coins on the parcel tab, gold beans for a type
     * 3 gift, and coins otherwise. Nothing is drawn before a gift has been selected, or when coin
     * is negative.
     */
    @Override
    public void renderCoin(Wallet wallet) {
        mWallet = wallet;
        if (null == tvCoinValue) {
            return;
        }

        if (wallet.coin >= 0) {
            if (null != mSelectGiftProduct) {
                tvCoinValue.setText("");
                try {
                    // Grouping with English symbols gives comma separators regardless of the
                    // device locale, so 1234567 becomes 1,234,567. The field is cleared first, so
                    // a formatting failure leaves it empty.
                    DecimalFormat fnum = new DecimalFormat(",###", new DecimalFormatSymbols(Locale.ENGLISH));
                    String formatCoin = "";
                    if (mSelectGroupId == -10086) {
                        formatCoin = fnum.format(wallet.coin);
                    } else {
                        formatCoin = fnum.format(mSelectGiftProduct.type == 3 ? wallet.goldBean : wallet.coin);
                    }
                    tvCoinValue.setText(String.valueOf(formatCoin));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public void setPartyId(long partyId) {
        mPartyId = partyId;
    }

    /**
     * 上报
     */
    public String getReportSelectType() {
        // Groups 0 and 4 report bean or coin according to the gift type, and the parcel group
        // reports the parcel's own reportType. Every other case falls through to other.
        if (mSelectGroupId == 0 || mSelectGroupId == 4) {
            if (null != mSelectGiftProduct) {
                if (mSelectGiftProduct.type == 3) {
                    return "bean";
                } else {
                    return "coin";
                }
            }
        }
        if (mSelectGroupId == -10086) {
            if (null != mSelectParcelProduct) {
                return mSelectParcelProduct.reportType;
            }
        }
        return "other";
    }

    /**
     * 上报
     */
    public String getLiveType() {
        // Returns an empty string when no listener is set.
        if (null != mOnGiftPopupHandleListener) {
            return mOnGiftPopupHandleListener.getLiveType();
        }
        return "";
    }

    /**
     * A failed network gift load counts as a finished gift source worth 2 but binds nothing.
     * Binding then waits for a parcel result to bring the tally to 3.
     */
    public void onGetGiftError() {
        LogzTagUtils.d("PartyGiftPopup onGetGiftError 获取网络礼物失败");
        mSourceStep += 2;
    }

    /**
     * Progress tally for data sources: a local gift result or a gift error adds 2, a network gift
     * result adds 3, and a parcel result adds 1. startUp binds at 3 or more, and finallyStartUp
     * resets the tally to 0.
     */
    private volatile int mSourceStep = 0;

    /**
     * Local gifts create the adapter if needed and keep the list. Binding happens only if the
     * tally reaches 3, or later when parcels arrive.
     */
    public void onShowLocalGiftGroup(List<PartyGiftGroup> giftGroupList) {
        LogzTagUtils.d("PartyGiftPopup onShowLocalGiftGroup 获取本地礼物成功");
        hideLoadingView();
        hideRefreshView();
        if (null == giftViewPagerAdapter) {
            giftViewPagerAdapter = new GiftViewPagerAdapter(mContext);
        }
        mSourceStep += 2;
        giftGroupListForAppend = giftGroupList;
        startUp(false);
    }


    public void onShowNetGiftGroup(List<PartyGiftGroup> giftGroupList) {
        LogzTagUtils.d("PartyGiftPopup onShowLocalGiftGroup 获取网络礼物成功");
        hideLoadingView();
        hideRefreshView();
        if (null == giftViewPagerAdapter) {
            giftViewPagerAdapter = new GiftViewPagerAdapter(mContext);
        }
        // Network gifts add 3 in total, so they bind at once even before parcels arrive; an empty
        // parcel tab stands in if no parcel group is held.
        mSourceStep += 1;
        mSourceStep += 2;
        giftGroupListForAppend = giftGroupList;
        startUp(false);
    }

    /**
     * A parcel failure clears the parcel group, so the next binding shows an empty parcel tab.
     */
    public void onShowNetErrorParcelGroups() {
        LogzTagUtils.d("PartyGiftPopup onShowNetErrorParcelGroups 网络获取展示包裹数据失败");
        parcelGroupForAppend = null;
        mSourceStep += 1;
        startUp(false);
    }

    /**
     * A parcel result builds the parcel group and passes isParcelTrigger as true. This rebinds at
     * once when a gift list is already held, even if the tally is below 3.
     */
    public void onShowParcelGroups(List<PartyParcelProduct> parcelGroupResult, String emptyTip) {
        LogzTagUtils.d("PartyGiftPopup onShowParcelGroups 展示包裹 ");
        mSourceStep += 1;
        parcelGroupForAppend = generateParcelGroupTab(false, parcelGroupResult);
        if (null == giftViewPagerAdapter) {
            giftViewPagerAdapter = new GiftViewPagerAdapter(mContext);
        }
        giftViewPagerAdapter.setEmptyTip(emptyTip);
        startUp(true);
    }


    /**
     * Example: local gifts (2) then parcels (1) reach 3 and bind once. Parcels first (1) with no
     * gift list wait until local gifts make 3. Network gifts (3) bind alone, and parcels that
     * arrive later rebind through the parcel trigger.
     */
    private void startUp(boolean isParcelTrigger) {
        LogzTagUtils.d("PartyGiftPopup startUp");
        if (mSourceStep >= 3) {
            LogzTagUtils.d("PartyGiftPopup startUp complete");
            mSourceStep = 0;
            // Binding always includes a parcel tab; an empty one is created when no parcel result
            // is held.
            if (null == parcelGroupForAppend) {
                parcelGroupForAppend = generateParcelGroupTab(true, new ArrayList<>());
            }
            finallyStartUp();
        } else {
            if (isParcelTrigger) {
                if (null != giftGroupListForAppend && giftGroupListForAppend.size() > 0) {
                    LogzTagUtils.d("PartyGiftPopup startUp finallyStartUp");
                    finallyStartUp();
                }
            }
        }
    }

    /**
     * Rebuilds the whole panel from the held lists, and the order matters. Page numbering must
     * exist before the adapter is configured and the default page is computed. The pager must have
     * its adapter before bindTab, because adding the selected tab runs onTabSelected, which sets
     * the pager page.
     */
    private void finallyStartUp() {
        LogzTagUtils.d("PartyGiftPopup finallyStartUp");
        mSourceStep = 0;
        if (null == giftGroupListForAppend) {
            giftGroupListForAppend = new ArrayList<>();
        }
        // The list passed in through the onShow gift callbacks is edited in place. Any earlier
        // parcel group is removed and the current one appended, so repeated bindings never hold
        // two parcel tabs and the parcel tab is always last.
        if (null != parcelGroupForAppend) {
            Iterator<PartyGiftGroup> partyGiftGroupIterator = giftGroupListForAppend.iterator();
            while (partyGiftGroupIterator.hasNext()) {
                PartyGiftGroup partyGiftGroup = partyGiftGroupIterator.next();
                if (partyGiftGroup.groupId == -10086) {
                    partyGiftGroupIterator.remove();
                }
            }
            int size = giftGroupListForAppend.size();
            giftGroupListForAppend.add(size, parcelGroupForAppend);
        }
        // Page numbering restarts from 0 on each binding; without this reset, page indices would
        // keep growing across rebuilds.
        resetValues();
        calculationTotalPagerSize(giftGroupListForAppend);
        // The adapter receives the page size, the total and the page map before
        // getDefaultTabAndPosition runs, because that method queries the adapter for page lists.
        if (null != giftViewPagerAdapter) {
            giftViewPagerAdapter
                    .setMaxSizePerPage(GIFT_RV_MAX_SIZE)
                    .setGlobalPageSize(globalPageSize)
                    .setGroupPositionMap(groupPositionMap)
                    .setGiftItemClickListener(giftItemClickListener);
        }
        getDefaultTabAndPosition(giftGroupListForAppend);
        bindViewPager(giftGroupListForAppend);
        bindTab(giftGroupListForAppend);
    }


    /**
     * Finds the tab and global page to open on. A requested tab index takes priority. Otherwise
     * the groups are scanned for the remembered group and product while earlier pages are counted
     * in beforePageSize. If nothing matches, the parcel tab's first page or else the first group's
     * first page is used.
     */
    private void getDefaultTabAndPosition(List<PartyGiftGroup> groupList) {
        boolean isTabSelected = false;
        if (selectedDefaultTag(groupList)) {
            return;
        }
        int beforePageSize = 0;
        for (int i = 0; i < groupList.size(); i++) {
            boolean hasFind = false;
            PartyGiftGroup giftGroup = groupList.get(i);
            if (null != giftGroup && null != giftGroup.gifts && giftGroup.gifts.size() > 0) {
                for (int k = 0; k < giftGroup.gifts.size(); k++) {
                    PartyGiftProduct giftPost = giftGroup.gifts.get(k);
                    // A gift flagged isSelected can supply the product id only while mIsFirstShow
                    // is set. The flag is cleared after the first group is scanned, so only gifts
                    // in the first group can do this.
                    if (mIsFirstShow && giftPost.isSelected) {
                        mSelectProductId = giftPost.productId;
                    }
                    if (mSelectGroupId == giftGroup.groupId &&
                            mSelectProductId == giftPost.productId) {
                        LogzTagUtils.d("PartyGiftPopup getDefaultTabAndPosition gift - mSelectGroupId = " + mSelectGroupId + "  mSelectProductId = " + mSelectProductId);
                        writeSelectGiftProduct(giftGroup.gifts.get(k));
                        calculationDefault(beforePageSize, i, k);
                        isTabSelected = true;
                        hasFind = true;
                        break;
                    }
                }
                // Example: a first group of 10 gifts adds 2 pages here, so a match at index 3 of
                // the next group gives page ceil((2*8+4)/8)-1 = 2.
                int productSize = (int) Math.ceil(giftGroup.gifts.size() / (GIFT_RV_MAX_SIZE * 1.0));
                beforePageSize += productSize;
            } else if (null != giftGroup && null != giftGroup.parcels && giftGroup.parcels.size() > 0) {
                isTabSelected = false;
                for (int k = 0; k < giftGroup.parcels.size(); k++) {
                    PartyParcelProduct partyParcelProduct = giftGroup.parcels.get(k);
                    if (mSelectGroupId == giftGroup.groupId &&
                            mSelectProductId == partyParcelProduct.itemId) {
                        LogzTagUtils.d("PartyGiftPopup getDefaultTabAndPosition parcel - mSelectGroupId = " + mSelectGroupId + "  mSelectProductId = " + mSelectProductId);
                        writeSelectParcelProduct(giftGroup.parcels.get(k));
                        calculationDefault(beforePageSize, i, k);
                        isTabSelected = true;
                        hasFind = true;
                        break;
                    }
                }
                // When the parcel group was remembered but its product is no longer present, the
                // first parcel is selected instead, provided a product id had been remembered.
                if (!isTabSelected && mSelectGroupId == -10086 && mSelectProductId > 0) {
                    LogzTagUtils.d("PartyGiftPopup getDefaultTabAndPosition parcel 选中第一个");
                    PartyParcelProduct partyParcelProduct = giftGroup.parcels.get(0);
                    writeSelectParcelProduct(partyParcelProduct);
                    calculationDefault(beforePageSize, i, 0);
                    isTabSelected = true;
                    hasFind = true;
                    break;
                }
                int parcelSize = (int) Math.ceil(giftGroup.parcels.size() / (GIFT_RV_MAX_SIZE * 1.0));
                beforePageSize += parcelSize;
            } else if (giftGroup.groupId == -10086) {
                LogzTagUtils.d("PartyGiftPopup getDefaultTabAndPosition PARCEL_UNIQUE_GROUP_ID mSelectGroupId = " + mSelectGroupId);
                if (mSelectGroupId == giftGroup.groupId) {
                    List<Integer> pageList = giftViewPagerAdapter.getPositionListByGroupId(giftGroup.groupId);
                    if (null != pageList && pageList.size() > 0 && groupPositionMap.size() > 0) {
                        LogzTagUtils.d("PartyGiftPopup getDefaultTabAndPosition PARCEL_UNIQUE_GROUP_ID 选了包裹空页");
                        defaultTab = groupPositionMap.size() - 1;
                        defaultPosition = pageList.get(0);
                        isTabSelected = true;
                        hasFind = true;
                    }
                }
                beforePageSize++;
            }
            if (hasFind) {
                mIsFirstShow = false;
                break;  //找到就中断
            }
            mIsFirstShow = false;
        }
        // Fallback when nothing matched: the parcel tab's first page if it is last and has pages,
        // otherwise the first group's first page. Both paths set isDefaultLocation so the tab
        // listener uses defaultPosition.
        if (!isTabSelected) {
            if (null != groupList && groupList.size() > 0 && null != giftViewPagerAdapter) {
                LogzTagUtils.d("PartyGiftPopup getDefaultTabAndPosition no hasFind ");
                PartyGiftGroup partyGiftGroup = groupList.get(groupList.size() - 1);
                if (null != partyGiftGroup &&
                        partyGiftGroup.groupId == -10086) {
                    List<Integer> pageList = giftViewPagerAdapter.getPositionListByGroupId(partyGiftGroup.groupId);

                    if (null != pageList && pageList.size() > 0 && groupPositionMap.size() > 0) {
                        LogzTagUtils.d("PartyGiftPopup getDefaultTabAndPosition no hasFind 默认选择包裹第一页");
                        defaultTab = groupPositionMap.size() - 1;
                        defaultPosition = pageList.get(0);
                        isDefaultLocation = true;
                        return;
                    }
                }

                PartyGiftGroup firstGiftGroup = groupList.get(0);
                if (null != firstGiftGroup && null != giftViewPagerAdapter) {
                    List<Integer> pageList = giftViewPagerAdapter.getPositionListByGroupId(firstGiftGroup.groupId);
                    if (null != pageList && pageList.size() > 0) {
                        LogzTagUtils.d("PartyGiftPopup getDefaultTabAndPosition no hasFind 默认选择礼物第一页");
                        defaultTab = 0;
                        defaultPosition = pageList.get(0);
                        isDefaultLocation = true;
                    }
                }
            }
        }

    }

    /**
     * Selects the first item of the requested tab and computes its page. It returns true whenever
     * the index is in range, even when that group is empty and nothing gets selected.
     */
    private boolean selectedDefaultTag(List<PartyGiftGroup> groupList) {
        if (mDefaultTagPosition >= 0 && mDefaultTagPosition < groupList.size()) {
            int beforePageSize = 0;
            for (int i = 0; i < groupList.size(); i++) {
                PartyGiftGroup giftGroup = groupList.get(i);
                double productSize = 0;
                if (i == mDefaultTagPosition) {
                    if (null != giftGroup && null != giftGroup.gifts && giftGroup.gifts.size() > 0) {
                        writeSelectGiftProduct(giftGroup.gifts.get(0));
                        calculationDefault(beforePageSize, i, 0);
                    } else if (null != giftGroup && null != giftGroup.parcels && giftGroup.parcels.size() > 0) {
                        writeSelectParcelProduct(giftGroup.parcels.get(0));
                        calculationDefault(beforePageSize, i, 0);
                    } else if (giftGroup.groupId == -10086) {
                        if (mSelectGroupId == giftGroup.groupId) {
                            defaultPosition = 0;
                        }
                    }
                    return true;
                }
                // Pages before the requested tab are ceil(items/8) for a gift group, and for the
                // parcel group ceil(parcels/8), or 1 when it is empty. This matches the numbering
                // in calculationTotalPagerSize.
                if (giftGroup.groupId == -10086) {
                    if (null != giftGroup.parcels && giftGroup.parcels.size() > 0) {
                        productSize = Math.ceil(giftGroup.parcels.size() / (GIFT_RV_MAX_SIZE * 1.0));
                        beforePageSize += productSize;
                    } else {
                        beforePageSize += 1;
                    }
                } else {
                    productSize = Math.ceil(giftGroup.gifts.size() / (GIFT_RV_MAX_SIZE * 1.0));
                    beforePageSize += productSize;
                }
            }
            return true;
        }
        return false;
    }


    /**
     * True until the first pass of getDefaultTabAndPosition, so gifts flagged isSelected can
     * preselect only on this instance's first binding.
     */
    private boolean mIsFirstShow = true;

    /**
     * Turns the page count of earlier groups and an item index into a global page with
     * ceil((before*8 + index+1)/8) - 1, which equals before + index/8. Example: before 2 and index
     * 9 give ceil(26/8)-1 = 3. It also sets isDefaultLocation so the next tab selection opens that
     * page.
     */
    private void calculationDefault(int beforePageSize, int defaultTab, int defaultProduct) {
        this.defaultTab = defaultTab;
        this.defaultPosition = (int) Math.ceil((beforePageSize * GIFT_RV_MAX_SIZE + (defaultProduct + 1)) / (GIFT_RV_MAX_SIZE * 1.0)) - 1;
        this.isDefaultLocation = true;
        LogzTagUtils.i("PartyGiftPopup calculationDefault - defaultTab = %s  defaultPosition = %s", this.defaultTab, defaultPosition);
    }

    /**
     * Recomputes defaultPosition from the adapter's current groups with the same formula, so
     * hiding returns the pager to the remembered item's page even after the user has paged away.
     * It stops at the first match.
     */
    private void updateDefaultPosition() {
        if (null != giftViewPagerAdapter && null != giftViewPagerAdapter.getGroupList() && giftViewPagerAdapter.getGroupList().size() > 0) {
            LogzTagUtils.d("PartyGiftPopup  开始updateDefaultPosition");
            int beforePageSize = 0;
            boolean hasFind = false;
            for (int i = 0; i < giftViewPagerAdapter.getGroupList().size(); i++) {
                PartyGiftGroup giftGroup = giftViewPagerAdapter.getGroupList().get(i);
                if (null != giftGroup && null != giftGroup.gifts && giftGroup.gifts.size() > 0) {
                    for (int k = 0; k < giftGroup.gifts.size(); k++) {
                        PartyGiftProduct giftPost = giftGroup.gifts.get(k);
                        if (mSelectGroupId == giftGroup.groupId &&
                                mSelectProductId == giftPost.productId) {
                            this.defaultPosition = (int) Math.ceil((beforePageSize * GIFT_RV_MAX_SIZE + (k + 1)) / (GIFT_RV_MAX_SIZE * 1.0)) - 1;
                            LogzTagUtils.d("PartyGiftPopup  updateDefaultPosition 更新礼物 defaultPosition = " + defaultPosition);
                            hasFind = true;
                            break;
                        }
                    }
                    int productSize = (int) Math.ceil(giftGroup.gifts.size() / (GIFT_RV_MAX_SIZE * 1.0));
                    beforePageSize += productSize;
                } else if (null != giftGroup && null != giftGroup.parcels && giftGroup.parcels.size() > 0) {
                    for (int k = 0; k < giftGroup.parcels.size(); k++) {
                        PartyParcelProduct partyParcelProduct = giftGroup.parcels.get(k);
                        if (mSelectGroupId == giftGroup.groupId &&
                                mSelectProductId == partyParcelProduct.itemId) {
                            this.defaultPosition = (int) Math.ceil((beforePageSize * GIFT_RV_MAX_SIZE + (k + 1)) / (GIFT_RV_MAX_SIZE * 1.0)) - 1;
                            LogzTagUtils.d("PartyGiftPopup  updateDefaultPosition 更新包裹 defaultPosition = " + defaultPosition);
                            hasFind = true;
                            break;
                        }
                    }
                    int parcelSize = (int) Math.ceil(giftGroup.parcels.size() / (GIFT_RV_MAX_SIZE * 1.0));
                    beforePageSize += parcelSize;
                } else if (giftGroup.groupId == -10086) {
                    LogzTagUtils.d("PartyGiftPopup updateDefaultPosition PARCEL_UNIQUE_GROUP_ID mSelectGroupId = " + mSelectGroupId);
                    if (mSelectGroupId == giftGroup.groupId &&
                            null != giftViewPagerAdapter) {
                        List<Integer> pageList = giftViewPagerAdapter.getPositionListByGroupId(giftGroup.groupId);
                        if (null != pageList && pageList.size() > 0 && groupPositionMap.size() > 0) {
                            LogzTagUtils.d("PartyGiftPopup updateDefaultPosition 空包裹 选了包裹空页");
                            defaultTab = groupPositionMap.size() - 1;
                            defaultPosition = pageList.get(0);
                            hasFind = true;
                            break;
                        }
                    }
                    beforePageSize += 1;
                }
                // The inner break only leaves the item loop; this break stops the group loop.
                if (hasFind) {
                    break;
                }
            }
        }
    }


    @Override
    public void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRefreshView() {
        if (mRefreshView != null) {
            mRefreshView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRefreshView() {
        if (mRefreshView != null) {
            mRefreshView.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses the delayed dismiss while the panel is touched. A press cancels the timer, and a
     * release restarts a 1.5 s timer if a delayed dismiss was requested.
     */
    private void initTouchDispatch() {
        mPopupLayout.setOnDispatchTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    DisposableUtil.safeDispose(mDisposable);
                    break;
                case MotionEvent.ACTION_UP:
                    if (isDelayDismiss) {
                        dismissPopupDelay(1500);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
        });
    }

    /**
     * 礼物发送
     */
    private void sendGift() {
        // Giving needs a session, at least one recipient (batch picks or the fixed user) and a
        // selected gift. The first failing check stops the send, and only a missing recipient
        // shows a toast.
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return;
        }
        if(GiftExtraInfoManager.INSTANCE.getSelectedUsers().size() == 0 && mUser == null){
            ShowUtils.toast(mContext.getString(R.string.live_view_popup_gift_select_tips));
            return;
        }
        if (mSelectGiftProduct == null) {
            return;
        }
        if (mOnGiftPopupHandleListener != null && mSelectGiftProduct != null) {
            mOnGiftPopupHandleListener.onRequestSendGift(mSelectGiftProduct);
        }
        AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_add_to_cart", null);
        /**
         * 友盟统计埋点--赠送点击
         */
        reportProductUse(mSelectGiftProduct.productId, isBatchUserSelectorShow ? GiftExtraInfoManager.INSTANCE.getReportRevIdStr() : "" + mUser.getUserId(),
                isBatchUserSelectorShow ? GiftExtraInfoManager.INSTANCE.getSelectedUsers().size() : 1, "give");
    }


    /**
     * 包裹赠送
     */
    private void sendParcelGift() {
        // Batch giving uses one parcel per recipient: three picked users with consumeNum 2 show
        // the not-enough toast. A fixed user needs consumeNum of at least 1.
        if (mUser == null) {
            if(GiftExtraInfoManager.INSTANCE.getSelectedUsers().size() == 0){
                ShowUtils.toast(mContext.getString(R.string.live_view_popup_gift_select_tips));
                return;
            }
            if(GiftExtraInfoManager.INSTANCE.getSelectedUsers().size() > mSelectParcelProduct.consumeNum){
                ShowUtils.toast(mContext.getString(R.string.live_view_popup_parcel_not_enough_select_tips));
                return;
            }
        } else if (mSelectParcelProduct.consumeNum < 1) {
            ShowUtils.toast(mContext.getString(R.string.live_view_popup_parcel_not_enough_select_tips));
            return;
        }
        if (mOnGiftPopupHandleListener != null) {
            mOnGiftPopupHandleListener.onRequestSendParcelGift(mSelectParcelProduct);
        }
        /**
         * 友盟统计埋点--包裹礼物赠送点击
         */
        reportProductUse(mSelectParcelProduct.itemId, isBatchUserSelectorShow ? GiftExtraInfoManager.INSTANCE.getReportRevIdStr() : "" + mUser.getUserId(),
                isBatchUserSelectorShow ? GiftExtraInfoManager.INSTANCE.getSelectedUsers().size() : 1 , "give");
    }



    /**
     * Redraws the bound item view of the sent parcel with the updated product data.
     */
    public void onSendParcelGiftSuccess(PartyParcelProduct parcelProduct) {
        if (null == parcelProduct) {
            return;
        }
        Object object = parcelProduct.itemView;
        if (null != object) {
            ((PartyParcelItemView) object).setParcelProduct(parcelProduct);
        }
    }

    /**
     * Handle of the pending delayed dismiss. It is disposed when a new delay starts, on a press
     * inside the panel and on give.
     */
    private Disposable mDisposable;
    /**
     * True from dismissPopupDelay until dismissPopup runs; while it is true, releasing a touch
     * restarts the delay.
     */
    private boolean isDelayDismiss = false;

    @Override
    public void dismissPopupDelay(long delay) {
        isDelayDismiss = true;
        DisposableUtil.safeDispose(mDisposable);
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // The timer completes after its single tick, and observeOn makes the dismissal
                    // run on the main thread.
                    @Override
                    public void onComplete() {
                        dismissPopup(null);
                        if (null != mDisposable) {
                            mDisposable.isDisposed();
                        }
                    }
                });
    }


    /**
     * Restores the remembered ids before the next binding. It also zeroes the page trackers, so
     * the first page change is not taken for a swipe from an old page.
     */
    public void savePositionInfo(long lastPositionGroupId, long lastPositionProductId) {
        mSelectGroupId = lastPositionGroupId;
        mSelectProductId = lastPositionProductId;
        lastPosition = 0;
        currentPosition = 0;
    }

    /**
     * 使用包裹
     */
    private void useParcel() {
        // Acts only on the parcel tab with a parcel selected, and the 800 ms guard drops rapid
        // repeat taps.
        if (mSelectParcelProduct != null && mSelectGroupId == -10086) {
            if (ButtonUtils.isFastDoubleClick(-1, 800))
                return;
            if (mSelectParcelProduct.type == 1) {   // 装扮礼物
                this.useParcelWearProduct();
            } else if (mSelectParcelProduct.type == 2) {  // 消耗礼物
                this.useParcelConsumeProduct();
            } else {
                ShowUtils.toast(mContext.getString(R.string.party_gift_popup_parcel_consume_not_use));
            }
        }
    }

    /**
     * 穿戴包裹
     */
    private void useParcelWearProduct() {
        // 判断登录
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return;
        }
        // The event records the state before the request: use_cancel for a worn item, use
        // otherwise.
        if (mSelectParcelProduct.wearIsUsed) {
            /**
             * 友盟统计埋点--卸载点击
             */
            reportProductUse(mSelectParcelProduct.itemId, "", 0,"use_cancel");
        } else {
            /**
             * 友盟统计埋点--穿戴点击
             */
            reportProductUse(mSelectParcelProduct.itemId, "", 0, "use");
        }

        if (mOnGiftPopupHandleListener != null) {
            mOnGiftPopupHandleListener.onRequestUseParcel(mSelectParcelProduct);
        }
    }

    /**
     * 使用包裹
     */
    private void useParcelConsumeProduct() {
        // 判断登录
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return;
        }
        // Only consumable parcels with consumeType 2 can be given; any other consumable shows the
        // cannot-use toast.
        if (mSelectParcelProduct.consumeType != 2) {
            ShowUtils.toast(mContext.getString(R.string.party_gift_popup_parcel_consume_not_use));
            return;
        }
        sendParcelGift();
    }


    /**
     * 友盟埋点：使用礼物或包裹
     */
    private void reportProductUse(long giftId, String receiverId, int peopleNum, String actionType) {
        // Sends one give/use event with the report type, the receiver ids and count, the gift info
        // source and the live type.
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GIFTPOPUP_GIVE_CLICK", "giftId", giftId, "partyId", mPartyId,
                "tab", mSelectGroupTitle, "receiverId", receiverId, "type", getReportSelectType(), "peopleNum", peopleNum,
                "source", GiftExtraInfoManager.INSTANCE.getSource(), "liveType", getLiveType(), "actionType", actionType);
    }

    /**
     * 刷新包裹不同视图数据
     */
    public void onUseParcelSuccess(PartyParcelProduct parcelProduct) {
        // After a use succeeds, this refreshes the buttons if the parcel is the selected one and
        // redraws its item. If the parcel is now worn, other worn parcels of the same wearType are
        // unworn, so only one per wearType shows as worn.
        if (null == parcelProduct) {
            return;
        }

        if (mSelectGroupId == -10086 &&
                null != mSelectParcelProduct && mSelectParcelProduct.itemId == parcelProduct.itemId) {
            switchCroupPageRefreshView();
        }

        Object object = parcelProduct.itemView;
        if (null != object) {
            ((PartyParcelItemView) object).setParcelProduct(parcelProduct);
        }

        if (parcelProduct.wearIsUsed) {   //取消使用场景，不需要处理同名道具
            if (null != giftViewPagerAdapter && null != giftViewPagerAdapter.getGroupList() && giftViewPagerAdapter.getGroupList().size() > 0) {
                for (int i = 0; i < giftViewPagerAdapter.getGroupList().size(); i++) {
                    PartyGiftGroup giftGroup = giftViewPagerAdapter.getGroupList().get(i);
                    if (null != giftGroup && giftGroup.groupId == -10086 &&
                            null != giftGroup.parcels && giftGroup.parcels.size() > 0) {
                        for (int k = 0; k < giftGroup.parcels.size(); k++) {
                            PartyParcelProduct otherParcelProduct = giftGroup.parcels.get(k);
                            Object objectItemView = otherParcelProduct.itemView;
                            // Changes only wearable (type 1) parcels of the same wearType that
                            // have a bound view and are marked worn. The parcel group is processed
                            // once, and the loop stops after it.
                            if (null != objectItemView &&
                                    otherParcelProduct.type == 1 &&
                                    otherParcelProduct.wearType == parcelProduct.wearType &&
                                    otherParcelProduct.itemId != parcelProduct.itemId &&
                                    otherParcelProduct.wearIsUsed) {
                                otherParcelProduct.wearIsUsed = false;
                                ((PartyParcelItemView) objectItemView).setParcelProduct(otherParcelProduct);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Hides every action first, then shows the one that fits the selection. An empty parcel tab or
     * no selected parcel shows nothing; wearables show use or cancel-use; consumeType 2 shows send
     * with the recipient picker; other consumables show use. Gifts show give, plus the about link
     * for group 4.
     */
    private void switchCroupPageRefreshView() {
        LogzTagUtils.d("PartyGiftPopup 刷新礼物面板 switchCroupPageRefreshView mSelectGroupId = " + mSelectGroupId);

        mLlAbout.setVisibility(View.GONE);
        mLlGive.setVisibility(View.GONE);
        mLlParcelUse.setVisibility(View.GONE);
        mLlSendTo.setVisibility(View.INVISIBLE);
        if (mSelectGroupId == -10086) {   // 包裹
            if (null == giftViewPagerAdapter) {
                return;
            }
            if (giftViewPagerAdapter.isParcelEmpty() || null == mSelectParcelProduct) {
                refreshGiftSelector(false);
                return;
            }
            mLlParcelUse.setVisibility(View.VISIBLE);
            mLlParcelUse.setBackgroundResource(R.drawable.bg_gift_popup_give);
            mTvParcelUse.setTextColor(ResUtil.getColor(R.color.color_000000));
            mTvParcelUse.setText(ResUtil.getString(R.string.live_view_popup_gift_layout_use));
            if (mSelectParcelProduct.type == 1) {  // 装扮
                if (mSelectParcelProduct.wearIsUsed) {
                    mTvParcelUse.setText(ResUtil.getString(R.string.live_view_popup_gift_layout_cancel_use));
                    mTvParcelUse.setTextColor(ResUtil.getColor(R.color.color_ffffff));
                    mLlParcelUse.setBackgroundResource(R.drawable.bg_gift_popup_parcel_cancel);
                } else {
                    mTvParcelUse.setText(ResUtil.getString(R.string.live_view_popup_gift_layout_use));
                }
                refreshGiftSelector(false);
            } else if (mSelectParcelProduct.type == 2) { // 消耗
                if (mSelectParcelProduct.consumeType == 2 ) {
                    refreshGiftSelector(true);
                    mTvParcelUse.setText(ResUtil.getString(R.string.live_view_popup_gift_layout_send_parcel));
                } else {
                    refreshGiftSelector(false);
                    mTvParcelUse.setText(ResUtil.getString(R.string.live_view_popup_gift_layout_use));
                }
            }
        } else {   // 礼物的展示
            if (mSelectGroupId == 4) {
                mLlAbout.setVisibility(View.VISIBLE);
                mLlGive.setVisibility(View.VISIBLE);
                refreshGiftSelector(true);
            } else {
                mLlGive.setVisibility(View.VISIBLE);
                refreshGiftSelector(true);
            }
        }
    }

    /**
     * Only ever shows the send-to row; hiding depends on switchCroupPageRefreshView making it
     * INVISIBLE first. The batch selector is toggled only when no fixed user is set.
     */
    private void refreshGiftSelector(boolean show) {
        if (show) {
            mLlSendTo.setVisibility(View.VISIBLE);
        }
        if (null != giftSelectorBlock && mUser == null) {
            giftSelectorBlock.refreshVisible(show);
        }
    }

    /**
     * Assigns consecutive global pages to each group in list order and records them in
     * groupPositionMap. A group with neither gifts nor parcels gets no pages, unless it is the
     * parcel group, which gets one placeholder page.
     */
    private void calculationTotalPagerSize(List<PartyGiftGroup> groupList) {
        for (PartyGiftGroup giftGroup : groupList) {
            List<PartyGiftProduct> giftProductList = giftGroup.gifts;
            List<PartyParcelProduct> parcelList = giftGroup.parcels;
            if (null != giftProductList && giftProductList.size() > 0) {
                calculation(giftGroup, giftProductList.size());
            } else if (null != parcelList && parcelList.size() > 0) {
                calculation(giftGroup, parcelList.size());
            } else if (giftGroup.groupId == -10086) {
                List<Integer> pagePositionList = new ArrayList<>();
                pagePositionList.add(globalPageSize + 0);
                groupPositionMap.put(giftGroup.groupId, pagePositionList);
                globalPageSize += 1;
            }
        }

        String showPage = "总页：" + globalPageSize;
        LogzTagUtils.e(showPage);
    }

    /**
     * Example: with globalPageSize at 2 and 10 items, pages [2,3] are recorded and the total
     * becomes 4.
     */
    private void calculation(PartyGiftGroup gift, int groupTotalSize) {
        int currentPagerSize = (int) Math.ceil(groupTotalSize / (GIFT_RV_MAX_SIZE * 1.0));
        List<Integer> pagePositionList = new ArrayList<>();
        for (int j = 0; j < currentPagerSize; j++) {
            pagePositionList.add(globalPageSize + j);
        }
        groupPositionMap.put(gift.groupId, pagePositionList);
        String showPage = "组 %s  ,  分 %d 页";
        LogzTagUtils.e(showPage, gift.title, currentPagerSize);
        globalPageSize += currentPagerSize;
    }


    /**
     * Clears the page numbering and the default tab and page before a rebuild.
     */
    private void resetValues() {
        globalPageSize = 0;
        if (null == groupPositionMap) {
            groupPositionMap = new HashMap<>();
        }
        groupPositionMap.clear();
        defaultTab = 0;
        defaultPosition = 0;
    }

    /**
     * The offscreen limit keeps up to 7 pages on each side of the current one alive.
     */
    private void bindViewPager(List<PartyGiftGroup> groupList) {
        if (null != giftViewPagerAdapter) {
            giftViewPagerAdapter.setGroupList(groupList);
            mViewPager.setOffscreenPageLimit(7);
            mViewPager.setAdapter(giftViewPagerAdapter);
            giftViewPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Recreates all tabs. Each custom view carries its index for the tap listener and its own
     * bridge pager for the indicator. Adding the defaultTab tab as selected fires onTabSelected
     * inside this loop, before the later tabs exist.
     */
    private void bindTab(List<PartyGiftGroup> groupList) {
        mGiftGroupTabLayout.removeAllTabs();
        globalTabSize = groupList.size();
        for (int i = 0; i < globalTabSize; i++) {
            PartyGiftGroup partyGiftGroup = groupList.get(i);
            boolean groupRed = partyGiftGroup.red;
            TabLayout.Tab newTab = mGiftGroupTabLayout.newTab();
            newTab.setCustomView(R.layout.layout_tab_gift_group);
            TextView title = newTab.getCustomView().findViewById(R.id.tv_group_name);
            title.setText(partyGiftGroup.title);
            newTab.setTag(partyGiftGroup);
            newTab.getCustomView().setClickable(true);
            newTab.getCustomView().setTag(R.id.party_tab_index, i);
            newTab.getCustomView().setOnClickListener(onTabClickListener);
            // 每个tab带一个只用来驱动指示器的ViewPager
            BridgeViewPager viewPager = new BridgeViewPager(mContext);
            viewPager.setAdapter(new BridgeViewPager.BridgeAdapter());
            newTab.getCustomView().setTag(R.id.party_tab_viewPager, viewPager);
            if (i == defaultTab) {
                LogzTagUtils.i("PartyGiftPopup 绑定bindTab - defaultTab = " + defaultTab);
                mGiftGroupTabLayout.addTab(newTab, true);
            } else {
                mGiftGroupTabLayout.addTab(newTab, false);
            }
            // On the first load after opening, group 4 gets a red dot until the preference is set.
            // Setting it right away limits the dot to one showing, and onTabUnselected hides it.
            if(isFirstShow) {
                if (partyGiftGroup.groupId == 4 && !SharedPreferencesUtils.getShowGiftTabRed()) {
                    View redDot = newTab.getCustomView().findViewById(R.id.redDot);
                    redDot.setVisibility(View.VISIBLE);
                    SharedPreferencesUtils.setShowGiftTabRed(true);
                }
            }
        }
    }

    /**
     * Number of tabs bound last, which tells the layout listener when it can stop.
     */
    private int globalTabSize;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Adds or removes one shared global layout listener. While it is added, every layout reselects
     * defaultTab, and the listener removes itself once the tab count equals the bound group count.
     * Before any binding globalTabSize is 0, so it keeps listening.
     */
    private void changeTabLayoutListener(boolean isEnabled) {
        if (null != mGiftGroupTabLayout) {
            ViewTreeObserver observer = mGiftGroupTabLayout.getViewTreeObserver();
            if (null == globalLayoutListener) {
                globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int tabCount = mGiftGroupTabLayout.getTabCount();
                        TabLayout.Tab liveParcelGroupForAppend = mGiftGroupTabLayout.getTabAt(defaultTab);
                        if (null != liveParcelGroupForAppend) {
                            LogzTagUtils.e("PartyGiftPopup onGlobalLayout liveParcelGroupForAppend = " + ((PartyGiftGroup)liveParcelGroupForAppend.getTag()).toString());
                            liveParcelGroupForAppend.select();
                        }
                        if (globalTabSize != 0 && globalTabSize == tabCount) {
                            changeTabLayoutListener(false);
                        }
                    }
                };
            }
            if (isEnabled) {
                observer.addOnGlobalLayoutListener(globalLayoutListener);
            } else {
                // removeOnGlobalLayoutListener exists from API 16 on; older releases only have the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    observer.removeOnGlobalLayoutListener(globalLayoutListener);
                } else {
                    observer.removeGlobalOnLayoutListener(globalLayoutListener);
                }
            }
        }
    }

    /**
     * 生成包裹分组Tab
     *
     * @param isEmptyTip 为true时不带包裹列表
     * @param parcelProductList 包裹列表
     */
    private PartyGiftGroup generateParcelGroupTab(boolean isEmptyTip, List<PartyParcelProduct> parcelProductList) {
        // The parcel tab always uses group id -10086, which the rest of the class checks to tell
        // the parcel group from gift groups. With isEmptyTip the parcel list is null, so the group
        // gets a single placeholder page.
        PartyGiftGroup parcelTabItem = new PartyGiftGroup();
        parcelTabItem.setGroupId(-10086L);
        parcelTabItem.setTitle(ResUtil.getString(R.string.party_gift_popup_parcel_title));
        parcelTabItem.setParcels(isEmptyTip ? null : parcelProductList);
        return parcelTabItem;
    }

    /**
     * Shows the first recharge discount text on the recharge button when one is active and
     * non-empty, along with an exposure event; otherwise the default recharge label is shown.
     */
    private void showDisCount() {
        if (FirstRechargeManager.Companion.getInstance().isShowChargeDiscount()) {
            String discountText = FirstRechargeManager.Companion.getInstance().getChargeDiscountText();
            if(!TextUtils.isEmpty(discountText)){
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_TAG_EXPOSURE", "tag", FirstRechargeManager.Companion.getInstance().getChargeDiscountText(), "page", "giftpopup_recharge");
                tvCoinBtn.setText(discountText);
            }else{
                tvCoinBtn.setText(ResUtil.getString(R.string.recharge_pay_confirm));
            }
        } else {
            tvCoinBtn.setText(ResUtil.getString(R.string.recharge_pay_confirm));
        }
    }

    /**
     * On resume the discount label is refreshed, and on destroy the observer removes itself from
     * the lifecycle.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            LogzTagUtils.d("onStateChanged ON_DESTROY");
            source.getLifecycle().removeObserver(this);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            LogzTagUtils.d("onStateChanged ON_RESUME");
            showDisCount();
        }
    }

    /**
     * Clears the old gift's highlight only when it has a view and is a different product, then
     * stores the new gift without highlighting it. Callers set isSelected and apply the effect
     * themselves.
     */
    private void writeSelectGiftProduct(PartyGiftProduct selectGiftProduct) {
        LogzTagUtils.d("PartyGiftPopup 礼物 writeSelectGiftProduct");
        if (null != mSelectGiftProduct && null != mSelectGiftProduct.itemView &&
                mSelectGiftProduct.getProductId() != selectGiftProduct.getProductId()) {
            mSelectGiftProduct.isSelected = false;
            PartyGiftItemView itemView = (PartyGiftItemView) mSelectGiftProduct.itemView;
            itemView.setSelectEffect(mSelectGiftProduct);
            LogzTagUtils.d("PartyGiftPopup 礼物 writeSelectGiftProduct done");
        }
        mSelectGiftProduct = selectGiftProduct;
    }

    /**
     * Parcel counterpart of writeSelectGiftProduct, matching on itemId.
     */
    private void writeSelectParcelProduct(PartyParcelProduct selectParcelProduct) {
        LogzTagUtils.d("PartyGiftPopup 包裹 writeSelectParcelProduct");
        if (null != mSelectParcelProduct && null != mSelectParcelProduct.itemView &&
                mSelectParcelProduct.itemId != selectParcelProduct.itemId) {
            mSelectParcelProduct.isSelected = false;
            PartyParcelItemView itemView = (PartyParcelItemView) mSelectParcelProduct.itemView;
            itemView.setSelectEffect(mSelectParcelProduct);
            LogzTagUtils.d("PartyGiftPopup 包裹 writeSelectParcelProduct done");
        }
        mSelectParcelProduct = selectParcelProduct;
    }

    /**
     * Plain FrameLayout root that hosts the inflated panel and is moved into and out of the dialog
     * container on show and hide.
     */
    private class PopupDecorView extends FrameLayout {

        public PopupDecorView(@NonNull Context context) {
            super(context);
        }

        public PopupDecorView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public PopupDecorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }


    /**
     * Created for each tab only so the spring indicator can be bound to it; it supplies that one
     * group's page count.
     */
    private static class BridgeViewPager extends ViewPager {
        public BridgeViewPager(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getCurrentItem() {
            return super.getCurrentItem();
        }

        /**
         * getCount reports pageSize, which onTabSelected sets to the selected group's page count.
         */
        private static class BridgeAdapter extends PagerAdapter{
            public int pageSize;

            @Override
            public int getCount() {
                return pageSize;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view.equals(object);
            }
        }
    }

    /**
     * 礼物事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPartyGiftParcelSelectedEvent(PartyGiftParcelSelectedEvent event) {
        // Selection events from elsewhere set the selection and refresh the buttons without moving
        // the pager or redrawing the balance. EventBus delivers them on the main thread only while
        // the popup is registered, from showPopup until dismissPopup.
        if (event.data instanceof PartyGiftProduct) {
            LogzTagUtils.d("PartyGiftPopup 礼物事件 onPartyGiftParcelSelectedEvent");
            writeSelectGiftProduct((PartyGiftProduct) event.data);
            mSelectGiftProduct.isSelected = true;
            switchCroupPageRefreshView();
        } else if (event.data instanceof PartyParcelProduct) {
            LogzTagUtils.d("PartyGiftPopup 包裹事件 onPartyGiftParcelSelectedEvent");
            writeSelectParcelProduct((PartyParcelProduct) event.data);
            mSelectParcelProduct.isSelected = true;
            switchCroupPageRefreshView();
        }
    }
}
