/*
 * Drives the factory-made manager through a real activity start under Robolectric. The intent that
 * the share call starts is taken from the host activity's shadow and used to build the edit page.
 * The test then inspects the page's views and its pending sign-in request. Results come back
 * through a single callback that fills a two-slot array with the platform id and the provider,
 * while a flag array records the destroy.
 */
package com.dorvinia.cylavik.share.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.dorvinia.cylavik.share.R;
import com.dorvinia.cylavik.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.cylavik.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.squeak.share_tiya.ThirdPlatformManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

/**
 * Sharing to a platform that shares without its own app (Google, id 32, from the app's share.xml)
 * opens the edit page with the caller's editor; the platform is not signed in, so the page asks
 * for Google sign-in; leaving the page with its back button reports the share as canceled to the
 * app's share callback, with the caller's provider, which is then destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPageActivityTest {

    @Test
    public void leavingTheEditPageReportsTheShareAsCanceled() {
        // A plain FragmentActivity is the host, so the share call has a real activity to start
        // from and its shadow records that start.
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The editor is created on the host and handed out by getEditShareView. The later parent
        // check shows that the edit page puts this exact view into its container.
        EditText editor = new EditText(room);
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
                return "Tiya";
            }

            @Override
            public String getShareMsg() {
                return "Come and listen";
            }

            @Override
            public View getEditShareView() {
                return editor;
            }

            @Override
            public void destroy() {
                destroyed[0] = true;
            }
        };
        // Slot 0 takes the boxed platform id and slot 1 the provider, so the final check compares
        // 32 with an Integer.
        final Object[] canceled = new Object[2];
        IThirdPlatformManager manager = ThirdPlatformManagerFactory.createThirdPlatformManager();
        manager.setOnShareCallback(new IThirdPlatformManager.OnShareCallback() {
            @Override
            public void onShareSucceeded(int platformId, ShareViewAndDataProvider dataProvider, String data) {
            }

            @Override
            public void onShareFailed(int platformId, ShareViewAndDataProvider dataProvider, String data) {
            }

            @Override
            public void onShareCanceled(int platformId, ShareViewAndDataProvider dataProvider, String data) {
                canceled[0] = platformId;
                canceled[1] = dataProvider;
            }
        });

        // The platform instance is looked up by id 32 from the manager itself, so the array holds
        // the instance that the manager registered.
        manager.share(room, new ThirdPlatform[] {manager.getPlatform(32)}, provider);

        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(EditPageActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the page has built its views and made its
        // sign-in request before the checks below.
        ActivityController<EditPageActivity> controller = Robolectric.buildActivity(EditPageActivity.class, started).setup();
        EditPageActivity page = controller.get();
        assertSame(page.findViewById(R.id.custom_edit_share_view_container), editor.getParent());
        // The sign-in request is read from the edit page's shadow, not the host's, because the
        // page starts it for a result.
        ShadowActivity.IntentForResult signIn = shadowOf(page).getNextStartedActivityForResult();
        assertTrue(signIn.intent.getComponent().getClassName().endsWith(".SignInHubActivity"));

        // The click only begins leaving the page. The full teardown follows, so the cancel and
        // destroy are checked after the page is completely gone.
        page.findViewById(R.id.header_left_button_img).performClick();
        controller.pause().stop().destroy();

        assertEquals(32, canceled[0]);
        assertSame(provider, canceled[1]);
        // Checked after the cancel assertions, this confirms the provider is released once the
        // page has been torn down.
        assertTrue(destroyed[0]);
    }
}
