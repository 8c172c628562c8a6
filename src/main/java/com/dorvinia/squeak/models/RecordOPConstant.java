/*
 * Holds one push op code; members like this in an annotation type are implicitly public static
 * final.
 */
package com.dorvinia.squeak.models;

public @interface RecordOPConstant {

    //语音瓶子声音鉴黄结果
    int OP_PUSH_VOICE_BOTTLE_ANALYSIS_RESULT = 0x5207;
}
