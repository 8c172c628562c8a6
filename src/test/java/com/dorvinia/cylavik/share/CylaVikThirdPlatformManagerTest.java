/*
 * Checks the order the singleton third-platform manager follows when a share finishes. A provider
 * saved in the process-wide keeper must reach the success callback while it is still alive. After
 * that it must be destroyed, and the keeper must no longer hold a valid provider. A one-element
 * array records the destroy, so the callback and the final asserts read the same flag.
 */
package com.dorvinia.cylavik.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.cylavik.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.cylavik.share.base.providers.ShareViewAndDataProviderKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CylaVikThirdPlatformManagerTest {

    @Test
    public void aFinishedShareReportsTheKeptProviderAndThenDestroysIt() {
        // Points the app-wide context at the Robolectric application before any share code runs in
        // this test.
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        final boolean[] destroyed = new boolean[1];
        ShareViewAndDataProvider provider = new ShareViewAndDataProvider() {
            @Override
            public HashMap<String, String> getShareData(int platformId) {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> getShareDataForCylaVik() {
                return new HashMap<>();
            }

            @Override
            public String getShareTitle() {
                return "title";
            }

            @Override
            public String getShareMsg() {
                return "msg";
            }

            @Override
            public View getEditShareView() {
                return null;
            }

            @Override
            public void destroy() {
                destroyed[0] = true;
            }
        };
        final ShareViewAndDataProvider[] reported = new ShareViewAndDataProvider[1];
        CylaVikThirdPlatformManager manager = CylaVikThirdPlatformManager.getInstance();
        manager.setOnShareCallback(new IThirdPlatformManager.OnShareCallback() {
            @Override
            public void onShareSucceeded(int platformId, ShareViewAndDataProvider dataProvider, String data) {
                reported[0] = dataProvider;
                // This assert runs inside the callback, so it fails if destroy has already run
                // when the success is reported.
                assertFalse(destroyed[0]);
            }

            @Override
            public void onShareFailed(int platformId, ShareViewAndDataProvider dataProvider, String data) {
            }

            @Override
            public void onShareCanceled(int platformId, ShareViewAndDataProvider dataProvider, String data) {
            }
        });
        // onSharedSuccess takes only a platform id and a data string, so the provider it reports
        // can come only from this keeper.
        ShareViewAndDataProviderKeeper.getInstance().save(provider);

        // The id 22 and the text "ok" are arbitrary here, because the callback ignores both and
        // records only the provider.
        manager.onSharedSuccess(22, "ok");

        assertSame(provider, reported[0]);
        assertTrue(destroyed[0]);
        // The keeper is no longer valid after the success, so a later share cannot pick up this
        // destroyed provider.
        assertFalse(ShareViewAndDataProviderKeeper.getInstance().isValidProvider());
    }
}
