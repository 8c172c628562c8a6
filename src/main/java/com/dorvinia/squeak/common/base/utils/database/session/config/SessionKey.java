/*
 * Integer ids passed as the key argument of IConfigStorage reads and writes, each naming one
 * stored setting. The annotation declares no elements and only holds these constants.
 */
package com.dorvinia.squeak.common.base.utils.database.session.config;

public @interface SessionKey {
    int ID_PASSWORD = 1;
    int ID_ACCOUNT = 2;
    int ID_SESSION_KEY = 3;
    int ID_ACTIVE = 4;
    int ID_WATCH_DOG_TIME = 5;
    int ID_HAS_NEW_VERSION_FLAG = 6;
    int ID_PLATFORM = 7;
    int ID_BIND_PLATFORM = 8;
    int ID_TOKEN = 9;
    int ID_NAME = 10;
    int ID_SMS_KEY = 11;
    int ID_NEW_VERSION_CODE = 12;
    int ID_LOGIN_FLAG = 12;
    int ID_ALERT_NEW_VERSION_TIME = 13;
    int ID_UPDATE_NEW_VERSION_TYPE = 14;
    int ID_CUR_VERSION_CODE = 15;

}
