/*
 * Picker shown in a full-screen, undimmed dialog window whose content panel slides up 260 dp on
 * show and slides back down before the window really closes. A touch listener on the root layout
 * dismisses when a touch lands outside the panel's screen rectangle, and a four-column grid lists
 * mask items whose clicks are filtered by mask id. buildLoadingData produces the placeholder list
 * whose ids the click handler skips.
 */
package com.dorvinia.squeak.live.match.view.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.live.match.bean.MatchMask;
import com.dorvinia.squeak.live.match.view.item.MaskListItem;
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class DialogMaskList extends Dialog {

    /**
     * Slide distance for both animations, 260 dp converted to pixels once at construction.
     */
    private int mLayoutHeight = ViewUtils.dipToPx(260);
    /**
     * True while the slide-down runs; only the outside-touch handler checks it, so repeated
     * outside touches do not start a second slide-down.
     */
    private boolean isDismissing = false;

    private RecyclerView mRvMaskList;
    private LzItemDelegate<MatchMask> mItemDelegate;
    private LzQuickAdapter<MatchMask> mListAdapter;
    private BaseActivity activity;
    private View rootView;
    private View contentLayout;
    private MatchMainViewModel mViewModel;

    /**
     * Delegates to the two-argument constructor, which applies WebDialogNoTitle whatever theme id
     * is passed.
     */
    public DialogMaskList(@NonNull Context context) {
        this(context, 0);
    }

    private void initRv() {
        mItemDelegate = new LzItemDelegate<MatchMask>() {
            @Override
            public BaseItemModel onCreateItemModel(ViewGroup parent, int viewType) {
                return new MaskListItem(parent, viewType);
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                if (adapter.getData() != null && adapter.getData().size() > position) {

                    ZYPartyModelPtlbuf.MatchVoiceMask matchVoiceMask = ((MatchMask) adapter.getData().get(position)).matchVoiceMask;
                    // Both ids are the placeholder values written by buildLoadingData: seven -2
                    // entries and one -3 entry.
                    if (matchVoiceMask.getMaskId() == -2) {
                        //加载骨架屏不处理点击逻辑
                        return;
                    }
                    if (matchVoiceMask.getMaskId() == -3) {
                        //自定义头像
                        return;
                    }
                    // Offline taps show the no-network hint and keep the dialog open; any other
                    // real item tap starts the slide-down close.
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                        return;
                    }
                    DialogMaskList.this.dismiss();
                }
            }
        };
        // The same delegate both creates item views and receives clicks, and load-more paging is
        // switched off.
        mListAdapter = new LzQuickAdapter(mItemDelegate);
        mListAdapter.setEnableLoadMore(false);
        mListAdapter.setOnItemClickListener(mItemDelegate);
        // The empty view is inflated without a parent, so match-parent layout params are set on it
        // explicitly before it is handed to the adapter.
        View view = LayoutInflater.from(getContext()).inflate(com.dorvinia.squeak.live.R.layout.layout_empty_mask_list, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListAdapter.setEmptyView(view);
        // Every refresh tap is reported to the click tracker, and offline taps also show the
        // no-network hint.
        view.findViewById(com.dorvinia.squeak.live.R.id.tvRefresh).setOnClickListener(v -> {
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Four columns, so the eight entries from buildLoadingData fill exactly two rows.
        mRvMaskList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRvMaskList.setAdapter(mListAdapter);
    }

    private void initView() {
        rootView = findViewById(com.dorvinia.squeak.live.R.id.rootLayout);
        contentLayout = findViewById(com.dorvinia.squeak.live.R.id.contentLayout);
        mRvMaskList = findViewById(com.dorvinia.squeak.live.R.id.rvMaskList);

        // Raw screen coordinates are compared with the panel's on-screen bounds; the listener
        // returns false so the touch is never consumed here.
        rootView.setOnTouchListener((view, event) -> {
            if (!isContentRect((int) event.getRawX(), (int) event.getRawY())) {
                if (!isDismissing) {
                    dismiss();

                }
            }
            return false;
        });
    }

    private void initData() {
    }

    private void initViewModel(Context context) {
    }

    /**
     * Edges count as inside. Example: a panel at screen (0, 1200) measuring 1080 by 700 accepts x
     * from 0 to 1080 and y from 1200 to 1900. With no panel view every touch counts as outside.
     */
    private boolean isContentRect(int x, int y) {
        if (contentLayout == null) {
            return false;
        }
        int[] loc = new int[2];
        // 获取视图在屏幕上的位置
        contentLayout.getLocationOnScreen(loc);
        int viewX = loc[0];
        int viewY = loc[1];
        // 视图区域
        int left = viewX;
        int right = viewX + contentLayout.getMeasuredWidth();
        int top = viewY;
        int bottom = viewY + contentLayout.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;

    }

    private void popDown() {
        // Moves the panel down from its resting place by mLayoutHeight over 150 ms; the window
        // itself closes only in onAnimationEnd, after which the flag is cleared.
        ObjectAnimator dismissAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", 0, mLayoutHeight);
        dismissAnimator.setDuration(150);
        dismissAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        dismissAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isDismissing = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                realDismiss();
                isDismissing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        dismissAnimator.start();
    }

    private void popUp() {
        // Mirror of popDown: the panel starts mLayoutHeight below its place and rises to it over
        // 150 ms.
        ObjectAnimator upAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", mLayoutHeight, 0);
        upAnimator.setDuration(150);
        upAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        upAnimator.start();
    }

    private void realDismiss() {
        super.dismiss();
    }

    /**
     * The context must be a BaseActivity or the cast throws. Order matters: the layout is set
     * before views are looked up, and initView runs before initRv because initRv uses the list
     * view it finds.
     */
    public DialogMaskList(@NonNull Context context, int themeResId) {
        super(context, com.dorvinia.squeak.live.R.style.WebDialogNoTitle);
        setContentView(com.dorvinia.squeak.live.R.layout.dialog_mask_list);
        activity = (BaseActivity) context;
        setWindowWH();
        setCancelable(true);
        initView();
        initRv();
        initViewModel(context);
        initData();
    }

    /**
     * Seven -2 entries are added first, then one -3 entry is inserted at index 0, giving eight
     * items with the -3 entry first.
     */
    public List<MatchMask> buildLoadingData() {
        List<MatchMask> matchMasks = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            MatchMask matchMask = new MatchMask();
            ZYPartyModelPtlbuf.MatchVoiceMask matchVoiceMask = ZYPartyModelPtlbuf.MatchVoiceMask.newBuilder().setMaskId(-2).setMaskUrl("").build();
            matchMask.setMatchVoiceMask(matchVoiceMask);
            matchMasks.add(matchMask);
        }
        MatchMask matchMask1 = new MatchMask();
        ZYPartyModelPtlbuf.MatchVoiceMask matchVoiceMask1 = ZYPartyModelPtlbuf.MatchVoiceMask.newBuilder().setMaskId(-3).setMaskUrl("").build();
        matchMask1.setMatchVoiceMask(matchVoiceMask1);
        matchMasks.add(0, matchMask1);
        return matchMasks;
    }

    @Override
    public void dismiss() {
        popDown();
    }

    public void setWindowWH() {
        // Makes the window fill the screen with no dimming, so the root layout receives touches
        // anywhere on screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setDimAmount(0);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void show() {
        // The window is shown before the slide-up starts so the panel is attached when it
        // animates.
        super.show();
        popUp();
    }

    private void updateListData(List<ZYPartyModelPtlbuf.MatchVoiceMask> matchVoiceMasks) {
    }
}
