/*
 * Builds a 40 by 40 float window with id 2 that slides to a screen edge, with side margins of 10
 * px, and shows it. It then drags its view with synthetic touch events and runs the main looper
 * until the slide animation has finished. The checks are that the window still shows, that it
 * rests at the right edge less the margin, and that its listener heard show and then moveEnd. The
 * tear-down destroys the window after each test, so no test finds a window built by an earlier
 * one.
 */
package com.example.floatwindow.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.floatwindow.util.DisplayUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    @After
    public void tearDown() {
        FloatWindow.destroy();
    }

    @Test
    public void aWindowDraggedPastTheMiddleSlidesToTheRightEdge() {
        Application app = RuntimeEnvironment.getApplication();
        View view = new View(app);
        final List<String> events = new ArrayList<>();
        FloatWindow.with(app)
                .setView(view)
                .setWidth(40)
                .setHeight(40)
                .setX(0)
                .setY(0)
                .setMoveType(FloatWindow.MOVE_TYPE_SLIDE, 10, 10)
                .setMoveStyle(100, null)
                .setViewStateListener(new ViewStateListenerAdapter() {
                    @Override
                    public void onShow() {
                        events.add("show");
                    }

                    @Override
                    public void onMoveAnimEnd() {
                        events.add("moveEnd");
                    }
                })
                .build(2);
        FloatWindow.get().show();
        // Runs the work the show posted to the main looper, so the view is attached and the show
        // event has fired before any touch is sent.
        ShadowLooper.idleMainLooper();

        int screenWidth = DisplayUtil.getScreenWidth(app);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The finger is moved to three quarters of the screen width, which is past the middle, so
        // the window must slide to the right edge and not back to the left one.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, screenWidth * 3 / 4f, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, screenWidth * 3 / 4f, 5, 0));
        // Runs delayed main-looper work up to 500 ms ahead, so the slide animation ends before the
        // checks.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertEquals(2, FloatWindow.get().getId());
        assertTrue(FloatWindow.get().isShowing());
        // With a 320 px screen and a 40 px view, for example, the expected x is 320 - 40 - 10 =
        // 270, the right edge less the width and the 10 px margin.
        assertEquals(screenWidth - view.getWidth() - 10, FloatWindow.get().getX());
        assertEquals("[show, moveEnd]", events.toString());
    }
}
