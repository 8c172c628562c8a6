/*
 * Runs a repeating rotation animation on an ImageCycleContainer from a main-thread handler. Each
 * tick moves the container's animDegreeRatio property forward by an eighth, counts itself, may run
 * the ready or timeout callback, and reposts itself two seconds later. Ticking goes on while the
 * container is still reachable through the weak reference and isLoopEnd stays false.
 */
package com.dorvinia.squeak.live.match.manager;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;

import com.dorvinia.squeak.live.match.view.widget.ImageCycleContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MatchingAvatarsManager {
    private final String LOG_TAG = MatchingAvatarsManager.class.getSimpleName();

    private ArrayList<String> avatarUrls = new ArrayList<>();
    private final int MAX_PLAY_TIME = 1000;
    /**
     * Start value of the next animation, stepped by 0.125 per tick: 0, 0.125 … 0.875, then 1.0 is
     * reset to 0, so eight ticks make one full cycle.
     */
    private float radio = 0f;

    private WeakReference<ImageCycleContainer> iccHolder;
    private boolean isLoopEnd;
    private boolean isLoadAvatarsFail;
    private boolean isPause;
    private int currentPlayTime;
    private Runnable matchReadyRun;
    private Runnable matchTimeOutRun;

    public MatchingAvatarsManager(ImageCycleContainer iccHolder) {
        this.iccHolder = new WeakReference<>(iccHolder);
        isLoadAvatarsFail = false;
    }

    public boolean isPause() {
        return isPause;
    }

    public void resetAllImageView() {
        if (iccHolder != null && iccHolder.get() != null) {
            iccHolder.get().resetImageView();
        }
    }

    /**
     * Resumes a paused animator at once but waits one second before the next tick, and does
     * neither once the loop has ended.
     */
    public void resumeDisPlayAvatarLoop() {
        if (iccHolder != null && iccHolder.get() != null && !isLoopEnd) {
            if (animator != null) {
                animator.resume();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayCurrentUrls();
                }
            }, 1000);
        }
    }

    Handler handler = new Handler(Looper.getMainLooper());

    public void setLoopEnd(boolean loopEnd) {
        isLoopEnd = loopEnd;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    private void displayCurrentUrls() {
        if (iccHolder != null && iccHolder.get() != null && !isLoopEnd) {
            // While an animation is still running, the tick starts nothing new and leaves the
            // count alone, yet still reposts itself.
            if (animator == null || !animator.isRunning()) {
                animator = ObjectAnimator.ofFloat(iccHolder.get(), "animDegreeRatio", radio, radio + 0.125F);
                animator.setDuration(450);
                animator.start();
                radio += 0.125f;
                if (radio >= 1) {
                    radio = 0f;
                }

                //==========开始匹配更新逻辑==========
                if (currentPlayTime > 1 && matchReadyRun != null) {
                    matchReadyRun.run();
                } else if (currentPlayTime >= MAX_PLAY_TIME) {
                    if (matchTimeOutRun != null) {
                        matchTimeOutRun.run();
                    }
                }
                //==========结束匹配更新逻辑==========

                currentPlayTime++;
            }
            if (!isLoopEnd) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayCurrentUrls();
                    }
                }, 2000);
            }
        }
    }

    ObjectAnimator animator;

    public void startDisPlayAvatarLoop() {
        //immediately show avatars
        handler.removeMessages(0);
        displayCurrentUrls();
    }

    public void stopDisPlayAvatarLoop() {
        handler.removeMessages(0);
    }

}
