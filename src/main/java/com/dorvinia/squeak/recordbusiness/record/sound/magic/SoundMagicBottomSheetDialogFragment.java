/*
 * Bottom sheet that lists the voice-change effects in a three-column grid. A tap on a cell
 * vibrates and makes that effect the only checked one. After a short delay it reports the choice
 * through the select callback and hides the sheet. The list is filled from SoundMagicManager when
 * the fragment is constructed, and that call resets the selection to the type-0 effect, so each
 * new sheet opens on "none". The models are the manager's own objects, so checked flags set here
 * stay on them. A pending close is cancelled when the dialog is shown or dismissed.
 */
package com.dorvinia.squeak.recordbusiness.record.sound.magic;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.common.base.utils.VibratorUtils;
import com.dorvinia.squeak.common.base.views.widgets.textsurface.utils.Utils;
import com.dorvinia.squeak.recordbusiness.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * des 变声，音效列表
 * 通过自定义点击时间触发点击回调
 */
public class SoundMagicBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Milliseconds between a tap, which redraws the check mark, and the callback plus hiding of
     * the sheet.
     */
    private static final long DELAY_CLOSE_TIME = 200L;

    private RecyclerView mRvList;
    private BottomSheetBehavior<View> mBehavior;

    private LzItemDelegate<SoundMagicModel> mItemDelegate;
    private BaseQuickAdapter<SoundMagicModel, BaseLzViewHolder<SoundMagicModel>> mListAdapter;

    /**
     * Main-looper handler, so CloseRunnable touches the BottomSheetBehavior on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single reused runnable. A second tap before it fires overwrites its position and model and
     * posts it again, so each queued run uses the last tapped values.
     */
    private CloseRunnable mCloseRunnable = new CloseRunnable();
    /**
     * A separate list that holds the same model objects as SoundMagicManager.
     */
    private List<SoundMagicModel> mSoundMagicModels= new ArrayList<>();

    public SoundMagicBottomSheetDialogFragment() {
        initData();
    }

    private void initData() {
        mSoundMagicModels.clear();
        // The manager clears every checked flag except type 0 before it returns its list.
        List<SoundMagicModel> soundMagicModels = SoundMagicManager.getInstance().getSoundMagicModels();
        mSoundMagicModels.addAll(soundMagicModels);
    }

    private void initRecyclerView() {
        // Three columns. The decoration below uses getSpanCount, so changing this value keeps the
        // first-column test right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRvList.setLayoutManager(gridLayoutManager);
        mRvList.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = (int) Utils.dpToPx(20f); //底部间距

                int position = parent.getChildLayoutPosition(view);
                // Positions divisible by the span count start a row. With five effects these are
                // positions 0 and 3.
                if(position % gridLayoutManager.getSpanCount() == 0) { //每行第一列
                    outRect.left = 0;
                }

            }
        });
        mItemDelegate = new LzItemDelegate<SoundMagicModel>() {
            @Override
            public BaseItemModel<SoundMagicModel> onCreateItemModel(ViewGroup parent, int viewType) {
                return new SoundMagicItemModel(parent, viewType);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // The list is marked disabled after a tap, and only onCreateDialog sets it enabled
                // again.
                mRvList.setEnabled(false);

                // The position indexes mSoundMagicModels, the same list given to the adapter, so
                // adapter and list positions match.
                SoundMagicModel soundMagicModel = mSoundMagicModels.get(position);
                VibratorUtils.vibrator(getContext()); //反馈点击效果，震动

                // Tapping the already checked effect skips the redraw but still schedules the
                // close. Picking the current effect again still reports it and hides the sheet.
                if (!soundMagicModel.isChecked()) {

                    // Clears every flag first, so exactly one effect is checked after the tap.
                    for (SoundMagicModel sound : mSoundMagicModels) {
                        sound.setChecked(false);
                    }

                    soundMagicModel.setChecked(true);
                    mListAdapter.notifyDataSetChanged();
                }

                mCloseRunnable.position = position;
                mCloseRunnable.soundMagicModel = soundMagicModel;
                mHandler.postDelayed(mCloseRunnable, DELAY_CLOSE_TIME);
            }
        };
        mListAdapter = new LzQuickAdapter<>(mItemDelegate);
        mListAdapter.setOnItemChildClickListener(mItemDelegate);
        mListAdapter.setNewData(mSoundMagicModels);
        mRvList.setAdapter(mListAdapter);
    }

    public static SoundMagicBottomSheetDialogFragment newInstance() {

        SoundMagicBottomSheetDialogFragment fragment = new SoundMagicBottomSheetDialogFragment();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // After setContentView the parent of this view is the sheet container, which
        // BottomSheetBehavior.from needs.
        View view = View.inflate(getContext(), R.layout.fragment_voice_change_layout, null);
        dialog.setContentView(view);
        mRvList = view.findViewById(R.id.rv_change_voice_list);
        View parent = (View) view.getParent();
        View sheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            // Clears the sheet container's default background, so only the inflated layout draws.
            sheet.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
        mBehavior = BottomSheetBehavior.from(parent);
        initRecyclerView();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Drops any close still pending from an earlier tap before the sheet appears.
                mHandler.removeCallbacks(mCloseRunnable);
            }
        });

        mRvList.setEnabled(true);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Cancels a pending close, so the callback never fires after the dialog is gone.
        mHandler.removeCallbacks(mCloseRunnable);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Opens fully expanded instead of at the peek height, so every row of the grid is shown.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * If no callback is set, a selection only hides the sheet.
     */
    public void setOnSoundMagicSelectCallback(OnSoundMagicSelectCallback onLibPitchTypeSelectCallback) {
        mOnSoundMagicSelectCallback = onLibPitchTypeSelectCallback;
    }

    public interface OnSoundMagicSelectCallback extends Serializable {

        void onSelectSoundMagic(int position, SoundMagicModel soundMagicModel);
    }

    private OnSoundMagicSelectCallback mOnSoundMagicSelectCallback;

    private class CloseRunnable implements Runnable {

        private int position;

        private SoundMagicModel soundMagicModel;

        @Override
        public void run() {

            // mBehavior is only set in onCreateDialog. If no dialog was built, nothing is reported
            // or hidden.
            if (mBehavior == null) {
                return;
            }

            if (mOnSoundMagicSelectCallback != null) {
                mOnSoundMagicSelectCallback.onSelectSoundMagic(position, soundMagicModel);
            }

            // Runs after the callback, so the choice is reported before the sheet is hidden.
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }
}
