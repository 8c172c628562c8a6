/*
 * Converts a received Rong private text message into an IM5 message and back. The test checks that
 * type, direction and text are kept both ways.
 */
package com.zentezo.im5.agent.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void aReceivedRongTextBecomesAnIm5TextAndGoesBackUnchanged() {
        Message rc = new Message();
        rc.setConversationType(Conversation.ConversationType.PRIVATE);
        rc.setTargetId("u2");
        rc.setSenderUserId("u2");
        rc.setObjectName("RC:TxtMsg");
        rc.setMessageDirection(Message.MessageDirection.RECEIVE);
        rc.setContent(TextMessage.obtain("hi"));

        // The two extra arguments are null. The message comes out with type 1, RECEIVE direction
        // and an IM5TextMessage holding "hi".
        IMessage im = Utils.buildIMessage(rc, null, null);
        assertEquals(1, im.getMsgType());
        assertEquals(MsgDirection.RECEIVE, im.getMessageDirection());
        assertEquals("hi", ((IM5TextMessage) im.getContent()).getText());

        // Converting back must restore the RC:TxtMsg object name, the RECEIVE direction and a Rong
        // TextMessage with the same text.
        Message back = Utils.buildRCMessage(im);
        assertEquals("RC:TxtMsg", back.getObjectName());
        assertEquals(Message.MessageDirection.RECEIVE, back.getMessageDirection());
        assertTrue(back.getContent() instanceof TextMessage);
        assertEquals("hi", ((TextMessage) back.getContent()).getContent());
    }
}
