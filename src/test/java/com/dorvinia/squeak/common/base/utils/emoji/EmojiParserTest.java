/*
 * Round-trips the first face. Its image name converts to the emoji character U+1F600, and addFace
 * wraps that text in exactly one image span. convertToMsg then turns a spannable with the span
 * embedded between plain text back into the emoji characters.
 */
package com.dorvinia.squeak.common.base.utils.emoji;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiParserTest {

    @Test
    public void aFaceCodeBecomesASpanAndTheMessageCarriesItsCharacters() {
        Context context = RuntimeEnvironment.getApplication();
        EmojiParser parser = EmojiParser.getInstance(context);
        // Index 0 of the name array is paired with index 0 of the image array for the whole round
        // trip.
        String content = parser.convertEmoji(MsgFaceUtils.faceImgNames[0]);
        assertEquals(new String(Character.toChars(0x1f600)), content);

        SpannableString face = parser.addFace(context, MsgFaceUtils.faceImgs[0], content);
        ImageSpan[] spans = face.getSpans(0, face.length(), ImageSpan.class);
        assertEquals(1, spans.length);

        SpannableStringBuilder input = new SpannableStringBuilder("hi ").append(face).append("!");
        // The plain text around the span is kept as it is; only the span's region becomes its
        // characters.
        assertEquals("hi " + content + "!", ParseEmojiMsgUtil.convertToMsg(input, context));
    }
}
