/*
 * Shows a bottom-sheet dialog listing background music for one party room. The constructor builds
 * the dialog, list adapter and presenter, starts remaining-time polling on a fragment-scoped
 * ViewModel, and registers with EventBus. showBgMusicListPanel shows the dialog and starts a load.
 * The presenter answers through onPlayStatusUpdate, which hides the spinner, fills the list or
 * shows the retry area, and sets the play/pause glyph. Row taps, the play/pause button, polled
 * remaining time and mixing-finished events all go to the presenter. onLifeCycleDestroy tears down
 * the presenter and unregisters from EventBus.
 */
package com.dorvinia.squeak.live.myroom.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.ui.ptr.PtrFrameLayout;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.database.bean.BgMusic;
import com.dorvinia.squeak.live.liveplayer.agora.AudioMixingFinishedEvent;
import com.dorvinia.squeak.live.liveplayer.agora.LiveConnectManager;
import com.dorvinia.squeak.live.myroom.components.IBgMusicComponent;
import com.dorvinia.squeak.live.myroom.item.PartyBgMusicItem;
import com.dorvinia.squeak.live.myroom.presenters.BgMusicPresenter;
import com.dorvinia.squeak.live.myroom.viewmodel.BgMusicDialogViewModel;
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BgMusicDialogView implements IBgMusicComponent.IView, View.OnClickListener {
    private View mLoadingContent;
    private LzQuickAdapter<BgMusic> mAdapter;
    private View mLoadingIconFont;
    private View mRetryBtn;
    private View mRetryContent;
    private TextView mTvPlayBtn;
    /**
     * Kept only to tag the dismiss analytics event with the party.
     */
    private long mPartyId;
    private BgMusicDialogViewModel mBgMusicDialogViewModel;
    private IBgMusicComponent.IPresenter mPresenter;
    private BottomSheetDialog dialog;
    private IPartyProcessComponent.IView mRootComponent;

    public BgMusicDialogView(Fragment fragment, IPartyProcessComponent.IView view, long partyId) {
        // Without a fragment or a context the constructor returns before building anything, so
        // every field stays null.
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        mPartyId = partyId;
        mRootComponent = view;
        dialog = new BottomSheetDialog(fragment.getContext());
        // Inflated with no parent; dialog.setContentView attaches it later, which is what gives it
        // a parent for BottomSheetBehavior.from.
        View renderView = View.inflate(fragment.getContext(), R.layout.view_dialog_party_bg_music, null);
        mLoadingContent = renderView.findViewById(R.id.ll_loading);
        mLoadingIconFont = renderView.findViewById(R.id.iftLoading);
        mTvPlayBtn = renderView.findViewById(R.id.iftv_play_pause);
        mRetryBtn = renderView.findViewById(R.id.iftRetry);
        mRetryContent = renderView.findViewById(R.id.flEmpty);
        // Hidden until a load comes back with an empty or null list.
        mRetryContent.setVisibility(View.GONE);
        mRetryBtn.setOnClickListener(this);
        mTvPlayBtn.setOnClickListener(this);
        RecyclerView rlvBgMusicList = renderView.findViewById(R.id.rv_list);
        // Created before the item delegate because each row's click callback calls mPresenter.
        mPresenter = new BgMusicPresenter(this, partyId);
        LzItemDelegate<BgMusic> bgMusicLzItemDelegate = new LzItemDelegate<BgMusic>() {
            @Override
            public BaseItemModel<BgMusic> onCreateItemModel(ViewGroup parent, int viewType) {
                return new PartyBgMusicItem(parent, viewType, new PartyBgMusicItem.OnClickCallBack() {
                    @Override
                    public void onClick(BgMusic bgMusic) {
                        mPresenter.onItemClick(bgMusic);
                    }
                });
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        };
        mAdapter = new LzQuickAdapter<>(bgMusicLzItemDelegate);
        // Load-more is off; each result replaces the whole list through setNewData.
        mAdapter.setEnableLoadMore(false);

        rlvBgMusicList.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        rlvBgMusicList.setAdapter(mAdapter);
        dialog.setContentView(renderView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dialog.hide does not fire this listener, so the event is recorded only when the
                // dialog is actually dismissed, not when hideBgMusicListPanel runs.
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MUSIC_TOAST_COLLAPSE_CLICK", "partyId", mPartyId);
            }
        });
        int height = ViewUtils.dipToPx(500);

        // Must come after setContentView, since the parent here is the sheet container the dialog
        // creates; BottomSheetBehavior.from throws if the view has no bottom-sheet behavior.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) renderView.getParent());
        // A 500 dp peek height in pixels sets how much of the sheet shows when it first opens.
        behavior.setPeekHeight(height);
        // design_bottom_sheet is the Material sheet container; its background is replaced with the
        // panel drawable and skipped if the lookup returns null.
        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Context.getDrawable exists from API 21; older devices fall back to
            // Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bottomSheet.setBackground(fragment.getContext().getDrawable(R.drawable.bg_my_room_list_panel));
            } else {
                bottomSheet.setBackground(fragment.getContext().getResources().getDrawable(R.drawable.bg_my_room_list_panel));
            }
        }
        // ViewModelProvider(fragment) scopes the model to the fragment, so another instance of
        // this view on the same fragment shares it; polling starts at construction, not when the
        // panel is shown.
        mBgMusicDialogViewModel = new ViewModelProvider(fragment).get(BgMusicDialogViewModel.class);
        mBgMusicDialogViewModel.startGetRemainTimePolling();
        // The observer is tied to the fragment's lifecycle and forwards each polled value to the
        // presenter.
        mBgMusicDialogViewModel.getCurrentMusicRemainTime().observe(fragment, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (mPresenter != null) {
                    mPresenter.onUpdateMusicPosition(integer);
                }
            }
        });
        // EventBus throws when an object registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    private void hideLoading() {
        // INVISIBLE rather than GONE, so the loading area keeps its space in the layout.
        mLoadingContent.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideBgMusicListPanel() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    private void loadBgMusic() {
        // The spinner is shown before the request and stays until onPlayStatusUpdate(list,
        // isNowPlay) calls hideLoading.
        showLoading();
        mPresenter.loadBgMusics();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iftRetry) {
            // Retry hides the empty area and starts a new load, which shows the spinner again.
            mRetryContent.setVisibility(View.GONE);
            loadBgMusic();
        } else if (v.getId() == R.id.iftv_play_pause) {
            mPresenter.onClickPlayOrPauseBtn();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //混音结束
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAudioMixingFinishedEvent(AudioMixingFinishedEvent event) {
        // Runs on the main thread, and only while registered, between construction and
        // onLifeCycleDestroy.
        mPresenter.onMusicPlayFinished();
    }

    @Override
    public void onLifeCycleDestroy() {
        // The presenter is destroyed first, then EventBus delivery stops.
        mPresenter.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPlayStatusUpdate(List<BgMusic> list) {
        // A null or empty list shows the retry area and leaves the rows the adapter already holds.
        if (list == null || list.size() == 0) {
            mRetryContent.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setNewData(list);
            mRetryContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBgMusicListPanel() {
        if (dialog != null) {
            dialog.show();
        }
        // Every showing starts a fresh load, so reopening the panel fetches the list again.
        loadBgMusic();
    }

    @Override
    public void onPlayStatusUpdate(List<BgMusic> list, boolean isNowPlay) {
        // Hides the spinner, then updates the list, then the play/pause glyph.
        hideLoading();
        onPlayStatusUpdate(list);
        onPlayStatusUpdate(isNowPlay);
    }

    @Override
    public void onPlayStatusUpdate(boolean isNowPlay) {
        // The glyph follows LiveConnectManager's current playing state, not the isNowPlay
        // argument.
        mTvPlayBtn.setText(LiveConnectManager.INSTANCE.isPlayingMusic() ? R.string.ic_pause_music : R.string.ic_play_music);
    }

    @Override
    public void onUpdateMusicPosition(long remainTime) {
    }

    private void showLoading() {
        mLoadingContent.setVisibility(View.VISIBLE);
        Context context = mLoadingContent.getContext();
        // A new animator is loaded and started on each call and targets the loading icon.
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.bg_music_list_loading);
        set.setTarget(mLoadingIconFont);
        set.start();
    }

    @Override
    public void onMusicPlayFinished() {
    }
}
