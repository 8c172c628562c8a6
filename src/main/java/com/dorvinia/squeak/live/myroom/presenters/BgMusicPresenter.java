/*
 * Drives a party's background music by keeping a local list of BgMusic entries and turning clicks
 * and manager callbacks into LiveConnectManager audio-mixing calls. Each entry carries a status: 0
 * means ready to start, 1 playing and 2 paused. Before acting on a playing or paused entry, its
 * status is re-read from the engine through getBgStatus, so a stale status does not decide the
 * action. After each change the whole list goes to the view with a playing flag.
 * PartyBgMusicManager supplies the list, end-of-track and position callbacks; when a track ends,
 * the next ready entry in list order starts, wrapping around.
 */
package com.dorvinia.squeak.live.myroom.presenters;

import android.content.Context;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.common.database.bean.BgMusic;
import com.dorvinia.squeak.live.liveplayer.agora.LiveConnectManager;
import com.dorvinia.squeak.live.myroom.components.IBgMusicComponent;
import com.dorvinia.squeak.live.myroom.manager.PartyBgMusicManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BgMusicPresenter implements IBgMusicComponent.IPresenter, PartyBgMusicManager.CallBack {

    private IBgMusicComponent.IView mView;
    /**
     * Filled only by onUpdateList; the other methods read and change entry statuses in place, and
     * this same instance is passed to the view.
     */
    private List<BgMusic> bgMusics = new ArrayList<>();
    /**
     * Used here only as a parameter of the click analytics events.
     */
    private long mPartyId;


    public BgMusicPresenter(IBgMusicComponent.IView view, long partyId) {
        this.mView = view;
        this.mPartyId = partyId;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void onDestroy() {

    }


    @Override
    public IBaseModel getModel() {
        return null;
    }

    // 710: mixing playing, 713: mixing stopped, anything else is treated as paused
    private int getBgStatus() {
        // The mapped values match the per-entry statuses, so callers can overwrite an entry's 1 or
        // 2 with the engine's actual state.
        int currentMusicStatus = LiveConnectManager.INSTANCE.getMusicState();
        if (currentMusicStatus == 710) {
            return 1;
        } else if (currentMusicStatus == 713) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * Searches circularly from the entry after currentIndex for the first entry with status 0,
     * returning null for an empty list or when none is ready. It visits size + 1 positions: with 3
     * entries and currentIndex 0 it checks 1, 2, 0, 1.
     */
    private BgMusic getNextReadyMusic(int currentIndex) {
        int len = bgMusics.size();
        if (len == 0) {
            return null;
        }

        do {
            currentIndex++;
            BgMusic nextBg = bgMusics.get(currentIndex % bgMusics.size());
            if (nextBg.getCurrentStatus() == 0) {
                return nextBg;
            }
        } while (--len >= 0);

        return null;
    }


    /**
     * Returns the first non-null entry that is playing or paused, so list order decides which one
     * counts as selected.
     */
    private BgMusic getSelectedMusic() {
        for (BgMusic music : bgMusics) {
            if (music != null) {
                if (music.getCurrentStatus() == 2 || music.getCurrentStatus() == 1) {
                    return music;
                }
            }
        }

        return null;
    }


    @Override
    public void loadBgMusics() {
        PartyBgMusicManager.getInstance().loadBgMusics(this, false);
    }

    @Override
    public void onClickPlayOrPauseBtn() {
        BgMusic selectedMusic = getSelectedMusic();
        if (selectedMusic != null) {
            // Re-syncs with the engine first: if mixing has stopped (713) the status becomes 0,
            // and playMusic below restarts the track from position 0 instead of resuming it.
            if (selectedMusic.getCurrentStatus() == 1 || selectedMusic.getCurrentStatus() == 2) {
                selectedMusic.setCurrentStatus(getBgStatus());
            }
            if (selectedMusic.getCurrentStatus() == 1) {
                LiveConnectManager.INSTANCE.pauseAudioMixing();
                selectedMusic.setCurrentStatus(2);
                mView.onPlayStatusUpdate(bgMusics, false);
            } else if (selectedMusic.getCurrentStatus() == 0 || selectedMusic.getCurrentStatus() == 2) {
                playMusic(selectedMusic);
            }
        } else if (bgMusics != null && bgMusics.size() != 0) {
            if (bgMusics.get(0) != null && bgMusics.get(0).getCurrentStatus() == 0) {
                selectedMusic = bgMusics.get(0);
            } else {
                selectedMusic = getNextReadyMusic(0);
            }
            if (selectedMusic != null) {
                playMusic(selectedMusic);
            }

        }
        // actionType is read after the change, so it reports the new engine state.
        if (selectedMusic != null) {
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MUSIC_TOAST_PLAY_CLICK",
                    "actionType", LiveConnectManager.INSTANCE.isPlayingMusic() ? "play" : "stop",
                    "voiceId", selectedMusic.getId() + "", "partyId", mPartyId);
        }
    }

    @Override
    public void onItemClick(BgMusic music) {
        if (music != null) {
            // Only an entry already marked playing or paused is re-synced; a ready entry goes
            // straight to playMusic, which demotes whichever other entry was selected.
            if (music.getCurrentStatus() == 1 || music.getCurrentStatus() == 2) {
                music.setCurrentStatus(getBgStatus());
            }
            // A ready or paused entry is started or resumed; a playing one is paused below.
            if (music.getCurrentStatus() == 2 || music.getCurrentStatus() == 0) {
                playMusic(music);
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MUSIC_TOAST_PLAY_CLICK",
                        "actionType", LiveConnectManager.INSTANCE.isPlayingMusic() ? "play" : "stop",
                        "voiceId", music.getId() + "", "partyId", mPartyId);
            } else if (music.getCurrentStatus() == 1) {
                LiveConnectManager.INSTANCE.pauseAudioMixing();
                music.setCurrentStatus(2);
                mView.onPlayStatusUpdate(bgMusics, false);
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MUSIC_TOAST_PLAY_CLICK",
                        "actionType", LiveConnectManager.INSTANCE.isPlayingMusic() ? "play" : "stop",
                        "voiceId", music.getId() + "", "partyId", mPartyId);
            }
        }
    }

    /**
     * A paused entry resumes the current mix with its position untouched. Any other entry starts
     * only if transform2SongInfo returns non-null; otherwise nothing changes and the view is not
     * updated.
     */
    private void playMusic(BgMusic music) {
        if (music.getCurrentStatus() == 2) {
            music.setCurrentStatus(1);
            LiveConnectManager.INSTANCE.resumeAudioMixing();
            mView.onPlayStatusUpdate(bgMusics, true);
        } else {
            if (BgMusic.transform2SongInfo(music) != null) {
                music.setCurrentStatus(1);
                music.setPlayingPosition(0L);
                for (BgMusic item : bgMusics) {
                    // Every other playing or paused entry drops to 0, so afterwards only this
                    // entry counts as selected. The comparison is by id, so entries sharing this
                    // id keep their status.
                    if (item != null && item.getId() != music.getId()) {
                        if (item.getCurrentStatus() == 1 || item.getCurrentStatus() == 2) {
                            item.setCurrentStatus(0);
                        }
                    }
                }
                LiveConnectManager.INSTANCE.startAudioMixing(music.getLocalPath());
                mView.onPlayStatusUpdate(bgMusics, true);
            }
        }
    }

    @Override
    public void onMusicPlayFinished() {
        int index = 0;
        for (int i = 0; i < bgMusics.size(); i++) {
            if (bgMusics.get(i) != null) {
                if (bgMusics.get(i).getCurrentStatus() == 1) {
                    bgMusics.get(i).setCurrentStatus(0);
                    index = i;
                    break;
                }
            }
        }
        BgMusic nextMusic = getNextReadyMusic(index);
        if (nextMusic != null) {
            playMusic(nextMusic);
        }
    }

    @Override
    public void onUpdateList(List<BgMusic> bgMusicList) {
        // The caller's list is copied into the local list; a null list leaves it empty.
        bgMusics.clear();
        if (bgMusicList != null) {
            bgMusics.addAll(bgMusicList);
        }
        mView.onPlayStatusUpdate(bgMusics, false);
    }

    @Override
    public void onUpdateMusicPosition(long position) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/presenters/BgMusicPresenter");
        LogzTagUtils.d("PartyBgMusicManager onUpdateMusicPosition:" + position);
        // Applies to the selected entry, which may be paused.
        BgMusic music = getSelectedMusic();
        if (music != null) {
            music.setPlayingPosition(position);
            // Labels are looked up by music id in the manager's map; a reference can be missing,
            // or cleared once its TextView is collected.
            WeakReference<TextView> weakReference = PartyBgMusicManager.getInstance().getBindDurationTextView().get(music.getId());
            if (weakReference != null) {
                TextView tvDuration = weakReference.get();
                if (tvDuration != null) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/presenters/BgMusicPresenter");
                    LogzTagUtils.d("PartyBgMusicManager onUpdateMusicPosition:" + TextUtils.getHHMMSSString((music.getDuration() - music.getPlayingPosition() / 1000)));
                    // Shows duration minus position / 1000; for example, duration 180 and position
                    // 45000 formats 135.
                    tvDuration.setText(TextUtils.getHHMMSSString((music.getDuration() - music.getPlayingPosition() / 1000)));
                }
            }
        }
    }
}
