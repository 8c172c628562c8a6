/*
 * Holds two string keys for Firebase events; each value equals its constant's name.
 */
package com.dorvinia.squeak.base.base.events;

public class FireBaseEvent {
    public static final String FIREBASE_EVENT_ACTIVE_USERS = "FIREBASE_EVENT_ACTIVE_USERS";
    public static final String FIREBASE_EVENT_PUBLIC_PUSH_STATUS_RESULT = "FIREBASE_EVENT_PUBLIC_PUSH_STATUS_RESULT";

}
