/*
 * Operation codes for messaging requests, each an offset from one shared BASE value.
 */
package com.dorvinia.squeak.im.network;

public interface ITImOP {
    int BASE = 22016;
    int REQUEST_RONG_YUN_TOKEN = BASE + 0;
    int REQUEST_GET_BLACK_LIST = BASE + 1;
    int REQUEST_ADD_BLACK_LIST = BASE + 2;
    int REQUEST_REMOVE_BLACK_LIST = BASE + 3;
    int REQUEST_GET_USER_MESSAGE = BASE + 5;
}
