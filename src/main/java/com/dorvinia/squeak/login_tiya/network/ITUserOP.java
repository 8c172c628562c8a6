/*
 * Gives each user-related request operation a distinct integer, as an offset from one base code.
 * Constants declared in an annotation type are implicitly public static final.
 */
package com.dorvinia.squeak.login_tiya.network;

public @interface ITUserOP {
    int BASE = 0x5300;
    int REQUEST_CHANGE_USER_INFO = BASE;
    int REQUEST_USER_INFO = BASE + 0x1;
    int REQUEST_REPORT_USER = BASE + 0x2;
    int REQUEST_CANCEL_LIKE_USER = BASE + 0x3;
    int REQUEST_LIKE_USERS = BASE + 0x4;
    int REQUEST_LIKE_USERS_RELATIONS = BASE + 0x5;
    int REQUEST_USER_VOICE_CARD = BASE + 0x6;
    int REQUEST_LIKE_USER_COUNT = BASE + 0x7;
    int REQUEST_USERS_ON_LINE_STATUS = BASE + 0x8;
    int REQUEST_UPLOAD_USER_PORTRAIT = BASE + 0x9;
    /**
     * The offset 0x11 is hexadecimal, so this value is 0x5311 and does not follow 0x5309 by one.
     */
    int REQUEST_LISTEN_MY_VOICE = BASE + 0x11;

}
