/*
 * Gives another process's SharedPreferences store a SharedPreferences interface by turning each
 * read into a ContentResolver.call on SharedPreferencesProvider.CONTENT_URL. The call carries the
 * method name, the preferences file name as the arg, and a Bundle holding the key and, for most
 * reads, the default. Writes go through ProviderEditor. It queues one Bundle per edit and sends
 * the whole list in a single "editor" call on commit. If the provider returns no Bundle, each read
 * falls back to the caller's default and commit returns false.
 */
package com.dorvinia.cylavik.sdk.platformtools.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProcessSharedPreferences implements SharedPreferences {

  /**
   * Preferences file name, passed as the arg of every provider call so the other side knows which
   * store to use.
   */
  private String name;
  private Context context;

  public ProcessSharedPreferences(Context context, String name) {
    this.context = context;
    this.name = name;
  }

  /**
   * Packs the key and the default for a read. Only String, Integer, Long and Boolean defaults are
   * stored; a null or Float default leaves the bundle holding just the key.
   */
  private Bundle getValueBundle(String key, Serializable serializable) {
    Bundle defValueBundle = new Bundle();
    defValueBundle.putString(SharedPreferencesProvider.KEY, key);
    if (serializable instanceof String) {
      defValueBundle.putString(SharedPreferencesProvider.DEF_VALUE, (String) serializable);
    } else if (serializable instanceof Integer) {
      defValueBundle.putInt(SharedPreferencesProvider.DEF_VALUE, (int) serializable);
    } else if (serializable instanceof Long) {
      defValueBundle.putLong(SharedPreferencesProvider.DEF_VALUE, (long) serializable);
    } else if (serializable instanceof Boolean) {
      defValueBundle.putBoolean(SharedPreferencesProvider.DEF_VALUE, (boolean) serializable);
    }
    return defValueBundle;
  }

  @Override
  public Map<String, ?> getAll() {
    return null;
  }

  @Override
  public boolean contains(String key) {
    // Sends only the key. A missing result Bundle or a missing VALUE entry both mean false.
    Bundle valueBundle = new Bundle();
    valueBundle.putString(SharedPreferencesProvider.KEY, key);
    Bundle result = context.getContentResolver()
        .call(SharedPreferencesProvider.CONTENT_URL, "contains", name, valueBundle);
    if (result != null) {
      return result.getBoolean(SharedPreferencesProvider.VALUE, false);
    }
    return false;
  }

  @Override
  public boolean getBoolean(String key, boolean defValue) {
    // The default is used twice: it is sent to the provider and used again here if the reply is
    // null or lacks VALUE.
    Bundle result = context.getContentResolver()
        .call(SharedPreferencesProvider.CONTENT_URL, "getBoolean", name,
            getValueBundle(key, defValue));
    if (result != null) {
      return result.getBoolean(SharedPreferencesProvider.VALUE, defValue);
    }
    return defValue;
  }

  @Override
  public float getFloat(String key, float defValue) {
    // A Float default matches no branch in getValueBundle, so only the key is sent; the local
    // fallback still returns defValue.
    Bundle result = context.getContentResolver()
        .call(SharedPreferencesProvider.CONTENT_URL, "getFloat", name,
            getValueBundle(key, defValue));
    if (result != null) {
      return result.getFloat(SharedPreferencesProvider.VALUE, defValue);
    }
    return defValue;
  }

  @Override
  public int getInt(String key, int defValue) {
    Bundle result = context.getContentResolver()
        .call(SharedPreferencesProvider.CONTENT_URL, "getInt", name,
            getValueBundle(key, defValue));
    if (result != null) {
      return result.getInt(SharedPreferencesProvider.VALUE, defValue);
    }
    return defValue;
  }

  @Override
  public long getLong(String key, long defValue) {
    Bundle result = context.getContentResolver()
        .call(SharedPreferencesProvider.CONTENT_URL, "getLong", name,
            getValueBundle(key, defValue));
    if (result != null) {
      return result.getLong(SharedPreferencesProvider.VALUE, defValue);
    }
    return defValue;
  }

  @Nullable
  @Override
  public String getString(String key, @Nullable String defValue) {
    Bundle result = context.getContentResolver()
        .call(SharedPreferencesProvider.CONTENT_URL, "getString", name,
            getValueBundle(key, defValue));
    if (result != null) {
      return result.getString(SharedPreferencesProvider.VALUE, defValue);
    }
    return defValue;
  }

  @Nullable
  @Override
  public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
    // Sets travel as an ArrayList of strings and only the key is sent, never the default.
    Bundle valueBundle = new Bundle();
    valueBundle.putString(SharedPreferencesProvider.KEY, key);
    Bundle result = context.getContentResolver()
        .call(SharedPreferencesProvider.CONTENT_URL, "getStringSet", name, valueBundle);
    List<String> list = null;
    if (result != null) {
      list = result.getStringArrayList(SharedPreferencesProvider.VALUE);
    }
    // A new HashSet is built on each call, so changes the caller makes to it do not reach the
    // store. A null reply or an absent list returns defValues as given.
    if (list != null) {
      return new HashSet<>(list);
    }
    return defValues;
  }

  @Deprecated
  @Override
  public void registerOnSharedPreferenceChangeListener(
      OnSharedPreferenceChangeListener listener) throws UnsupportedOperationException {
    // Change listeners are not supported across the provider; registering always throws.
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public void unregisterOnSharedPreferenceChangeListener(
      OnSharedPreferenceChangeListener listener) throws UnsupportedOperationException {
    throw new UnsupportedOperationException();
  }

  /**
   * Buffers edits as Bundles in call order; nothing reaches the provider until commit.
   */
  public class ProviderEditor implements Editor {

    /**
     * Ordered queue of edit Bundles. commit does not empty it, so committing the same editor twice
     * sends the same operations again.
     */
    ArrayList<Bundle> bundles = new ArrayList<>();

    /**
     * Builds one edit: the operation code, the key and a typed VALUE. A null value or an unhandled
     * type leaves VALUE absent, which remove and null puts rely on.
     */
    private Bundle getMethodBundle(int method, String key, Object value) {
      Bundle methodValueBundle = new Bundle();
      methodValueBundle.putInt(SharedPreferencesProvider.EDITOR_METHOD, method);
      methodValueBundle.putString(SharedPreferencesProvider.KEY, key);
      if (value instanceof String) {
        methodValueBundle.putString(SharedPreferencesProvider.VALUE, (String) value);
      } else if (value instanceof ArrayList) {
        methodValueBundle
            .putStringArrayList(SharedPreferencesProvider.VALUE, (ArrayList<String>) value);
      } else if (value instanceof Integer) {
        methodValueBundle.putInt(SharedPreferencesProvider.VALUE, (int) value);
      } else if (value instanceof Float) {
        methodValueBundle.putFloat(SharedPreferencesProvider.VALUE, (float) value);
      } else if (value instanceof Long) {
        methodValueBundle.putLong(SharedPreferencesProvider.VALUE, (long) value);
      } else if (value instanceof Boolean) {
        methodValueBundle.putBoolean(SharedPreferencesProvider.VALUE, (boolean) value);
      }
      return methodValueBundle;
    }

    @Deprecated
    @Override
    public void apply() throws UnsupportedOperationException {
      // apply always throws; callers must use commit, which waits for the provider call to return.
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean commit() {
      Bundle valueBundle = new Bundle();
      // The full list goes in one call, in the order the edits were queued.
      valueBundle.putParcelableArrayList(SharedPreferencesProvider.EDITOR_BUNDLES, bundles);
      Bundle result = context.getContentResolver()
          .call(SharedPreferencesProvider.CONTENT_URL, "editor", name, valueBundle);
      if (result != null) {
        // Reads the "result" flag, the same string as SharedPreferencesProvider.RESULT; a null
        // reply counts as failure.
        return result.getBoolean("result");
      }
      return false;
    }

    @Nullable
    @Override
    public ProviderEditor clear() {
      Bundle clearBundle = new Bundle();
      // Clear is code 8 and carries no key or value.
      clearBundle.putInt(SharedPreferencesProvider.EDITOR_METHOD, 8);
      bundles.add(clearBundle);
      return this;
    }

    @Override
    public ProviderEditor putBoolean(String key, boolean value) {
      // Operation codes used by this editor: 1 string, 2 string set, 3 int, 4 long, 5 float, 6
      // boolean, 7 remove, 8 clear.
      bundles.add(getMethodBundle(6, key, value));
      return this;
    }

    @Override
    public ProviderEditor putFloat(String key, float value) {
      bundles.add(getMethodBundle(5, key, value));
      return this;
    }

    @Override
    public ProviderEditor putInt(String key, int value) {
      bundles.add(getMethodBundle(3, key, value));
      return this;
    }

    @Override
    public ProviderEditor putLong(String key, long value) {
      bundles.add(getMethodBundle(4, key, value));
      return this;
    }

    @Override
    public ProviderEditor putString(String key, @Nullable String value) {
      bundles.add(getMethodBundle(1, key, value));
      return this;
    }

    @Override
    public ProviderEditor putStringSet(String key, @Nullable Set<String> values) {
      bundles.add(
          getMethodBundle(2, key, values == null ? null : new ArrayList<String>(values)));
      return this;
    }

    @Override
    public ProviderEditor remove(String key) {
      bundles.add(getMethodBundle(7, key, null));
      return this;
    }

  }

  @Override
  public ProviderEditor edit() {
    // Each call returns a fresh editor with an empty queue; editors share no state.
    return new ProviderEditor();
  }
}
