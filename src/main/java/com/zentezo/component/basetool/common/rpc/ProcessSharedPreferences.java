/*
 * A SharedPreferences whose reads and writes go through ContentResolver.call to
 * SharedPreferencesProvider at authorityUri. The preferences name is passed as the call's arg.
 * Each getter sends the key and unpacks valueExtra from the reply. If no Bundle comes back, it
 * returns the caller's default. Writes are queued in ProviderEditor as one Bundle per operation
 * and sent together in commit, where EditorMethod applies them in queue order. getAll returns
 * null, and listener registration and apply throw UnsupportedOperationException.
 */
package com.zentezo.component.basetool.common.rpc;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProcessSharedPreferences implements SharedPreferences {

    /**
     * context reaches the ContentResolver, and name is sent as arg on every call to pick the
     * store.
     */
    private Context context;
    private String name;

    /**
     * 获取value的Bundle
     */
    private Bundle getValueBundle(String key, Serializable value) {
        // The request holds the key, and the default under defValueExtra when it is a String,
        // Integer, Long or Boolean; for any other value, null included, only the key is sent.
        Bundle bundle = new Bundle();
        bundle.putString(SharedPreferencesProvider.keyExtra, key);
        if (value instanceof String) {
            bundle.putString(SharedPreferencesProvider.defValueExtra, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(SharedPreferencesProvider.defValueExtra, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(SharedPreferencesProvider.defValueExtra, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(SharedPreferencesProvider.defValueExtra, (Boolean) value);
        }
        return bundle;
    }

    public ProcessSharedPreferences(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public Map<String, ?> getAll() {
        // Returns null instead of a map, so callers must check for null before iterating.
        return null;
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        Uri uri = SharedPreferencesProvider.authorityUri;
        // The provider picks the handler by the method name, here GetStringMethod.methodName.
        Bundle bundle = context.getContentResolver().call(uri, GetStringMethod.methodName, name, getValueBundle(key, defValue));
        // ContentProvider.call returns null when the provider has no handler for the method name,
        // and this falls back to the caller's default.
        if (bundle == null) {
            return defValue;
        }
        // Bundle.getString returns defValue both when valueExtra is absent and when it holds null.
        return bundle.getString(SharedPreferencesProvider.valueExtra, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        Uri uri = SharedPreferencesProvider.authorityUri;
        // Only the key is sent; the default set is applied here when the reply has no list.
        Bundle extraBundle = new Bundle();
        extraBundle.putString(SharedPreferencesProvider.keyExtra, key);
        Bundle bundle = context.getContentResolver().call(uri, GetStringSetMethod.methodName, name, extraBundle);
        ArrayList<String> arrayList = bundle == null ? null : bundle.getStringArrayList(SharedPreferencesProvider.valueExtra);
        // The reply carries an ArrayList, since a Bundle has no Set type, and it is copied into a
        // new HashSet.
        return arrayList == null ? defValues : new HashSet<>(arrayList);
    }

    @Override
    public int getInt(String key, int defValue) {
        Uri uri = SharedPreferencesProvider.authorityUri;
        Bundle bundle = context.getContentResolver().call(uri, GetIntMethod.methodName, name, getValueBundle(key, defValue));
        if (bundle == null) {
            return defValue;
        }
        // The local default is used again if the reply lacks an int under valueExtra.
        return bundle.getInt(SharedPreferencesProvider.valueExtra, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        Uri uri = SharedPreferencesProvider.authorityUri;
        Bundle bundle = context.getContentResolver().call(uri, GetLongMethod.methodName, name, getValueBundle(key, defValue));
        if (bundle == null) {
            return defValue;
        }
        return bundle.getLong(SharedPreferencesProvider.valueExtra, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        Uri uri = SharedPreferencesProvider.authorityUri;
        Bundle bundle = context.getContentResolver().call(uri, GetFloatMethod.methodName, name, getValueBundle(key, defValue));
        if (bundle == null) {
            return defValue;
        }
        // The fallback to defValue happens here on the client, from the reply Bundle.
        return bundle.getFloat(SharedPreferencesProvider.valueExtra, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        Uri uri = SharedPreferencesProvider.authorityUri;
        Bundle bundle = context.getContentResolver().call(uri, GetBooleanMethod.methodName, name, getValueBundle(key, defValue));
        if (bundle == null) {
            return defValue;
        }
        return bundle.getBoolean(SharedPreferencesProvider.valueExtra, defValue);
    }

    @Override
    public boolean contains(String key) {
        Uri uri = SharedPreferencesProvider.authorityUri;
        Bundle extra = new Bundle();
        extra.putString(SharedPreferencesProvider.keyExtra, key);
        Bundle bundle = context.getContentResolver().call(uri, ContainsMethod.methodName, name, extra);
        // Any missing reply or missing flag counts as false.
        return bundle != null && bundle.getBoolean(SharedPreferencesProvider.valueExtra, false);
    }

    @Override
    public ProviderEditor edit() {
        // Each call returns a fresh editor with its own empty queue, so edits made through two
        // editors are never merged.
        return new ProviderEditor();
    }

    @Override
    @Deprecated
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) throws
            UnsupportedOperationException {
        // Change notifications are not offered through the provider; registering a listener always
        // throws.
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) throws
            UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Queues edit operations as Bundles and sends nothing to the provider until commit.
     */
    public class ProviderEditor implements SharedPreferences.Editor {

        /**
         * Keeps the order of operations. commit does not empty the list, so a second commit on the
         * same editor sends every earlier operation again.
         */
        ArrayList<Bundle> pendingBundles = new ArrayList<>();

        /**
         * The value's runtime type picks the Bundle putter. A null value writes no valueExtra, so
         * EditorMethod then reads null for strings and string sets.
         */
        private Bundle getMethodBundle(int editorMethod, String key, Object value) {
            Bundle bundle = new Bundle();
            bundle.putInt(SharedPreferencesProvider.editorMethodExtra, editorMethod);
            bundle.putString(SharedPreferencesProvider.keyExtra, key);
            if (value instanceof String) {
                bundle.putString(SharedPreferencesProvider.valueExtra, (String) value);
            } else if (value instanceof ArrayList) {
                // Only putStringSet passes an ArrayList here, and its elements are Strings.
                bundle.putStringArrayList(SharedPreferencesProvider.valueExtra, (ArrayList) value);
            } else if (value instanceof Integer) {
                bundle.putInt(SharedPreferencesProvider.valueExtra, (Integer) value);
            } else if (value instanceof Float) {
                bundle.putFloat(SharedPreferencesProvider.valueExtra, (Float) value);
            } else if (value instanceof Long) {
                bundle.putLong(SharedPreferencesProvider.valueExtra, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(SharedPreferencesProvider.valueExtra, (Boolean) value);
            }
            return bundle;
        }


        @Override
        public ProviderEditor putString(String key, @Nullable String value) {
            pendingBundles.add(getMethodBundle(EditorMethod.putStringCode, key, value));
            return this;
        }

        @Override
        public ProviderEditor putStringSet(String key, @Nullable Set<String> values) {
            // The Set is turned into an ArrayList because a Bundle cannot hold a Set; EditorMethod
            // rebuilds it as a HashSet.
            ArrayList<String> arrayList = values == null ? null : new ArrayList<>(values);
            pendingBundles.add(getMethodBundle(EditorMethod.putStringSetCode, key, arrayList));
            return this;
        }

        @Override
        public ProviderEditor putInt(String key, int value) {
            // The int is autoboxed to Integer, which selects the putInt branch in getMethodBundle.
            pendingBundles.add(getMethodBundle(EditorMethod.putIntCode, key, value));
            return this;
        }

        @Override
        public ProviderEditor putLong(String key, long value) {
            pendingBundles.add(getMethodBundle(EditorMethod.putLongCode, key, value));
            return this;
        }

        @Override
        public ProviderEditor putFloat(String key, float value) {
            pendingBundles.add(getMethodBundle(EditorMethod.putFloatCode, key, value));
            return this;
        }

        @Override
        public ProviderEditor putBoolean(String key, boolean value) {
            pendingBundles.add(getMethodBundle(EditorMethod.putBooleanCode, key, value));
            return this;
        }

        @Override
        public ProviderEditor remove(String key) {
            // A remove carries only the code and the key.
            pendingBundles.add(getMethodBundle(EditorMethod.removeCode, key, null));
            return this;
        }

        @Override
        @Nullable
        public ProviderEditor clear() {
            // A clear carries only the code; EditorMethod ignores the key for this operation.
            Bundle bundle = new Bundle();
            bundle.putInt(SharedPreferencesProvider.editorMethodExtra, EditorMethod.clearCode);
            pendingBundles.add(bundle);
            return this;
        }

        @Override
        public boolean commit() {
            Uri uri = SharedPreferencesProvider.authorityUri;
            Bundle bundle = new Bundle();
            // The whole queue goes in a single call, and EditorMethod applies it with one commit.
            bundle.putParcelableArrayList(SharedPreferencesProvider.editorBundlesExtra, pendingBundles);
            Bundle resultBundle = context.getContentResolver().call(uri, EditorMethod.editorName, name, bundle);
            // Returns false when there is no reply; otherwise it returns the provider's commit
            // result.
            return resultBundle != null && resultBundle.getBoolean(SharedPreferencesProvider.resultExtra);
        }

        @Override
        @Deprecated
        public void apply() throws UnsupportedOperationException {
            // Always throws, so callers must use commit.
            throw new UnsupportedOperationException();
        }
    }

}
