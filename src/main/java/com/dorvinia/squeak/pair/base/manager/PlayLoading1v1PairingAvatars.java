/*
 * Drives a timed rotation of an ImageCycleContainer while a 1v1 pairing is pending, and ends it by
 * running either a match-ready or a timeout callback. setAvatars hands URLs to the container, and
 * startDisPlayAvatarLoop begins a tick that reposts itself on the main handler every 3 seconds.
 * Each unpaused tick animates the container's animDegreeRatio by one eighth and counts itself; a
 * paused tick does neither but keeps the chain alive. The container is held weakly, and ticks stop
 * reposting once it has been collected or isLoopEnd is set.
 */
package com.dorvinia.squeak.pair.base.manager;

import android.animation.ObjectAnimator;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.squeak.pair.base.views.view.ImageCycleContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

public class PlayLoading1v1PairingAvatars {
    private final String                  LOG_TAG                  = PlayLoading1v1PairingAvatars.class.getSimpleName();
    private boolean                       isPause;
    /**
     * Start point of the next animation, in fractions of a full cycle: it steps by 0.125 and wraps
     * to 0 on reaching 1, so eight ticks make one cycle, and 0.125 is exact in binary so the sum
     * reaches 1 exactly.
     */
    private float                         radio                    = 0;
    private             int               currentPlayTime;
    private          ArrayList<String> avatarUrls;
    final   private  int               MAX_PLAY_TIME            = 10;
    private          Runnable          matchReadyRun;
    private          Runnable          matchTimeOutRun;
    private          boolean           isLoadAvatarsFail;
    private          boolean           isLoopEnd;
    private          WeakReference<ImageCycleContainer>        iccHolder;

    public PlayLoading1v1PairingAvatars(ImageCycleContainer imageCycleContainer) {
        avatarUrls = new ArrayList<>();
        iccHolder = new WeakReference<>(imageCycleContainer);
        isLoadAvatarsFail = false;
    }

    private void displayCurrentUrls() {

        if (avatarUrls.size() == 0 || iccHolder == null || iccHolder.get() == null || isLoopEnd) {
            return;
        }
        if (!isPause) {
            ObjectAnimator objectAnimator = ObjectAnimator
                    .ofFloat(iccHolder.get(), "animDegreeRatio", radio, radio + 0.125f);
            objectAnimator.setDuration(500);
            objectAnimator.start();

            radio = radio + 0.125f;
            if (radio >= 1) {
                radio = 0;
            }

            // Counting from 0, with the first tick at start, the ready callback can fire first on
            // count 2, about 6 seconds in; with no ready callback set, the loop ends at count 10,
            // about 30 seconds in, assuming no pauses.
            if (currentPlayTime > 1 && matchReadyRun != null) {
                matchReadyRun.run();
                isLoopEnd = true;
            } else if (currentPlayTime >= MAX_PLAY_TIME){
                isLoopEnd = true;
                if (matchTimeOutRun != null) {
                    matchTimeOutRun.run();
                }
            }
            currentPlayTime++;
        }
        // A paused tick still reposts itself, so resuming needs no restart.
        if (!isLoopEnd) {
            ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayCurrentUrls();
                }
            }, 3000);
        }
    }

    public Runnable getMatchReadyRun() {
        return matchReadyRun;
    }

    public Runnable getMatchTimeOutRun() {
        return matchTimeOutRun;
    }

    public boolean isLoadAvatarsFail() {
        return isLoadAvatarsFail;
    }

    public boolean isLoopEnd() {
        return isLoopEnd;
    }

    public boolean isPause() {
        return isPause;
    }

    public void resetAllImageView() {
        if (iccHolder != null && iccHolder.get() != null) {
            iccHolder.get().resetImageView();
        }
    }

    public void setAfterMatchedRunnable(Runnable matchReadyRun) {
        this.matchReadyRun = matchReadyRun;
    }

    public void setAvatars(Collection<String> avatarUrls) {
        this.avatarUrls.clear();
        // The container receives this object's own list rather than a copy, so a later setAvatars
        // clears and refills the same list the container was given.
        this.avatarUrls.addAll(avatarUrls);

        if (iccHolder != null && iccHolder.get() != null) {
            iccHolder.get().setImageUrls(this.avatarUrls);
        }
    }

    public void setLoadAvatarsFail(boolean loadAvatarsFail) {
        isLoadAvatarsFail = loadAvatarsFail;
    }

    public void setLoopEnd(boolean loopEnd) {
        isLoopEnd = loopEnd;
    }

    public void setMatchTimeOutRun(Runnable matchTimeOutRun) {
        this.matchTimeOutRun = matchTimeOutRun;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    /**
     * Neither isLoopEnd nor the tick count is reset here, so after the loop has ended this returns
     * at once unless setLoopEnd(false) is called first.
     */
    public void startDisPlayAvatarLoop() {
        displayCurrentUrls();
    }
}
