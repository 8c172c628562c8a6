/*
 * Has no setUp: the test initialises ApplicationContext itself and registers handlers for loading
 * (op 22273) and updating (op 22371) before starting the proxy. The page is started from a plain
 * BaseActivity with a PARTY_ID extra, and the intent the shadow records is used to build it. The
 * update handler parses the request into an AtomicReference. The assertions then check every field
 * sent, including the introduction and cover that the user never edited.
 */
package com.dorvinia.squeak.live.party.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.live.R;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A room's "change room info" (opened from the room settings' llChangeRoom with the room's id, as
 * PartySettingsComponent does): the page loads the room's name, introduction and cover (op 22273)
 * from the server on 127.0.0.1, the owner renames the room and saves, the change goes to the
 * server (op 22371) with the cover kept, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePartyInfoActivityTest {

    @Test
    public void aNewNameIsSentAndThePageCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Id 55, name, introduction and cover in one answer. The page fills its form from it, and
        // the fields left untouched are expected back unchanged in the update.
        LongLinkTestServer.handle("/op/22273", request -> answer(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo.newBuilder().setRcode(0)
                .setPartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo.newBuilder().setPartyId(55L).setName("Late talk")
                        .setIntroduce("Come and chat").setImage("http://127.0.0.1/cover55.png"))
                .build().toByteArray()));
        AtomicReference<ZYPartyBusinessPtlbuf.RequestUpdatePartyBaseInfo> update = new AtomicReference<>();
        // A body that fails to parse is raised as a RuntimeException, so the update is not left
        // null without a trace.
        LongLinkTestServer.handle("/op/22371", request -> {
            try {
                update.set(ZYPartyBusinessPtlbuf.RequestUpdatePartyBaseInfo.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return answer(ZYPartyBusinessPtlbuf.ResponseUpdatePartyBaseInfo.newBuilder().setRcode(0).build().toByteArray());
        });
        LongLinkTestServer.startProxy();

        // A plain BaseActivity acts as the room page, so its shadow records the intent it starts.
        ActivityController<BaseActivity> room = Robolectric.buildActivity(BaseActivity.class).setup();
        // The extra key is the literal "PARTY_ID" with a long value. An int 55 would be a
        // different extra type.
        room.get().startActivity(new Intent(room.get(), ChangePartyInfoActivity.class).putExtra("PARTY_ID", 55L));
        ActivityController<ChangePartyInfoActivity> controller =
                Robolectric.buildActivity(ChangePartyInfoActivity.class, shadowOf(room.get()).getNextStartedActivity()).setup();
        ChangePartyInfoActivity page = controller.get();
        EditText name = page.findViewById(R.id.etName);
        // Waits until the loaded name appears. The introduction is then checked right away,
        // because the same answer fills it.
        LongLinkTestServer.waitForAsTimePasses(() -> "Late talk".contentEquals(name.getText()));
        assertEquals("Come and chat", ((EditText) page.findViewById(R.id.etIntroduce)).getText().toString());

        name.setText("Night owls");
        page.findViewById(R.id.tvUpdatePartyInfo).performClick();
        // Tapping save sends op 22371. The wait ends once the page starts finishing after the
        // server answers.
        LongLinkTestServer.waitForAsTimePasses(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals(55L, update.get().getPartyId());
        assertEquals("Night owls", update.get().getPartyName());
        assertEquals("Come and chat", update.get().getPartyIntro());
        // The cover URL comes only from the op 22273 answer, so this checks that saving keeps it.
        assertEquals("http://127.0.0.1/cover55.png", update.get().getImageUrl());
        // Destroys the page first and then the activity that started it.
        controller.pause().stop().destroy();
        room.pause().stop().destroy();
    }

    private static MockResponse answer(byte[] body) {
        return new MockResponse().setBody(new Buffer().write(body));
    }
}
