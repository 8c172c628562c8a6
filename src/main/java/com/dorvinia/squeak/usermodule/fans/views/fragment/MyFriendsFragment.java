/*
 * Shows a pull-to-refresh, paged list of LikeUser rows whose behaviour depends on a relationType
 * read from the fragment arguments. From each row the user can open a profile or chat, join a live
 * party room, or follow and unfollow. Requests go out through the presenter's sendLikeUsersScene
 * on refresh, load-more, resume and retry. Results come back through the IView callbacks, which
 * replace or append adapter data, close the refresh state and ask CurrentPartyByUserManager to
 * sync party status for the listed ids. The adapter's data list is the shared state that click
 * handlers, presenter callbacks and EventBus handlers search by user id. onCreateView must run
 * first because it builds the presenter and adapter and registers on EventBus.
 */
package com.dorvinia.squeak.usermodule.fans.views.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.BidiFormatter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.loadmore.LoadMoreView;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewItemEventVisibleHelper;
import com.dorvinia.squeak.common.base.event.AddBlockEvent;
import com.dorvinia.squeak.common.base.event.CurrentPartyByUserEvent;
import com.dorvinia.squeak.common.base.event.FriendTagUpdateEvent;
import com.dorvinia.squeak.common.base.event.LikeUserUpdateEvent;
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment;
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.view.DefaultPageView;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.base.models.bean.LikeUser;
import com.dorvinia.squeak.usermodule.fans.component.ILikeUsersComponent;
import com.dorvinia.squeak.usermodule.fans.model.item.LikeUserItemModel;
import com.dorvinia.squeak.usermodule.fans.presenter.LikeUsersPresenter;
import com.dorvinia.squeak.usermodule.fans.views.activity.MyFriendActivity;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFriendsFragment extends BaseLazyFragment implements ILikeUsersComponent.IView {
    /**
     * Argument key written by newInstance and read back in initData.
     */
    public static final String KEY_RELATION_TYPE = "RelationType";
    /**
     * Request code sent with the RECORD_AUDIO request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_RECORD = 1001;


    private ILikeUsersComponent.IPresenter presenter;
    private View rootView;
    private RecyclerView mRvParty;
    private LzItemDelegate<LikeUser> mItemDelegate;
    private BaseQuickAdapter<LikeUser, BaseLzViewHolder> mListAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Stays 0 when no arguments were set, and then neither follow-button branch in the click
     * handler acts.
     */
    private int relationType;
    private RecyclerViewItemEventVisibleHelper mViewItemVisibleHelper;
    private View emptyView;
    private DefaultPageView defaultPageView;
    /**
     * Set by casting in onAttach, so the host context must be an Activity.
     */
    private Activity mContext;
    private LinearLayoutManager layoutManager;

    /**
     * Storing relationType in the arguments Bundle rather than a field lets the framework restore
     * it when it recreates the fragment.
     */
    public static MyFriendsFragment newInstance(int relationType) {
        Bundle args = new Bundle();
        args.putInt(KEY_RELATION_TYPE, relationType);
        MyFriendsFragment fragment = new MyFriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to a non-Activity context.
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_like_users, container, false);
        // A new presenter is built on each view creation, so onResume skips its request until this
        // has run at least once.
        presenter = new LikeUsersPresenter(this);
        findViews();
        // Runs after findViews, but the row delegate and refresh listeners read relationType only
        // when invoked, so they still see the value set here.
        initData();
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same instance while registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void findViews() {
        mSmartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Must run before initEmptyView, which sets the empty view and footer on the mListAdapter
        // that initRV creates.
        initRV();
        initEmptyView();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            relationType = bundle.getInt(KEY_RELATION_TYPE);
        }
    }

    private void initEmptyView() {
        // Inflated without a parent; the adapter shows it only while its data list is empty.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_my_firend_list_net_error, null, false);
        defaultPageView = emptyView.findViewById(R.id.defaultPageView);

        // Initial tip. noNetwork later swaps in a retry view, and setLikeUsersData restores this
        // tip on each successful refresh.
        defaultPageView.showTipView(getString(R.string.还没有好友噢), R.drawable.img_contact_none_logo);
        mListAdapter.setEmptyView(emptyView);
        // Load-more footer: the layout holds a loading view and a failure text whose ids are
        // returned below.
        mListAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.view_common_load_more_footer;
            }

            @Override
            protected int getLoadEndViewId() {
                return 0;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.list_footer_load_feild_text;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.footer_loading;
            }
        });
    }

    private void initRV() {
        mRvParty = rootView.findViewById(R.id.rvPartyList);
        layoutManager = new LinearLayoutManager(getContext());
        mRvParty.setLayoutManager(layoutManager);
        // Builds one LikeUserItemModel per view type with the current relationType. The same
        // object is also the child-click listener for every row.
        mItemDelegate = new LzItemDelegate<LikeUser>() {
            @Override
            public BaseItemModel<LikeUser> onCreateItemModel(ViewGroup parent, int viewType) {
                return new LikeUserItemModel(parent, viewType, relationType);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                LikeUser likeUser = (LikeUser) adapter.getData().get(position);
                // Clears the new-fans flag locally and rebinds that row with the item as payload,
                // so it updates only once per row.
                if (likeUser.isNewFans) {
                    likeUser.isNewFans = false;
                    adapter.notifyItemChanged(position, likeUser);
                    consumeNewFansCount();
                }
                int id = view.getId();
                // Row or avatar tap. An avatar tap when the cached party status is 2 goes to the
                // party room and returns early. Any other tap here is logged, then opens a private
                // chat for the official helper account or the friend center for others.
                if (id == R.id.rl_like_users_layout
                        || id == R.id.iv_card_img) {
                    ZYPartyModelPtlbuf.UserPartyLiveStatus cacheStatus = CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(likeUser.user.id);
                    if (id == R.id.iv_card_img && cacheStatus != null && cacheStatus.getStatus() == 2 ) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            // Without RECORD_AUDIO the room is not started here; only the
                            // permission request is made.
                            PermissionUtil.checkPermissionInFragment(MyFriendsFragment.this, PERMISSION_REQUEST_RECORD, PermissionUtil.PermissionEnum.RECORD);
                        } else {
                            CurrentPartyByUserManager.getInstance().startPartyRoom(getContext(), likeUser.user.id, 4);
                        }
                        return;
                    }
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_INFORMATION_CLICK", "targetId", likeUser.user.id);
                    if (OfficialHelperUtil.isOfficialHelperAccount(likeUser.user.id)) {
                        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_OFFICIAL_TIYA_TEAM_CLICK","source","FRIENDLIST");
                        NavActivityUtils.startPrivateChatActivity(getContext(),likeUser.user.id,likeUser.user.nickname,likeUser.user.cardImage);
                    } else {
                        NavActivityUtils.startFriendCenterActivity(getContext(), likeUser.user.id, 2);
                    }

                } else if (id == R.id.tv_follow) {
                    // relationType 1 always offers unfollow. relationType 2 follows when the row
                    // is not mutual, otherwise offers unfollow. Other values do nothing.
                    if (relationType == 1) {
                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_UNFOLLOW_CLICK", "targetId", likeUser.user.id);
                        showNoLikeDialog(likeUser.user);
                    } else if (relationType == 2) {
                        if (!likeUser.isEachLike) {
                            ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_FOLLOW_CLICK", "targetId", likeUser.user.id);
                            presenter.sendLikeScene(likeUser.user.id);
                        } else {
                            // Skipped when ButtonUtils.isFastDoubleClick(-1, 500) reports a fast
                            // repeat, so a quick second tap does not open a second dialog.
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
        mListAdapter.setUpFetchEnable(false);
        mListAdapter.setHeaderAndEmpty(true);
        mRvParty.setAdapter(mListAdapter);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more starts disabled (see below) and is enabled only once a refresh begins,
                // so paging cannot run before page one is requested.
                mSmartRefreshLayout.setEnableLoadMore(true);
                // Type 1 asks for the first page; setLikeUsersData and requestLikeUsersFailed use
                // the same value to choose their refresh branch.
                presenter.sendLikeUsersScene(relationType, 1);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Type 2 asks for the next page and takes the append branch when the result
                // arrives.
                presenter.sendLikeUsersScene(relationType, 2);
            }
        });
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);

        // Exposure tracking: adapter positions become data indexes by subtracting headers. For
        // example, with one header, adapter position 3 reports data index 2. Nothing is reported
        // while the fragment is not user-visible.
        mViewItemVisibleHelper = new RecyclerViewItemEventVisibleHelper() {
            @Override
            public boolean onExposeItemPostion(RecyclerView recyclerView, int postion, int orientation) {
                if (getUserVisibleHint()) {
                    cobub(postion - getHeaderLayoutCount(), orientation);
                    return true;
                }
                return false;
            }

            @Override
            public void onExposeItemPostionRepeat(RecyclerView recyclerView, int postion, int orientation) {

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
                return getHeaderLayoutCount() + mListAdapter.getFooterLayoutCount();
            }
        };
        // Registered against the fragment lifecycle so the helper's scroll tracking follows it.
        mViewItemVisibleHelper.register(mRvParty, 1, getLifecycle());
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The first auto-refresh is delayed 500 ms on the main handler. autoRefresh fires
        // onRefresh, which sends the type 1 request.
        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSmartRefreshLayout.autoRefresh();
            }
        }, 500);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
    }

    private void cobub(int position, int orientation) {
        // 滑动上报曝光埋点
        if (orientation == 1 || orientation == 2) {
            return;
        }
        // Guards against indexes from header or footer slots and against a list that shrank since
        // the scroll event.
        if (position < 0 || position >= mListAdapter.getData().size()) {
            return;
        }
        try {
            LikeUser likeUser = mListAdapter.getData().get(position);
            if (likeUser != null && likeUser.user != null && likeUser.user.id != 0) {
                ZYPartyModelPtlbuf.UserPartyLiveStatus status = CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(likeUser.user.id);
                // Uses the same cached status 2 test as the avatar tap, so exposure is reported
                // only for rows showing that state.
                if (status != null && status.getStatus() == 2) {
                    CurrentPartyByUserManager.reportExposure(likeUser.user.id, 4);
                }
            }
        } catch (Exception e) {
            // Any failure while reading the row or reporting is printed and dropped, so scrolling
            // is not interrupted.
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void showToast(String text) {
        // Posted to the main handler so the presenter may call this from any thread.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                toast(text);
            }
        });
    }

    @Override
    public void setLikeUsersData(List<LikeUser> data, int type, boolean isNoMoreData) {
        // Type 1 replaces the list and restores the empty-page tip that noNetwork may have
        // replaced. Any other type appends the page.
        if (type == 1) {
            defaultPageView.showTipView(getString(R.string.还没有好友噢), R.drawable.img_contact_none_logo);
            mListAdapter.setNewData(data);
            mSmartRefreshLayout.finishRefresh();
        } else {
            mListAdapter.addData(data);
            mSmartRefreshLayout.finishLoadMore();
        }
        // Closes the pending load-more first, then marks the footer as having no more data.
        if (isNoMoreData) {
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        // Sends ids for every row now in the adapter, not only the new page. After two pages of
        // 20, all 40 ids go to the manager.
        List<Long> needSyncIds = new ArrayList<>();
        if (mListAdapter.getData().size() > 0) {
            List<LikeUser> needCardList = mListAdapter.getData();
            for (LikeUser likeUser : needCardList) {
                // Dereferences likeUser.user, so every row delivered here must carry a non-null
                // user.
                needSyncIds.add(likeUser.user.id);
            }
            CurrentPartyByUserManager.getInstance().getCurrentPartyByUserIds(needSyncIds, 4);
        }

        // Broadcast after every successful load, whether it was a refresh or a page.
        EventBus.getDefault().post(new LikeUserUpdateEvent());
    }

    @Override
    public void setNewFansCount(int count) {
        if (relationType == 2) {

        }
    }

    private void consumeNewFansCount() {

    }

    public void noNetwork() {
        // The retry callback requests page one directly without the pull animation. It returns
        // null as the Kotlin Unit value, which the caller ignores.
        defaultPageView.showRetryView(ResUtil.getString(R.string.no_net),
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        presenter.sendLikeUsersScene(relationType, 1);
                        return null;
                    }
                });
    }

    @Override
    public void requestLikeUsersFailed(int type) {
        // A failed first page shows the retry view and ends the refresh as failed after 300 ms,
        // passing true as the third argument for no-more-data. A failed page ends load-more as
        // failed and shows a toast.
        if (type == 1) {
            noNetwork();
            mSmartRefreshLayout.finishRefresh(300, false, true);
        } else {
            mSmartRefreshLayout.finishLoadMore(false);
            ShowUtils.toast(ResUtil.getString(R.string.network_fail));
        }
    }

    /**
     * Marks only the first row with this id that is not yet mutual and rebinds it. An event is
     * posted only when relationType is 2.
     */
    @Override
    public synchronized void likeSucceed(long userId) {
        List<LikeUser> likeUserList = mListAdapter.getData();
        for (int i = 0; i < likeUserList.size(); i++) {
            LikeUser likeUser = likeUserList.get(i);
            if (likeUser.user.id == userId && !likeUser.isEachLike) {
                likeUser.isEachLike = true;
                mListAdapter.notifyItemChanged(i);
                if (relationType == 2) {
                    EventBus.getDefault().post(new LikeUserUpdateEvent());
                }
                break;
            }
        }

    }

    /**
     * Reloads page one on every resume. presenter is null until onCreateView has run.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.sendLikeUsersScene(relationType, 1);
        }
    }

    /**
     * Finds the row by id and ignores ids not in the list. relationType 1 drops the row and posts
     * an event carrying the removed id and 1. relationType 2 keeps the row and clears its mutual
     * flag.
     */
    @Override
    public void onRemoveFriendSuccess(long id) {
        List<LikeUser> likeUserList = mListAdapter.getData();
        int position = -1;
        for (int i = 0; i < likeUserList.size(); i++) {
            LikeUser likeUser = likeUserList.get(i);
            if (likeUser.user.id == id) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return;
        }
        if (relationType == 1) {
            LikeUser likeUser = mListAdapter.getData().get(position);
            User removeFriend = new User();
            if (likeUser != null) {
                removeFriend.id = likeUser.user.id;
            }
            // The row is removed from the adapter's backing list before notifyItemRemoved, so the
            // removal animation matches the data.
            mListAdapter.getData().remove(position);
            mListAdapter.notifyItemRemoved(position);

            EventBus.getDefault().post(new LikeUserUpdateEvent(removeFriend, 1));
        } else if (relationType == 2) {
            LikeUser likeUser = mListAdapter.getData().get(position);
            likeUser.isEachLike = false;
            mListAdapter.notifyItemChanged(position);

            EventBus.getDefault().post(new LikeUserUpdateEvent());
        }
    }

    @Override
    public void onRemoveFriendFail(long id) {
        // Only a toast; the row keeps its state, since nothing was changed before the request.
        toast(ResUtil.getString(R.string.network_fail));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView pairs with the isRegistered check in
        // onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddBlock(AddBlockEvent event) {
        try {
            // Also returns before the adapter is built and for ids that are zero or negative.
            if (mListAdapter == null || event == null || event.getUserId() <= 0) {
                return;
            }
            List<LikeUser> likeUserList = mListAdapter.getData();
            int position = -1;
            for (int i = 0; i < likeUserList.size(); i++) {
                LikeUser likeUser = likeUserList.get(i);
                if (likeUser.user.id == event.getUserId()) {
                    position = i;
                    break;
                }
            }
            if (position == -1) {
                return;
            }
            mListAdapter.notifyItemRemoved(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cached party status can change for any row, so every visible row is rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCurrentPartyByUser(CurrentPartyByUserEvent event) {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Friend tags can affect any row, so the whole list is rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFriendTagUpdate(FriendTagUpdateEvent event) {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_RECORD) {
            // An empty result array, which Android gives when the request is cancelled, falls into
            // the same no-op branch as a grant.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                // When the rationale should not be shown after a denial, as after a permanent
                // denial, the user is sent to the app's system settings page.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
                    requestPermissionInSystem();
                }
            }
        }
    }

    private void requestPermissionInSystem() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", ApplicationContext.getPackageName(), null);
        intent.setData(uri);
        // startActivity on a fragment that is not added throws IllegalStateException, so the
        // settings intent is dropped in that case.
        if (isAdded()) {
            startActivity(intent);
        }
    }

    /**
     * Unfollow confirmation. The title is bidi-wrapped so that the title and the nickname appended
     * after it keep their order in right-to-left locales. Cancel logs actionType 0. Confirm logs
     * actionType 1 and asks the presenter to remove the friend, with the result coming back
     * through onRemoveFriendSuccess or onRemoveFriendFail.
     */
    private void showNoLikeDialog(User user) {
        String title = BidiFormatter.getInstance().unicodeWrap(getString(R.string.string_unfollo_title));
        String bodyText = user.nickname;
        showPosiNaviDialog(title + " " + bodyText + ResUtil.getString(R.string.string_question_mask),
                "", ResUtil.getString(R.string.user_friend_relation_view_impl_cancel), new Runnable() {
                    @Override
                    public void run() {
                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_UNFOLLOW_TOAST_CLICK", "actionType", 0, "targetId", user.id);
                    }
                }, ResUtil.getString(R.string.string_unfollo_title), new Runnable() {
                    @Override
                    public void run() {
                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_UNFOLLOW_TOAST_CLICK", "actionType", 1, "targetId", user.id);
                        presenter.requestRemoveFriend(user.id);
                    }
                });
    }

    /**
     * For relationType 2 only, marks the row matching the event's user as mutual and rebinds it.
     * Events without a user and ids not in the list are ignored.
     */
    private void addFriendFromList(LikeUserUpdateEvent event) {
        if (event == null || event.user == null) {
            return;
        }
        if (2 == relationType) {
            long id = event.user.getId();
            List<LikeUser> likeUserList = mListAdapter.getData();
            int position = -1;
            for (int i = 0; i < likeUserList.size(); i++) {
                LikeUser likeUser = likeUserList.get(i);
                if (likeUser.user.id == id) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                LikeUser likeUser = likeUserList.get(position);
                likeUser.isEachLike = true;
                mListAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Mirrors onRemoveFriendSuccess for an event's user. relationType 1 removes the matching row,
     * and relationType 2 clears its mutual flag. Other values and missing users are ignored.
     */
    private void removeFrienFromList(LikeUserUpdateEvent event) {
        if (event == null || event.user == null) {
            return;
        }
        if (1 == relationType) {
            long id = event.user.getId();
            List<LikeUser> likeUserList = mListAdapter.getData();
            int position = -1;
            for (int i = 0; i < likeUserList.size(); i++) {
                LikeUser likeUser = likeUserList.get(i);
                if (likeUser.user.id == id) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                mListAdapter.getData().remove(position);
                mListAdapter.notifyItemRemoved(position);
            }
        } else if (2 == relationType) {
            long id = event.user.getId();
            List<LikeUser> likeUserList = mListAdapter.getData();
            int position = -1;
            for (int i = 0; i < likeUserList.size(); i++) {
                LikeUser likeUser = likeUserList.get(i);
                if (likeUser.user.id == id) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                LikeUser likeUser = mListAdapter.getData().get(position);
                likeUser.isEachLike = false;
                mListAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * True only when the host activity is a MyFriendActivity; the instanceof test alone already
     * yields false for null.
     */
    private boolean isMyFriendActivity() {
        if (mContext != null && mContext instanceof MyFriendActivity) {
            return true;
        }
        return false;
    }
}
