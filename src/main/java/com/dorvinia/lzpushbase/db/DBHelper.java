/*
 * Keeps push settings in one SharedPreferences file behind a process-wide instance. Callers take
 * the instance from getInstance and must call init with a non-null Context before getValue or
 * setVaule do anything. Until then, reads log an error and return the default, and writes are
 * dropped. Integer, Float, Boolean and String values use the native SharedPreferences types. Other
 * objects go through Java serialization into a URL-encoded string. On a read, the accessor is
 * picked from the runtime type of the default, so the default must have the same type that was
 * written.
 */
package com.dorvinia.lzpushbase.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lzpushbase.utils.PushLogzUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 描述:封装的SharedPreferences
 */
public class DBHelper {

  private static DBHelper dbHelper;
  private SharedPreferences sharedPreferences;
  private static final String LIZHI_PUSH_KEY_DB = "lizhi_push_key_db";

  private DBHelper() {
  }

  /**
   * Builds the instance lazily on the first call. The new instance has no preferences until init
   * runs on it.
   */
  public static DBHelper getInstance() {
    if (dbHelper == null) {
      synchronized (DBHelper.class) {
        dbHelper = new DBHelper();
      }
    }
    return dbHelper;
  }

  public void init(Context context) {
    // A null context returns early, leaving sharedPreferences as it was (null if init has never
    // succeeded).
    if (context == null) {
      return;
    }
    // MODE_PRIVATE keeps the file readable only by the calling app.
    sharedPreferences = context.getSharedPreferences(LIZHI_PUSH_KEY_DB, Context.MODE_PRIVATE);
  }

  /**
   * @param key          key
   * @param defaultvalue 默认值
   */
  public <T> T getValue(String key, T defaultvalue) {

    // The same guard as in setVaule: with a null key or no init, the caller's default comes back
    // after an error is logged.
    if (key == null || sharedPreferences == null) {
      PushLogzUtil.logE("key == null || sharedPreferences == null");
      return defaultvalue;
    }
    T getObj = null;
    try {
      // With a null default the type cannot be chosen, so the result is null whatever is stored.
      if (defaultvalue != null) {
        if (defaultvalue instanceof Integer) {
          // Example: getValue("count", 0) reads through getInt and returns an Integer. If "count"
          // was stored as a String, SharedPreferences throws ClassCastException, which is caught
          // below.
          getObj = (T) ((Integer) (sharedPreferences.getInt(key, (Integer) defaultvalue)));
        } else if (defaultvalue instanceof Float) {
          getObj = (T) ((Float) (sharedPreferences.getFloat(key, (Float) defaultvalue)));
        } else if (defaultvalue instanceof Boolean) {
          getObj = (T) ((Boolean) (sharedPreferences.getBoolean(key, (Boolean) defaultvalue)));
        } else if (defaultvalue instanceof String) {
          getObj = (T) (String) (sharedPreferences.getString(key, (String) defaultvalue));
        } else if (defaultvalue instanceof Object) {
          getObj = (T) deSerialization(sharedPreferences.getString(key, (String) defaultvalue));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure while reading, including a type mismatch with the stored entry, returns the
      // caller's default rather than null.
      return defaultvalue;
    }
    return getObj;
  }

  /**
   * 存储对象最好为四大对象，或者支持序列化
   * <p>
   * 由于没有事务控制，无法保障并发
   *
   * @param key key
   * @param t   value
   */
  public <T> void setVaule(String key, T t) {
    if (key == null || sharedPreferences == null) {
      PushLogzUtil.logE("key == null || sharedPreferences == null");
      return;
    }
    try {
      // A null value writes nothing and leaves any existing entry for the key in place.
      if (t != null) {
        if (t instanceof Integer) {
          // Each branch opens its own editor, and apply() writes to disk asynchronously. Long and
          // Double match none of the typed branches, so they fall into the serialized-object
          // branch.
          sharedPreferences.edit().putInt(key, (Integer) t).apply();
        } else if (t instanceof Boolean) {
          sharedPreferences.edit().putBoolean(key, (Boolean) t).apply();
        } else if (t instanceof Float) {
          sharedPreferences.edit().putFloat(key, (Float) t).apply();
        } else if (t instanceof String) {
          sharedPreferences.edit().putString(key, (String) t).apply();
        } else if (t instanceof Object) {
          // If serialization fails, serialize returns "", and that empty string is what gets
          // stored.
          String serialize = serialize(t);
          sharedPreferences.edit().putString(key, serialize).apply();
        }
      }
    } catch (Exception e) {
      PushLogzUtil.logE(e);
    }
  }

  /**
   * 序列化对象
   */
  private <T> String serialize(T object) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    String serializedStr = "";
    ObjectOutputStream oos = null;
    try {
      oos = new ObjectOutputStream(baos);
      oos.writeObject(object);
      // ISO-8859-1 maps every byte to exactly one char in the range 0–255. URL-encoding then turns
      // the result into plain ASCII text for storage.
      serializedStr = baos.toString("ISO-8859-1");
      serializedStr = URLEncoder.encode(serializedStr, "UTF-8");
      oos.close();
      baos.close();
      return serializedStr;
    } catch (IOException e) {
      PushLogzUtil.logE(e);
      return "";
    }
  }

  /**
   * 反序列化对象
   */
  private <T> T deSerialization(String str) {
    // Reverses serialize: URL-decodes the text, reads it back through ObjectInputStream and casts
    // it to the caller's type. Any exception is logged, and the method returns null.
    try {
      String redStr = URLDecoder.decode(str, "UTF-8");
      ByteArrayInputStream bais = new ByteArrayInputStream(redStr.getBytes());
      ObjectInputStream ois = new ObjectInputStream(bais);
      T t = (T) ois.readObject();
      ois.close();
      bais.close();
      return t;
    } catch (Exception e) {
      PushLogzUtil.logE(e);
    }
    return null;
  }
}
