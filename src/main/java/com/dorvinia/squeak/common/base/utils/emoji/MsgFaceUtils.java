package com.dorvinia.squeak.common.base.utils.emoji;

import com.dorvinia.squeak.common.R;

/**
 * The built-in faces of the chat's face panel: faceImgs[i] is the drawable shown for the face whose
 * code is faceImgNames[i], a Unicode code point in hex. The two arrays line up position by position.
 */
public class MsgFaceUtils {

    public static final int[] faceImgs = {
            R.drawable.common_face_01,
            R.drawable.common_face_02,
            R.drawable.common_face_03,
            R.drawable.common_face_04,
            R.drawable.common_face_05,
            R.drawable.common_face_06,
            R.drawable.common_face_07,
            R.drawable.common_face_08,
    };

    public static final String[] faceImgNames = {
            "1f600",
            "1f602",
            "1f60d",
            "1f62d",
            "1f621",
            "1f60e",
            "1f631",
            "1f44d",
    };
}
