package com.dorvinia.squeak.common.base.bean;

/**
 * The "dynamic" server configuration (the JSON extend of a ResponseSyncServerInfo of type 1). No
 * code reads its fields; it is kept as the server sends it.
 */
public class DynamicSyncServerInfo {
}
