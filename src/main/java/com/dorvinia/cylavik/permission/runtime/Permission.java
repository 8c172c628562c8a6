/*
 * Holds permission groups as string arrays to pass to a request; STORAGE pairs reading and writing
 * external storage.
 */
package com.dorvinia.cylavik.permission.runtime;

import android.Manifest;

/**
 * Permissions that are asked for together.
 */
public final class Permission {

    private Permission() {
    }

    public static final class Group {
        private Group() {
        }

        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
