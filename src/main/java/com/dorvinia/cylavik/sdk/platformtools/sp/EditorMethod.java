/*
 * Applies a batch of preference edits sent as bundles and commits them together. invoke opens the
 * named store and passes each bundle in "editor_bundles" to editor, in list order, against one
 * shared Editor. It then commits once and returns commit's result under "result". Each edit bundle
 * carries "key", an "editor_method" op code and, for puts, a "value".
 */
package com.dorvinia.cylavik.sdk.platformtools.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class EditorMethod implements SharedPreferencesProvider.MethodInvoke {

    static final String tag = "editor";

    /**
     * Codes read from "editor_method"; a bundle without that entry reads as 0 and matches none of
     * them.
     */
    static final int OP_PUT_STRING = 1;
    static final int OP_PUT_STRING_SET = 2;
    static final int OP_PUT_INT = 3;
    static final int OP_PUT_LONG = 4;
    static final int OP_PUT_FLOAT = 5;
    static final int OP_PUT_BOOLEAN = 6;
    static final int OP_REMOVE = 7;
    static final int OP_CLEAR = 8;

    /**
     * Missing values fall back to Bundle defaults, so an OP_PUT_INT bundle without "value" writes
     * 0 and an OP_PUT_STRING one writes null.
     */
    private void editor(SharedPreferences.Editor editor, Bundle bundle) {
        String key = bundle.getString("key");
        int editorMethod = bundle.getInt("editor_method");
        switch (editorMethod) {
            case OP_PUT_STRING: {
                String value = bundle.getString("value");
                editor.putString(key, value);
            }
            break;
            case OP_PUT_STRING_SET: {
                ArrayList<String> valueList = bundle.getStringArrayList("value");
                // The list becomes a HashSet, so duplicates collapse; a missing list is passed on
                // as null.
                editor.putStringSet(key, valueList == null ? null : new HashSet<>(valueList));
            }
            break;
            case OP_PUT_INT: {
                int value = bundle.getInt("value");
                editor.putInt(key, value);
            }
            break;
            case OP_PUT_LONG: {
                long value = bundle.getLong("value");
                editor.putLong(key, value);
            }
            break;
            case OP_PUT_FLOAT: {
                float value = bundle.getFloat("value");
                editor.putFloat(key, value);
            }
            break;
            case OP_PUT_BOOLEAN: {
                boolean value = bundle.getBoolean("value");
                editor.putBoolean(key, value);
            }
            break;
            case OP_REMOVE: {
                editor.remove(key);
            }
            break;
            case OP_CLEAR: {
                editor.clear();
            }
            break;
            // Unknown codes are ignored without error, and the rest of the batch still runs.
            default:
                break;
        }
    }

    @Override
    public Bundle invoke(String spName, Bundle data) {
        SharedPreferences sharedPreferences = MmkvSharedPreferences.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // One editor serves the whole batch, so nothing is written until the single commit below.
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        List<Bundle> editorBundleList = data.getParcelableArrayList("editor_bundles");
        // Without a list nothing is committed and the answer is false.
        if (editorBundleList == null) {
            Bundle resultBundle = new Bundle();
            resultBundle.putBoolean("result", false);
            return resultBundle;
        } else {
            for (Bundle editorBundle : editorBundleList) {
                editor(sharedPreferencesEditor, editorBundle);
            }

            Bundle resultBundle = new Bundle();
            // An empty list still commits, with no changes.
            resultBundle.putBoolean("result", sharedPreferencesEditor.commit());
            return resultBundle;
        }
    }

}
