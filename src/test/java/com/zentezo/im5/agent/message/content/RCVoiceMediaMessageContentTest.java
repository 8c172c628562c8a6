/*
 * Checks a voice message's content: one built from a local file must come back from its encoded
 * form with the same name, size, duration and path, and a path to no file must give no content at
 * all.
 */
package com.zentezo.im5.agent.message.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RCVoiceMediaMessageContentTest {

    @Test
    public void aVoiceFileTravelsWithItsNameSizeAndDuration() throws Exception {
        // The temp file holds three bytes, so the decoded size must be 3.
        File voice = File.createTempFile("voice", ".aac");
        Files.write(voice.toPath(), new byte[]{1, 2, 3});
        RCVoiceMediaMessageContent sent = RCVoiceMediaMessageContent.obtain(Uri.parse("file://" + voice.getPath()), 7);

        // The bytes-taking constructor rebuilds the content from encode's output, including the
        // duration of 7 passed to obtain.
        RCVoiceMediaMessageContent received = new RCVoiceMediaMessageContent(sent.encode());
        assertEquals(voice.getName(), received.getName());
        assertEquals(3L, received.getSize());
        assertEquals(7, received.getMDuration());
        assertEquals("file://" + voice.getPath(), received.getLocalPath().toString());
    }

    @Test
    public void aMissingLocalFileGivesNoMessage() {
        // obtain returns null when the file at the URI does not exist.
        assertNull(RCVoiceMediaMessageContent.obtain(Uri.parse("file:///no/such/voice.aac"), 3));
    }
}
