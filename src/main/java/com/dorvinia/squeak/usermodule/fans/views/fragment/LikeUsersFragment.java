/*
 * Shows one page of the signed-in user's relationship list, either the following list or the
 * followers list depending on the relation type passed in the arguments, inside a pull-to-refresh
 * RecyclerView. The fragment acts as the view for LikeUsersPresenter: refresh and load-more
 * gestures call sendLikeUsersScene, and the presenter answers through setLikeUsersData,
 * requestLikeUsersFailed, likeSucceed and onRemoveFriendSuccess. Each result is applied in place
 * to the adapter's data list and the changed rows are notified. LikeUserUpdateEvent on EventBus
 * keeps the two tabs in step: a tab posts it after its own changes and also applies events from
 * the other tab. The fragment is registered on EventBus from onCreateView until onDestroy.
 */
package com.dorvinia.squeak.usermodule.fans.views.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.BidiFormatter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.loadmore.LoadMoreView;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.views.fragments.BaseLazyFragment;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewItemEventVisibleHelper;
import com.dorvinia.squeak.common.base.event.CurrentPartyByUserEvent;
import com.dorvinia.squeak.common.base.event.FriendTagUpdateEvent;
import com.dorvinia.squeak.common.base.event.LikeUserUpdateEvent;
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.base.models.bean.LikeUser;
import com.dorvinia.squeak.usermodule.fans.component.ILikeUsersComponent;
import com.dorvinia.squeak.usermodule.fans.model.item.LikeUserItemModel;
import com.dorvinia.squeak.usermodule.fans.presenter.LikeUsersPresenter;
import com.dorvinia.squeak.usermodule.fans.views.activity.MyFriendActivity;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeUsersFragment extends BaseLazyFragment implements ILikeUsersComponent.IView {

    /**
     * Bundle key written by newInstance and read back in initData. It holds 1 for the following
     * tab and 2 for the followers tab.
     */
    public static final String KEY_RELATION_TYPE = "RelationType";

    private RecyclerView mRvParty;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Its getData() list is the only store of rows. Every update path edits that list in place and
     * then calls the matching notify method, so list positions and adapter positions must stay
     * equal.
     */
    private BaseQuickAdapter<LikeUser, BaseLzViewHolder> mListAdapter;
    private ILikeUsersComponent.IPresenter presenter;
    private LzItemDelegate<LikeUser> mItemDelegate;
    private IconFontTextView iftvError;
    private TextView tvErrorTips;
    /**
     * 关注列表 FRIENDS 1
     * 粉丝列表 FANS 2
     */
    private int relationType;
    private View emptyView;
    private TextView tvErrorRetry;
    /**
     * Reports row exposures while scrolling. Its callbacks read mListAdapter, so it is created
     * after the adapter in initRV.
     */
    private RecyclerViewItemEventVisibleHelper mViewItemVisibleHelper;
    private LinearLayoutManager layoutManager;
    /**
     * Host activity captured in onAttach. It is only used to reach MyFriendActivity for the
     * new-fans counter.
     */
    private Activity mContext;
    private View rootView;

    public static LikeUsersFragment newInstance(int relationType) {
        Bundle args = new Bundle();
        args.putInt(KEY_RELATION_TYPE, relationType);
        LikeUsersFragment fragment = new LikeUsersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the fragment is always attached to an Activity; any other context would fail
        // this cast.
        mContext = (Activity) context;
    }

    @Override
    protected void onVisibleChange(boolean isVisibleToUser) {
        super.onVisibleChange(isVisibleToUser);
        if (isVisibleToUser) {
            if (relationType == 1) {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_EXPOSURE", "mTab", "following");
            } else if (relationType == 2) {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_EXPOSURE", "mTab", "followers");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The presenter must exist before findViews, because the refresh, load-more and retry
        // listeners call it.
        rootView = inflater.inflate(R.layout.fragment_like_users, container, false);
        presenter = new LikeUsersPresenter(this);
        // findViews runs before initData, which is fine because the delegate and listeners read
        // relationType only when they fire, and by then it has been set.
        findViews();
        initData();
        // The guard stops a second registration when the view is recreated, because unregistering
        // happens only in onDestroy and not when the view is destroyed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    protected void onFragmentLazyLoad() {
        super.onFragmentLazyLoad();
        // The 500 ms delay lets the list lay out before autoRefresh runs. autoRefresh fires the
        // OnRefreshListener, which requests the first page with direction 1.
        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSmartRefreshLayout.autoRefresh();
            }
        }, 500);

    }


    private void findViews() {
        mSmartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        initRV();
        initEmptyView();
    }

    private void initData() {
        Bundle mBundle = getArguments();//从activity传过来的Bundle
        if (mBundle != null) {
            // If no arguments were given, relationType stays 0 and none of the type 1 or type 2
            // branches below ever run.
            relationType = mBundle.getInt(KEY_RELATION_TYPE);
        }
    }


    private void initRV() {
        mRvParty = rootView.findViewById(R.id.rvPartyList);
        layoutManager = new LinearLayoutManager(getContext());
        mRvParty.setLayoutManager(layoutManager);

        mItemDelegate = new LzItemDelegate<LikeUser>() {
            @Override
            public BaseItemModel<LikeUser> onCreateItemModel(ViewGroup parent, int viewType) {
                // Each row model receives the relation type that is current when the row is
                // created.
                return new LikeUserItemModel(parent, viewType, relationType);
            }

            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                final LikeUser likeUser = (LikeUser) adapter.getData().get(position);
                // Any tap on a row clears its new-fans mark, rebinds that row with a payload, and
                // lowers the host's counter by one. This happens only once per row because the
                // flag is cleared first.
                if (likeUser.isNewFans) {
                    likeUser.isNewFans = false;
                    adapter.notifyItemChanged(position, likeUser);
                    consumeNewFansCount();
                }

                int id = view.getId();

                // A tap on the whole row or on its card image opens something for that user. A tap
                // on tv_follow changes the follow state.
                if (id == R.id.rl_like_users_layout || id == R.id.iv_card_img) {
                    ZYPartyModelPtlbuf.UserPartyLiveStatus userPartyLiveStatus = CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(likeUser.user.id);
                    // Only a tap on the card image, for a user whose cached party status is 2,
                    // opens that party room. Every other case logs a click and opens the profile,
                    // or the private chat for the official helper account.
                    if (id == R.id.iv_card_img && userPartyLiveStatus != null && userPartyLiveStatus.getStatus() == 2) {
                        CurrentPartyByUserManager.getInstance().startPartyRoom(getContext(), likeUser.user.id, 4);
                    } else {
                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_INFORMATION_CLICK", "targetId", likeUser.user.id);
                        if (OfficialHelperUtil.isOfficialHelperAccount(likeUser.user.id)) {
                            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_OFFICIAL_TIYA_TEAM_CLICK", "source", "FRIENDLIST");
                            NavActivityUtils.startPrivateChatActivity(getContext(), likeUser.user.id, likeUser.user.nickname, likeUser.user.cardImage);

                        } else {
                            NavActivityUtils.startFriendCenterActivity(getContext(), likeUser.user.id, 2);
                        }
                    }
                } else if (id == R.id.tv_follow) {
                    // On the following tab the button always asks to unfollow. On the followers
                    // tab it follows back when the relationship is one-sided and asks to unfollow
                    // when it is mutual.
                    if (relationType == 1) {
                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_UNFOLLOW_CLICK", "targetId", likeUser.user.id);
                        showNoLikeDialog(likeUser.user);
                    } else if (relationType == 2) {
                        if (!likeUser.isEachLike) {
                            ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_FOLLOW_CLICK", "targetId", likeUser.user.id);
                            presenter.sendLikeScene(likeUser.user.id);
                        } else {
                            // Ignores a second tap within 500 ms, so only one unfollow dialog
                            // opens.
                            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                                return;
                            }
                            ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_UNFOLLOW_CLICK", "targetId", likeUser.user.id);
                            showNoLikeDialog(likeUser.user);
                        }
                    }
                }
            }
        };
        mListAdapter = new LzQuickAdapter<>(mItemDelegate);
        mListAdapter.setOnItemChildClickListener(mItemDelegate);
        // Pull-up fetching is turned off. With setHeaderAndEmpty(true), the empty view can still
        // appear when a header is present.
        mListAdapter.setUpFetchEnable(false);
        mListAdapter.setHeaderAndEmpty(true);
        mRvParty.setAdapter(mListAdapter);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Hides the retry button left by noNetwork. It then re-enables load-more, which
                // starts out disabled and must not fire before the first page exists.
                tvErrorRetry.setVisibility(View.GONE);
                mSmartRefreshLayout.setEnableLoadMore(true);
                // Direction 1 means a first-page reload; the load-more listener below sends
                // direction 2 for the next page. The presenter echoes the direction back so
                // setLikeUsersData knows whether to replace or append.
                presenter.sendLikeUsersScene(relationType, 1);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                presenter.sendLikeUsersScene(relationType, 2);
            }
        });
        mSmartRefreshLayout.setEnableRefresh(true);
        // Load-more stays disabled until the first refresh starts.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mViewItemVisibleHelper = new RecyclerViewItemEventVisibleHelper() {

            @Override
            public boolean onExposeItemPostion(RecyclerView recyclerView, int position, int direction) {
                // Exposure counts only while the fragment is marked visible to the user. Returning
                // false tells the helper the position was not reported.
                if (getUserVisibleHint()) {
                    // Turns an adapter position into a data index. For example, with one header,
                    // adapter position 3 maps to data index 2.
                    cobub(position - getHeaderLayoutCount(), direction);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onExposeItemPostionRepeat(RecyclerView recyclerView, int position, int direction) {

            }

            @Override
            public int getHeaderLayoutCount() {
                return mListAdapter.getHeaderLayoutCount();
            }

            @Override
            public int getDataCounts() {
                return mListAdapter.getData().size();
            }

            @Override
            public int getOtherLayoutCount() {
                return getHeaderLayoutCount() +
                        mListAdapter.getFooterLayoutCount()
                        ;
            }
        };
        // Binding the helper to the fragment lifecycle lets it follow the fragment's start and
        // stop without extra calls here.
        mViewItemVisibleHelper.register(
                mRvParty,
                1,
                getLifecycle()
        );
    }

    private void cobub(int index, int flingDirection) {
        // 滑动方向为 1 或 2 时不上报曝光
        if (flingDirection == 1
                || flingDirection == 2) {
            // Flings with direction 1 or 2 return here before anything is read or reported.
            return;
        }
        // The bounds check drops positions that fall on header, footer or empty-view rows after
        // the header offset is removed.
        if (index >= 0 && index < mListAdapter.getData().size()) {
            try {
                LikeUser likeUser = mListAdapter.getData().get(index);
                if (likeUser == null) {
                    return;
                }
                // Rows without a user, or with user id 0, cannot be looked up in the party cache,
                // so they are skipped.
                if (likeUser.user == null || likeUser.user.id == 0) {
                    return;
                }
                ZYPartyModelPtlbuf.UserPartyLiveStatus userPartyLiveStatus = CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(likeUser.user.id);
                // Exposure is reported only when the cached status for that user is 2. A cache
                // miss returns null and reports nothing.
                if (userPartyLiveStatus != null && userPartyLiveStatus.getStatus() == 2) {
                    CurrentPartyByUserManager.reportExposure(likeUser.user.id, 4);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless the host is MyFriendActivity, so the fragment can be hosted elsewhere
     * without a crash.
     */
    private void consumeNewFansCount() {
        if (isMyFriendActivity()) {
            ((MyFriendActivity) mContext).consumeFansCount();
        }
    }

    private boolean isMyFriendActivity() {
        return null != mContext && (mContext instanceof MyFriendActivity);
    }

    private void showNoLikeDialog(final User user) {
        // The title is the wrapped unfollow text, a space, the nickname and a question mark.
        // Wrapping the fixed text with BidiFormatter stops its text direction from mixing with a
        // nickname written the other way.
        showPosiNaviDialog(String.format("%s %s%s", BidiFormatter.getInstance()
                        .unicodeWrap(getString(R.string.string_unfollo_title))
                , user.nickname, ResUtil.getString(R.string.string_question_mask))
                , ""
                , ResUtil.getString(R.string.user_friend_relation_view_impl_cancel)
                , new Runnable() {
                    @Override
                    public void run() {
                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_UNFOLLOW_TOAST_CLICK", "actionType", 0, "targetId", user.id
                        );
                    }
                },
                ResUtil.getString(R.string.string_unfollo_title)
                , new Runnable() {
                    @Override
                    public void run() {
                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_UNFOLLOW_TOAST_CLICK", "actionType", 1, "targetId", user.id
                        );
                        // Only the confirm button removes the friend. The result comes back
                        // through onRemoveFriendSuccess or onRemoveFriendFail.
                        presenter.requestRemoveFriend(user.id);
                    }
                });
    }


    private void initEmptyView() {
        // Inflated with no parent because the adapter attaches the view itself when setEmptyView
        // is called. This is why initRV must create mListAdapter first.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_my_firend_list_net_error, null, false);
        tvErrorRetry = emptyView.findViewById(R.id.tv_error_retry);
        tvErrorTips = emptyView.findViewById(R.id.tv_error_tips);
        iftvError = emptyView.findViewById(R.id.iftv_error);
        tvErrorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retry requests the first page directly instead of calling autoRefresh, so no
                // refresh header is shown. The retry button stays visible until the next
                // pull-to-refresh hides it.
                presenter.sendLikeUsersScene(relationType, 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        mListAdapter.setEmptyView(emptyView);
        mListAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.view_common_load_more_footer;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.footer_loading;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.list_footer_load_feild_text;
            }

            @Override
            protected int getLoadEndViewId() {
                // Returning 0 means the footer has no separate end view.
                return 0;
            }
        });
    }


    @Override
    public void setLikeUsersData(List<LikeUser> likeUsers, int direction, boolean isMore) {
        if (direction == 1) {
            // Resets the empty view to the empty-list text and icon, because an earlier noNetwork
            // call may have switched it to the offline state.
            tvErrorTips.setText(ResUtil.getString(R.string.like_user_list_empty_tips));
            iftvError.setText(ResUtil.getString(R.string.ic_empty));
            mListAdapter.setNewData(likeUsers);
            mSmartRefreshLayout.finishRefresh();
        } else {
            mListAdapter.addData(likeUsers);
            mSmartRefreshLayout.finishLoadMore();
        }
        // When the flag is set, the footer is finished and put into its no-more-data state,
        // whichever direction the page came from.
        if (isMore) {
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Asks for party status for every loaded user, not only the new page, using source 4. An
        // empty list makes no request.
        if (mListAdapter.getData().size() > 0) {
            List<LikeUser> friends = mListAdapter.getData();
            List<Long> userIds = new ArrayList<>();
            for (LikeUser user : friends) {
                userIds.add(user.user.id);
            }
            CurrentPartyByUserManager.getInstance().getCurrentPartyByUserIds(userIds, 4);
        }
        // This event carries no user, so the matching subscribers, including this one, take the
        // no-change branch. Only listeners that ignore the user field will react to it.
        EventBus.getDefault().post(new LikeUserUpdateEvent());
    }


    /**
     * Switches the empty view to the offline text and icon and shows the retry button. Only a
     * first-page failure calls this.
     */
    public void noNetwork() {
        tvErrorTips.setText(ResUtil.getString(R.string.no_net));
        iftvError.setText(ResUtil.getString(R.string.ic_no_net));
        tvErrorRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestLikeUsersFailed(int direction) {
        if (direction == 1) {
            noNetwork();
            // Ends the refresh animation as failed after 300 ms, leaving the offline empty view on
            // screen.
            mSmartRefreshLayout.finishRefresh(300, false, true);
        } else {
            mSmartRefreshLayout.finishLoadMore(false);
            ShowUtils.toast(ResUtil.getString(R.string.network_fail));
        }
    }

    /**
     * Marks the first matching one-sided row as mutual. Rows already mutual are skipped, so a
     * repeated callback changes and posts nothing.
     */
    @Override
    public synchronized void likeSucceed(long userId) {
        final List<LikeUser> likeUsers = mListAdapter.getData();
        for (int i = 0; i < likeUsers.size(); i++) {
            final LikeUser likeUser = likeUsers.get(i);
            if (likeUser.user.id == userId && !likeUser.isEachLike) {
                likeUser.isEachLike = true;
                mListAdapter.notifyItemChanged(i);
                // Only the followers tab posts the no-user update event after a follow-back.
                if (relationType == 2) {
                    EventBus.getDefault().post(new LikeUserUpdateEvent());
                }
                break;
            }
        }
    }

    @Override
    public void onRemoveFriendSuccess(long userId) {
        final List<LikeUser> likeUsers = mListAdapter.getData();
        // Stays -1 when the user is not in this list; in that case nothing changes and no event is
        // posted.
        int delIndex = -1;
        for (int i = 0; i < likeUsers.size(); i++) {
            final LikeUser likeUser = likeUsers.get(i);
            if (likeUser.user.id == userId) {
                delIndex = i;
                break;
            }
        }

        if (delIndex != -1) {

            // On the following tab the row is removed. On the followers tab the row stays and only
            // loses its mutual mark.
            if (relationType == 1) {
                LikeUser user = mListAdapter.getData().get(delIndex);
                User mUser = new User();
                if (user != null) {
                    mUser.id = user.user.id;
                }
                mListAdapter.getData().remove(delIndex);
                mListAdapter.notifyItemRemoved(delIndex);
                // Operate 1 lets the followers tab clear its mutual mark for this user. This
                // fragment receives the event too, but the row is already gone, so its own
                // removeFrienFromList finds nothing.
                EventBus.getDefault().post(new LikeUserUpdateEvent(mUser, 1));
            } else if (relationType == 2) {
                mListAdapter.getData().get(delIndex).isEachLike = false;
                mListAdapter.notifyItemChanged(delIndex);
                EventBus.getDefault().post(new LikeUserUpdateEvent());
            }

        }
    }


    @Override
    public void onRemoveFriendFail(long userId) {
        toast(ResUtil.getString(R.string.network_fail));
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showToast(final String toast) {
        // Posting to the main handler lets the presenter call this from any thread.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                toast(toast);
            }
        });
    }

    @Override
    public void setNewFansCount(int newFansCount) {
        // The new-fans count only applies to the followers tab. Other tabs ignore it so they
        // cannot overwrite the host's badge.
        if (relationType != 2) {
            return;
        }
        if (isMyFriendActivity()) {
            ((MyFriendActivity) mContext).onNewFansCountUpdate(newFansCount);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountChange(LikeUserUpdateEvent likeEvent) {
        // Operate 2 goes to addFriendFromList, and operates 1 and 3 both go to
        // removeFrienFromList. Events without a user, such as those posted after list loads, are
        // only logged.
        if (likeEvent != null) {
            if (likeEvent.user != null) {
                if (likeEvent.operate == 2) {
                    Ln.d(relationType + "\u7528\u6237\u6570\u636e\u6539\u53d8  LikeUserUpdateEvent.ADD\uff1a" + likeEvent.user.getNickname());
                    addFriendFromList(likeEvent);
                } else if (likeEvent.operate == 1) {
                    Ln.d(relationType + "\u7528\u6237\u6570\u636e\u6539\u53d8  LikeUserUpdateEvent.REMOVE\uff1a" + likeEvent.user.getNickname());
                    removeFrienFromList(likeEvent);
                } else if (likeEvent.operate == 3) {
                    Ln.d(relationType + "\u7528\u6237\u6570\u636e\u6539\u53d8  LikeUserUpdateEvent.BLACK\uff1a" + likeEvent.user.getNickname());
                    removeFrienFromList(likeEvent);
                }
            } else {
                Ln.d(relationType + "\u7528\u6237\u6570\u636e\u6539\u53d8,nothind changed...");
            }
        }
    }


    /**
     * Runs a full rebind because the event does not say which rows changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFriendTagUpdate(FriendTagUpdateEvent event) {
        if (mListAdapter != null) {
            Ln.d("\u597d\u53cb\u5173\u7cfb\u6807\u7b7e\u66f4\u65b0");
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs a full rebind, on the main thread, for any change in cached party status, because the
     * event does not name rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCurrentPartyByUser(CurrentPartyByUserEvent event) {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the followers tab reacts, by marking the matching row mutual. A user not in the list,
     * or any other tab, leaves the data unchanged.
     */
    private void addFriendFromList(LikeUserUpdateEvent event) {
        if (event == null || event.user == null) {
            return;
        }
        if (2 == relationType) {
            long userId = event.user.getId();
            List<LikeUser> likeUsers = mListAdapter.getData();
            int position = -1;
            for (int i = 0; i < likeUsers.size(); i++) {
                LikeUser friend = likeUsers.get(i);
                if (friend.user.id == userId) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                Ln.d("\u7528\u6237\u6570\u636e,\u7c89\u4e1d\u5217\u8868\uff0c\u4fee\u6539\u4e3a\u76f8\u4e92\u5173\u6ce8\uff1a" + event.user.getNickname());
                likeUsers.get(position).isEachLike = true;
                mListAdapter.notifyItemChanged(position);
            }
        }
    }

    private void removeFrienFromList(LikeUserUpdateEvent event) {
        if (event == null || event.user == null) {
            return;
        }
        // On the following tab the matching row is removed. On the followers tab it stays and its
        // mutual mark is cleared, which mirrors onRemoveFriendSuccess for changes made elsewhere.
        if (1 == relationType) {
            long userId = event.user.getId();
            List<LikeUser> likeUsers = mListAdapter.getData();
            int delposition = -1;
            for (int i = 0; i < likeUsers.size(); i++) {
                LikeUser friend = likeUsers.get(i);
                if (friend.user.id == userId) {
                    delposition = i;
                    Ln.d("\u7528\u6237\u6570\u636e,\u5173\u6ce8\u5217\u8868\uff1a" + event.user.getNickname());
                    break;
                }
            }

            // The search stops at the first match, so if the same user appears twice only the
            // first row is removed.
            if (delposition != -1) {
                likeUsers.remove(delposition);
                mListAdapter.notifyItemRemoved(delposition);
            }
        } else if (2 == relationType) {
            long userId = event.user.getId();
            List<LikeUser> likeUsers = mListAdapter.getData();
            int delposition = -1;
            for (int i = 0; i < likeUsers.size(); i++) {
                LikeUser friend = likeUsers.get(i);
                if (friend.user.id == userId) {
                    delposition = i;
                    break;
                }
            }

            if (delposition != -1) {
                Ln.d("\u7528\u6237\u6570\u636e,\u7c89\u4e1d\u5217\u8868 \u4fee\u6539\u5173\u6ce8\u72b6\u6001\uff1a" + event.user.getNickname());
                mListAdapter.getData().get(delposition).isEachLike = false;
                mListAdapter.notifyItemChanged(delposition);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, not in onDestroyView, keeps events flowing while the view is
        // rebuilt. Handlers that touch views may therefore run while the view is destroyed, and
        // they rely on mListAdapter still existing then.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
