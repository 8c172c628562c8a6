/*
 * Reads a serialized ResponseLogin into a packet, then two bytes that do not parse into the same
 * packet, checking the code read() returns each time and that pbResp still holds the first answer.
 */
package com.dorvinia.squeak.login_tiya.network;

import static org.junit.Assert.assertEquals;

import com.dorvinia.squeak.login_tiya.network.serverpackets.ITResponseLogin;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login (op 20480): the server's answer is read into the response packet. */
@RunWith(RobolectricTestRunner.class)
public class ITResponseLoginTest {

    @Test
    public void answerIsReadAndABrokenOneKeepsThePreviousAnswer() {
        ITResponseLogin response = new ITResponseLogin();
        byte[] answer = ZYCommonBusinessPtlbuf.ResponseLogin.newBuilder()
                .setRcode(0).setUserId(42L).setSessionKey("key").build().toByteArray();

        assertEquals(0, response.read(answer));
        // These bytes do not parse, so read() returns -1 and pbResp keeps the first answer, which
        // the next two checks read.
        assertEquals(-1, response.read(new byte[]{(byte) 0xff, 0x01}));
        assertEquals(42L, response.pbResp.getUserId());
        assertEquals("key", response.pbResp.getSessionKey());
    }
}
