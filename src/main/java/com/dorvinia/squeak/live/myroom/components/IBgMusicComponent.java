/*
 * Defines the contract for the party background-music panel. The presenter loads the tracks and
 * reacts to item clicks, the play/pause button, the end of a track and playback position. The view
 * shows or hides the panel and receives play-state changes as a flag, a track list, or both, plus
 * a finish signal and the current position.
 */
package com.dorvinia.squeak.live.myroom.components;

import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.live.common.database.bean.BgMusic;

import java.util.List;

public interface IBgMusicComponent {

    interface IView extends IBaseView {

        /**
         * 显示音乐面板
         */
        void showBgMusicListPanel();

        /**
         * 关闭音乐面板
         */
        void hideBgMusicListPanel();

        /**
         * 音乐播放状态发生变化
         */
        void onPlayStatusUpdate(boolean isPlay);

        /**
         * 音乐播放状态发生变化
         *
         * @param isPlay     是否播放
         */
        void onPlayStatusUpdate(List<BgMusic> partyMusics, boolean isPlay);

        /**
         * 音乐播放状态发生变化
         *
         * @param partyMusics 当前房间音乐列表
         */
        void onPlayStatusUpdate(List<BgMusic> partyMusics);

        /**
         * 当前音乐播放结束
         */
        void onMusicPlayFinished();

        /**
         * 更新音乐进度
         */
        void onUpdateMusicPosition(long position);
    }

    /**
     * Its onMusicPlayFinished and onUpdateMusicPosition carry the same names and arguments as the
     * view's callbacks.
     */
    interface IPresenter extends IBasePresenter {
        /**
         * 加载音乐
         */
        void loadBgMusics();

        /**
         * 当前音乐播放结束
         */
        void onMusicPlayFinished();

        /**
         * 更新音乐进度
         */
        void onUpdateMusicPosition(long position);

        /**
         * 点击了某个音乐
         */
        void onItemClick(BgMusic bgMusic);

        /**
         * 点击了播放按钮
         */
        void onClickPlayOrPauseBtn();
    }

}
