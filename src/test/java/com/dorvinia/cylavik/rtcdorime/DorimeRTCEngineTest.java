package com.dorvinia.cylavik.rtcdorime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dorvinia.cylavik.audio.BaseThirdRTC;
import com.dorvinia.cylavik.audio.IRtcEngineListener;
import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.liveutilities.RtcEngineLoad;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A voice room host joins and leaves the RTC channel through the engine wrapper, the way the
 * interactive engine drives it once the dispatch answered "dore" (LiveInteractiveDoreEngine):
 * RtcEngineLoad's Dore engine over LizhiRtcEngine, whose native part is the stand-in
 * ShadowLizhiRtcEngine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLizhiRtcEngine.class)
public class DorimeRTCEngineTest {

    @Test
    public void hostJoinsAndLeavesTheChannel() {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationContext.init(context);
        RtcEngineLoad.initEngines();
        BaseThirdRTC engine = RtcEngineLoad.getEngine(RtcEngineLoad.TYPE_DORIME);

        final List<String> events = new ArrayList<>();
        IRtcEngineListener listener = (IRtcEngineListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IRtcEngineListener.class},
                (proxy, method, args) -> {
                    events.add(args == null ? method.getName() : method.getName() + " " + args[0]);
                    return null;
                });

        engine.setDispatchAddress(new ArrayList<String>(), 0);
        engine.setDispatchRespond("{}");
        engine.initEngine(context, false, false, "vendor", null, 0, null,
                true, false, "room-1", 42L, "", 0, 0);
        engine.setEngineListener(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("onJoinChannelSuccess 42"));
        assertFalse(((DorimeRTCEngine) engine).isLeaveChannel());

        engine.leaveLiveChannel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onLeaveChannelSuccess", events.get(events.size() - 1));
        assertTrue(((DorimeRTCEngine) engine).isLeaveChannel());
    }
}
