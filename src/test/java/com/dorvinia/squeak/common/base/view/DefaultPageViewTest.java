/*
 * Calls DefaultPageView.show twice on the same instance, first with a tip only and then with retry
 * settings, and checks that the second call resets what the first call set. show takes nine
 * positional arguments. The last is a Kotlin function returning Unit, so the Java lambda has to
 * return Unit.INSTANCE.
 */
package com.dorvinia.squeak.common.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class DefaultPageViewTest {

    @Test
    public void aTipOnlyPageLetsTapsThroughAndAResetRetryPageTakesThem() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultPageView page = new DefaultPageView(activity);
        TextView tip = page.findViewById(R.id.tvDefaultTip);

        // With no button text the bottom button stays gone, and with these arguments the page is
        // not clickable, so taps pass through it.
        page.show(false, false, 0, "No rooms", null, null, null, null, null);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("No rooms", tip.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.btnBottom).getVisibility());
        assertFalse(page.isClickable());

        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        int[] retries = {0};
        // The tip argument is null here, and the tip view must turn gone, so the text left from
        // the first call does not stay visible.
        page.show(true, true, null, null, "Retry", null, null, null, () -> {
            retries[0]++;
            return Unit.INSTANCE;
        });
        assertEquals(View.GONE, tip.getVisibility());
        assertTrue(page.isClickable());
        // A click on the whole page, not on a button, must reach the callback exactly once.
        page.performClick();
        assertEquals(1, retries[0]);
    }
}
