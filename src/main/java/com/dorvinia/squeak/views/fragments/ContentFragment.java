/*
 * Hosts the match area: a ViewPager2 with no swiping whose pages come from
 * MatchTabControlManager's function list, linked to a TabLayout that uses custom tab views, plus
 * an optional activity-entrance image. onAttach keeps the host activity. onCreateView registers
 * with EventBus, reads the saved tab and builds the views. A presenter request posted 100 ms later
 * comes back through renderMatchModuleActivityEntrance. Page changes update mTab and post
 * ContentTabChangeEvent, a MeetStartEvent may show a one-time tip, and onSelectTab lets outside
 * code switch pages.
 */
package com.dorvinia.squeak.views.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.app.base.presenter.ContentPresenter;
import com.dorvinia.squeak.app.base.presenter.component.IContentComponent;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.event.ContentTabChangeEvent;
import com.dorvinia.squeak.common.base.event.HomePageFragmentLifeEvent;
import com.dorvinia.squeak.common.base.event.MeetStartEvent;
import com.dorvinia.squeak.common.base.fragments.BaseFragment;
import com.dorvinia.squeak.common.base.manager.NavTabPage.MatchTabControlManager;
import com.dorvinia.squeak.common.base.manager.router.RouterManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContentFragment extends BaseFragment implements IContentComponent.IView {

    private IContentComponent.IPresenter mPresenter;
    private View tvMeetTips;
    private ViewPager2 mViewPager;
    private TabLayout mSlidingTabLayout;
    private BaseActivity mContext;
    private String[] mTitles = null;
    /**
     * Current page position: it starts from the manager's saved selection and onPageSelected keeps
     * it up to date. showMeetTips compares it with position 1.
     */
    public int mTab = 0;
    private View mTopView;
    private ImageView ivActivityEntrance;
    /**
     * Stays empty until the presenter supplies a config, and the entrance click does nothing while
     * it is empty.
     */
    private String mRouterConfig = "";

    /**
     * Looks up the platform dimen "status_bar_height" by name and returns 0 when it is missing or
     * the lookup throws, which leaves the top margin at the 10 dp offset alone.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The flag is saved only when the tip was actually visible, so once shown it stays suppressed
     * because showMeetTips checks SharedPreferencesUtils.getMeetTips().
     */
    private void hideMeetTips() {
        if (tvMeetTips != null && tvMeetTips.getVisibility() == View.VISIBLE) {
            tvMeetTips.setVisibility(View.GONE);
            SharedPreferencesUtils.setMeetTips(true);
        }
    }

    private void initData() {
        mTab = MatchTabControlManager.INSTANCE.getMatchModuleSelected();
    }

    private void initView(View rootView) {
        tvMeetTips = rootView.findViewById(R.id.tvLinkTip);
        mViewPager = rootView.findViewById(R.id.vp_content);
        mSlidingTabLayout = rootView.findViewById(R.id.vpTab);
        mTopView = rootView.findViewById(R.id.topView);
        int statusBarHeight = getStatusBarHeight(getContext());

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopView.getLayoutParams();
        // Pushes the header below the status bar, for example a 72 px status bar plus a 30 px
        // offset on a 3x screen gives a 102 px margin.
        layoutParams.topMargin = statusBarHeight + ViewUtils.dipToPx(10);
        mTopView.setLayoutParams(layoutParams);
        LogzTagUtils.d("statusBarHeight %s", statusBarHeight);

        ivActivityEntrance = rootView.findViewById(R.id.ivActivityEntrance);
        mViewPager.setEnabled(false);
        // The limit equals the page count, so every function page stays created while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(MatchTabControlManager.INSTANCE.getFunctionCount());
        mViewPager.setAdapter(new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Adapter positions are mapped to function ids, and any id other than 0, 1 or 2
                // falls back to the pair page.
                int posByFunction = MatchTabControlManager.INSTANCE.getFunctionByPosition(position);
                LogzTagUtils.d("posByFunction is %s", posByFunction);
                if (posByFunction == 0) {
                    // pair 首页
                    return ModuleServiceUtil.PairService.module.getPairFragment();
                } else if (posByFunction == 1) {
                    // 精选
                    return ModuleServiceUtil.LiveService.module.getPicksFragment();
                } else if (posByFunction == 2) {
                    // 相遇
                    return ModuleServiceUtil.LiveService.module.getMeetFragment();
                } else {
                    // pair 首页
                    return ModuleServiceUtil.PairService.module.getPairFragment();
                }
            }

            @Override
            public int getItemCount() {
                return MatchTabControlManager.INSTANCE.getFunctionCount();
            }
        });
        // The current item is set before the mediator attaches, so onConfigureTab styles the
        // restored tab as selected from the start.
        mViewPager.setCurrentItem(mTab, false);
        // Swiping is off, so pages change only through tab taps or onSelectTab.
        mViewPager.setUserInputEnabled(false);
        ivActivityEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isNullOrEmpty(mRouterConfig)) {
                    RouterManager.getInstance().handleActionString(getActivity(), mRouterConfig, false, 0);
                }
            }
        });
        //链接 TabLayout 与 ViewPager2
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mSlidingTabLayout, mViewPager, true, new
                TabLayoutMediator.TabConfigurationStrategy() {
                    //用于对tab进行设置
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        // Each tab gets a custom view that holds a title and an indicator, and the
                        // selection listener below restyles it.
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_match_content_tab, null);
                        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                        View vIndicator = view.findViewById(R.id.vIndicator);
                        // Positions past the function count keep the layout's default title.
                        if (position < MatchTabControlManager.INSTANCE.getFunctionCount()) {
                            int posByFunction = MatchTabControlManager.INSTANCE.getFunctionByPosition(position);
                            tvTitle.setText(MatchTabControlManager.INSTANCE.getFunctionName(posByFunction));
                        }
                        if (position == mViewPager.getCurrentItem()) {
                            vIndicator.setVisibility(View.VISIBLE);
                            tvTitle.setTextColor(ResUtil.getColor(R.color.color_000000));
                            tvTitle.setTypeface(null, Typeface.BOLD);
                        } else {
                            vIndicator.setVisibility(View.INVISIBLE);
                            tvTitle.setTextColor(ResUtil.getColor(R.color.color_000000_30));
                            tvTitle.setTypeface(null, Typeface.NORMAL);
                        }
                        tab.setCustomView(view);
                    }
                });
        //要执行这一句才是真正将两者绑定起来
        tabLayoutMediator.attach();
        // Keeps mTab in step with the visible page and tells other components which page is now
        // showing.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mTab = position;
                EventBus.getDefault().post(new ContentTabChangeEvent(position));
            }
        });
        mSlidingTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are skipped, and setCustomView in onConfigureTab
                // supplies one for each configured tab.
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tvTitle = (TextView) customView.findViewById(R.id.tvTitle);
                    View vIndicator = customView.findViewById(R.id.vIndicator);
                    vIndicator.setVisibility(View.VISIBLE);
                    tvTitle.setTextColor(ResUtil.getColor(R.color.color_000000));
                    tvTitle.setTypeface(null, Typeface.BOLD);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    View vIndicator = customView.findViewById(R.id.vIndicator);
                    TextView tvTitle = (TextView) customView.findViewById(R.id.tvTitle);
                    vIndicator.setVisibility(View.INVISIBLE);
                    tvTitle.setTextColor(ResUtil.getColor(R.color.color_000000_30));
                    tvTitle.setTypeface(null, Typeface.NORMAL);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The entrance request is posted 100 ms after setup on the main handler instead of being
        // made inline.
        mPresenter = new ContentPresenter(this, getActivity());
        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.requestMatchModuleActivityEntrance();
            }
        }, 100L);
    }

    private void showMeetTips() {
        // The tip shows only on page position 1 and only while the saved flag is unset, then hides
        // itself and records the flag after 3 seconds.
        if (mTab == 1 && tvMeetTips != null && !SharedPreferencesUtils.getMeetTips()) {
            tvMeetTips.setVisibility(View.VISIBLE);
            tvMeetTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideMeetTips();
                }
            }, 3000);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity or this cast throws, and the stored activity is the
        // inflater context for the tab views.
        mContext = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_content, container, false);

        // The guard keeps a repeat onCreateView on the same instance from registering twice, since
        // EventBus throws on a duplicate register and unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoicePlayerStateChanged(MeetStartEvent event) {
        showMeetTips();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSelectTab(int index) {
        // Calls that come before the views exist, or with an index at or past the page count, are
        // ignored.
        if (mViewPager == null || mViewPager.getAdapter() == null || mViewPager.getAdapter().getItemCount() <= index) {
            return;
        }
        mViewPager.setCurrentItem(index, false);

    }

    @Override
    public void renderMatchModuleActivityEntrance(String url, String groupId, String config) {
        // An empty url hides the entrance but leaves any earlier mRouterConfig in place.
        if (!TextUtils.isNullOrEmpty(url)) {
            ivActivityEntrance.setVisibility(View.VISIBLE);
            LZImageLoader.getInstance().displayImage(url, ivActivityEntrance);
            mRouterConfig = config;
        } else {
            ivActivityEntrance.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility event is posted only once the view exists, so calls made before
        // onCreateView stay silent.
        if (getView() != null) {
            EventBus.getDefault().post(new HomePageFragmentLifeEvent(isVisibleToUser));
        }
    }
}
