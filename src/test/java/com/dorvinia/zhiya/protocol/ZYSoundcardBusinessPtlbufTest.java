/*
 * Round-trips sound card protobuf messages through their bytes under Robolectric. One test covers
 * a request with a nested head and a template type. The other covers a response's rcode, both when
 * set and when parsed from an empty byte array.
 */
package com.dorvinia.zhiya.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZYSoundcardBusinessPtlbufTest {

    /** The request is built as RecordSceneWrapper builds it and read back from its bytes. */
    @Test
    public void requestWithHeadSurvivesItsBytes() throws Exception {
        // The uid 1234567890123 needs more than 32 bits, so the round trip also shows that the
        // field keeps a full long.
        ZYBasicModelPtlbuf.head head = ZYBasicModelPtlbuf.head.newBuilder()
                .setUid(1234567890123L).setDeviceID("device-1").setClientVersion(42).build();
        ZYSoundcardBusinessPtlbuf.RequestVoiceBottleTemplates.Builder builder =
                ZYSoundcardBusinessPtlbuf.RequestVoiceBottleTemplates.newBuilder();
        builder.setHead(head);
        builder.setTemplateType(3);

        ZYSoundcardBusinessPtlbuf.RequestVoiceBottleTemplates back =
                ZYSoundcardBusinessPtlbuf.RequestVoiceBottleTemplates.parseFrom(builder.build().toByteArray());

        // hasHead is true because setHead was called before the bytes were written.
        assertTrue(back.hasHead());
        assertEquals(1234567890123L, back.getHead().getUid());
        assertEquals("device-1", back.getHead().getDeviceID());
        assertEquals(42, back.getHead().getClientVersion());
        assertEquals(3, back.getTemplateType());
    }

    /** A response packet's read() parses the bytes and hands on the rcode; an unset rcode reads 0. */
    @Test
    public void responseRcodeIsReadFromItsBytes() throws Exception {
        // An rcode of 5, written and read back, checks the value itself, not just its default.
        byte[] bytes = ZYSoundcardBusinessPtlbuf.ResponseVoiceBottleTemplates.newBuilder().setRcode(5).build().toByteArray();
        ZYSoundcardBusinessPtlbuf.ResponseVoiceBottleTemplates resp =
                ZYSoundcardBusinessPtlbuf.ResponseVoiceBottleTemplates.parseFrom(bytes);
        assertEquals(5, resp.getRcode());

        // An empty byte array is a valid message with no fields set, so parsing it succeeds.
        ZYSoundcardBusinessPtlbuf.ResponseVoiceBottleTemplates empty =
                ZYSoundcardBusinessPtlbuf.ResponseVoiceBottleTemplates.parseFrom(new byte[0]);
        // The message tracks presence for rcode. Left unset, hasRcode is false and getRcode falls
        // back to 0.
        assertFalse(empty.hasRcode());
        assertEquals(0, empty.getRcode());
    }
}
