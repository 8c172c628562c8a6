package com.dorvinia.squeak.live.myroom.item;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.database.bean.BgMusic;

import java.util.Locale;

/**
 * One track of the owner's room's background music list: its place in the list, song, singer and
 * length; the playing track shows the playing animation, a downloading one the loading icon. A
 * click on the row hands the track to the callback (play, pause or download).
 */
public class PartyBgMusicItem extends BaseItemModel<BgMusic> {

    public interface OnClickCallBack {
        void onClick(BgMusic bgMusic);
    }

    private final OnClickCallBack mCallBack;

    public PartyBgMusicItem(ViewGroup viewGroup, int res, OnClickCallBack clickCallBack) {
        super(viewGroup, res);
        this.mCallBack = clickCallBack;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.view_bg_music_item;
    }

    @Override
    public void setData(final BgMusic bgMusic) {
        int position = getViewHolder().getLayoutPosition() - getViewHolder().getAdapter().getHeaderLayoutCount();
        setText(R.id.tv_order, String.valueOf(position + 1));
        setText(R.id.tv_song_name, bgMusic.getSongName());
        setText(R.id.tv_singer_name, bgMusic.getSinger());
        int seconds = Math.max(0, bgMusic.getDuration());
        setText(R.id.tvDuration, String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));

        LottieAnimationView playing = (LottieAnimationView) getView(R.id.lavPlaying);
        boolean isPlaying = bgMusic.getCurrentStatus() == BgMusic.STATUS_PLAYING;
        playing.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        if (isPlaying) {
            playing.playAnimation();
        } else {
            playing.pauseAnimation();
        }
        getView(R.id.iftLoading).setVisibility(
                bgMusic.getCurrentStatus() == BgMusic.STATUS_DOWNLOADING ? View.VISIBLE : View.GONE);
        getView(R.id.item_container).setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onClick(bgMusic);
            }
        });
    }
}
