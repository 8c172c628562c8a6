/*
 * Applies a batch of edit operations to a named SharedPreferences taken from
 * MmkvSharedPreferences, then commits them all at once. Each operation arrives as its own Bundle
 * holding an operation code, a key and a value. invoke reads the list stored under
 * editorBundlesExtra and passes each Bundle to editor in list order. It then sends back the commit
 * result under resultExtra. The operation codes are the same constants that
 * ProcessSharedPreferences.ProviderEditor writes, so both sides must keep them in step.
 */
package com.zentezo.component.basetool.common.rpc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zentezo.component.mmkv.MmkvSharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 编辑类方法实现
 */
class EditorMethod implements SharedPreferencesProvider.MethodInvoke {
    /**
     * SharedPreferencesProvider registers this handler under this name, and ProviderEditor.commit
     * calls it by the same name.
     */
    static final String editorName = "editor";

    /**
     * Operation codes shared with ProviderEditor; a Bundle whose code matches none of these is
     * passed over by editor without any change.
     */
    static final int putStringCode = 1;
    static final int putStringSetCode = 2;
    static final int putIntCode = 3;
    static final int putLongCode = 4;
    static final int putFloatCode = 5;
    static final int putBooleanCode = 6;
    static final int removeCode = 7;
    static final int clearCode = 8;

    private Context context;

    public EditorMethod(Context context) {
        this.context = context;
    }

    /**
     * Stages one operation on the shared editor without committing. A Bundle with no code reads as
     * 0 through getInt, which matches no case, so that Bundle is ignored.
     */
    private void editor(SharedPreferences.Editor editor, Bundle bundle) {
        String key = bundle.getString(SharedPreferencesProvider.keyExtra);
        switch (bundle.getInt(SharedPreferencesProvider.editorMethodExtra)) {
            case putStringCode:
                editor.putString(key, bundle.getString(SharedPreferencesProvider.valueExtra));
                break;
            case putStringSetCode:
                ArrayList<String> stringSet = bundle.getStringArrayList(SharedPreferencesProvider.valueExtra);
                // A Bundle cannot hold a Set, so the set travels as an ArrayList and is rebuilt
                // here as a HashSet; a missing list is stored as null.
                editor.putStringSet(key, stringSet == null ? null : new HashSet<String>(stringSet));
                break;
            case putIntCode:
                // If valueExtra is missing, the Bundle getters return 0 or false, and that value
                // is what gets stored.
                editor.putInt(key, bundle.getInt(SharedPreferencesProvider.valueExtra));
                break;
            case putLongCode:
                editor.putLong(key, bundle.getLong(SharedPreferencesProvider.valueExtra));
                break;
            case putFloatCode:
                editor.putFloat(key, bundle.getFloat(SharedPreferencesProvider.valueExtra));
                break;
            case putBooleanCode:
                editor.putBoolean(key, bundle.getBoolean(SharedPreferencesProvider.valueExtra));
                break;
            case removeCode:
                editor.remove(key);
                break;
            // A clear Bundle carries no key, so key is null here, and this case does not use it.
            case clearCode:
                editor.clear();
                break;
        }
    }

    @Override
    public Bundle invoke(String name, Bundle extra) {
        // The provider call's arg is used as the preferences name.
        SharedPreferences sharedPreferences = MmkvSharedPreferences.getSharedPreferences(context, name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        List<Bundle> bundles = extra.getParcelableArrayList(SharedPreferencesProvider.editorBundlesExtra);
        // If the request has no operation list, the store is not touched and the reply reports
        // false.
        if (bundles == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(SharedPreferencesProvider.resultExtra,false);
            return bundle;
        }
        // Operations run in the order they were queued; for example, putInt("a",1) then
        // remove("a") are staged in that order on the same editor.
        for (Bundle bundle : bundles) {
            editor(editor, bundle);
        }
        Bundle bundle = new Bundle();
        // One commit covers the whole batch, and its boolean goes back as the call result.
        bundle.putBoolean(SharedPreferencesProvider.resultExtra,editor.commit());
        return bundle;
    }
}
