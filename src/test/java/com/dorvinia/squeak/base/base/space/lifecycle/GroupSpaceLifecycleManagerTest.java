/*
 * Drives the group-space lifecycle singleton through direct calls and one EventBus event, checking
 * its state and the callbacks a recording observer gets. Because INSTANCE is shared, each test
 * resets it and registers the observer first, then unregisters and resets afterwards. One test
 * covers the order of minimize codes and the exit; the other checks that an observer registered
 * mid-space is brought up to date by replay.
 */
package com.dorvinia.squeak.base.base.space.lifecycle;

import static org.junit.Assert.assertEquals;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.space.event.GroupSpaceExitEvent;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GroupSpaceLifecycleManagerTest {

    /** Writes down each call it gets, in order. */
    public static class RecordingObserver implements GroupSpaceLifecycleObserver {
        /**
         * Calls are kept as strings so a whole sequence can be checked with one toString
         * comparison.
         */
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onServerEnterSpaceResp(boolean success, ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty enterSpaceInfo) {
            calls.add("resp:" + success);
        }

        @Override
        public void onSpaceBeforeExit() {
            calls.add("beforeExit");
        }

        @Override
        public void onSpaceExit() {
            calls.add("exit");
        }

        @Override
        public void onSpaceEnter() {
            calls.add("enter");
        }

        @Override
        public void onAfterSpaceEnter() {
            calls.add("afterEnter");
        }

        @Override
        public void onSpaceMinimize(MinimizeCode minimizeCode, Map<String, Object> saveStateMap) {
            calls.add("minimize:" + minimizeCode);
        }

        @Override
        public void onSpaceRestoreFromMinimize(MinimizeCode minimizeCode, Map<String, Object> saveStateMap) {
            calls.add("restore:" + minimizeCode);
        }
    }

    /**
     * Shared singleton, so state left by other tests is cleared in setUp.
     */
    private final GroupSpaceLifecycleManager manager = GroupSpaceLifecycleManager.INSTANCE;
    private final RecordingObserver observer = new RecordingObserver();

    @Before
    public void setUp() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        manager.reset();
        manager.registerLifecycle(observer);
    }

    @After
    public void tearDown() {
        manager.unRegisterLifecycle(observer);
        manager.reset();
    }

    @Test
    public void onlyAHigherMinimizeCodeReplacesTheHeldOneAndTheExitEventEndsTheSpace() {
        // Minimizing while not in a space leaves the state NORMAL and sends the observer nothing.
        manager.onSpaceMinimize(MinimizeCode.EXIT_GROUP);
        assertEquals(LifecycleState.NORMAL, manager.getCurrentLifecycle());

        manager.onSpaceResume();
        // The expected call list has no minimize:HIDE_SPACE entry, so HIDE_SPACE does not replace
        // the held PAUSE_SPACE, while EXIT_GROUP does and stays held.
        manager.onSpaceMinimize(MinimizeCode.PAUSE_SPACE);
        manager.onSpaceMinimize(MinimizeCode.HIDE_SPACE);
        manager.onSpaceMinimize(MinimizeCode.EXIT_GROUP);
        assertEquals(MinimizeCode.EXIT_GROUP, manager.getMinimizeCode());

        // Resuming restores from the held code, seen as restore:EXIT_GROUP, and returns the state
        // to SPACING.
        manager.onSpaceResume();
        assertEquals(LifecycleState.SPACING, manager.getCurrentLifecycle());

        // The assertions right after the post expect the manager to have ended the space by then,
        // calling beforeExit and then exit.
        EventBus.getDefault().post(new GroupSpaceExitEvent(true));
        assertEquals(LifecycleState.NORMAL, manager.getCurrentLifecycle());
        assertEquals("[enter, afterEnter, minimize:PAUSE_SPACE, minimize:EXIT_GROUP, restore:EXIT_GROUP, beforeExit, exit]",
                observer.calls.toString());
    }

    @Test
    public void aLateObserverGetsTheEntryAndTheCachedServerAnswerReplayed() {
        manager.onSpaceResume();
        // Cached with success true and rcode 3; the late observer below expects the replay as
        // resp:false, so the flag is not passed on as given here.
        manager.onServerEnterSpaceResp(true, ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty.newBuilder().setRcode(3).build());

        RecordingObserver late = new RecordingObserver();
        manager.registerLifecycle(late);
        // try/finally keeps the late observer off the shared singleton even if the assertion
        // fails.
        try {
            assertEquals("[enter, afterEnter, resp:false]", late.calls.toString());
        } finally {
            manager.unRegisterLifecycle(late);
        }
    }
}
