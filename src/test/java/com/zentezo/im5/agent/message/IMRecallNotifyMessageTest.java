/*
 * Checks the recall notice's JSON form: a notice decoded from text and encoded again must decode
 * into the same fields, and an empty notice's encoding must leave out the fields that were never
 * set.
 */
package com.zentezo.im5.agent.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMRecallNotifyMessageTest {

    @Test
    public void aRecallNoticeComesBackFromItsText() throws Exception {
        IMRecallNotifyMessage notice = new IMRecallNotifyMessage();
        notice.decode("{\"operatorId\":\"u1\",\"recallTime\":1700,\"originalObjectName\":\"RC:TxtMsg\",\"isAdmin\":true}");

        // The copy is decoded from the first notice's encode output, so each field has to survive
        // both directions. isDelete was absent from the input text and comes back false.
        IMRecallNotifyMessage copy = new IMRecallNotifyMessage();
        copy.decode(notice.encode());
        assertEquals("u1", copy.getOperatorId());
        assertEquals(1700L, copy.getRecallTime());
        assertEquals("RC:TxtMsg", copy.getOriginalObjectName());
        assertTrue(copy.isAdmin());
        assertFalse(copy.isDelete());
    }

    @Test
    public void anUnsetTimeAndOperatorAreLeftOut() throws Exception {
        // A fresh notice encodes without operatorId or recallTime, but isDelete is written even
        // when unset.
        JSONObject json = new JSONObject(new IMRecallNotifyMessage().encode());
        assertFalse(json.has("operatorId"));
        assertFalse(json.has("recallTime"));
        assertTrue(json.has("isDelete"));
    }
}
