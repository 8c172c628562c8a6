/*
 * Integer operation codes for user requests, declared as constants inside an annotation type so
 * they are referenced as ITUserOP.NAME. Each code is BASE plus an offset, and the offsets are not
 * contiguous: REQUEST_SEARCH_USER is 21248 + 33 = 21281.
 */
package com.dorvinia.squeak.usermodule.base.network;

/**
 * object: 用户OP
 */
public @interface ITUserOP {

    int BASE = 21248;
    int REQUEST_CHANGE_USER_INFO = BASE;
    int REQUEST_USER_INFO = BASE + 1;
    int REQUEST_REPORT_USER = BASE + 2;
    int REQUEST_CANCEL_LIKE_USER = BASE + 3;
    int REQUEST_LIKE_USERS = BASE + 4;
    int REQUEST_LIKE_USERS_RELATIONS = BASE + 5;
    int REQUEST_USER_VOICE_CARD = BASE + 6;
    int REQUEST_LIKE_USER_COUNT = BASE + 7;
    int REQUEST_USERS_ON_LINE_STATUS = BASE + 8;
    int REQUEST_UPLOAD_USER_PORTRAIT = BASE + 9;
    int REQUEST_LISTEN_MY_VOICE = BASE + 17;
    int REQUEST_SEARCH_USER = BASE + 33;
    int REQUEST_GET_NEW_FANS_COUNT = BASE + 38;
    /**
     * Offset 73 sits out of order between 38 and 52; any new code must pick an offset not already
     * used here.
     */
    int REQUEST_CLEAN_NEW_FANS_COUNT = BASE + 73;
    int REQUEST_GET_REQUEST_FRIEND_USER = BASE + 52;
    int REQUEST_GET_MIGHT_KNOW_USER = BASE + 53;
    int REQUEST_USER_CONTACT_UPLOAD = BASE + 54;
    int REQUEST_IGNORE_FRIEND_APPLY = BASE + 56;
}
