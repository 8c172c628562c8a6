/*
 * Starts MyWalletActivity with "key_wallet_tab" set to 1 and checks that both the TabLayout and
 * the ViewPager open on index 1. This shows the extra picks the first page and that the two
 * widgets agree. No server handler is set up, so only the initial selection is checked.
 */
package com.dorvinia.squeak.common.base.coins.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.elvofen.pay.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Test
    public void theWalletOpensOnTheTabTheIntentAsksFor() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);

        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(app, MyWalletActivity.class).putExtra("key_wallet_tab", 1)).setup();

        MyWalletActivity activity = controller.get();
        // Both the selected tab and the pager's current item must be 1, not the default 0.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.vpTab)).getSelectedTabPosition());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vpContent)).getCurrentItem());
        controller.pause().stop().destroy();
    }
}
