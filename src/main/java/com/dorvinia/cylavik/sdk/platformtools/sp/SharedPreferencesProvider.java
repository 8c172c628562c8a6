/*
 * Receives the ContentResolver.call requests made by ProcessSharedPreferences. onCreate fills a
 * map from method name to a MethodInvoke handler, and call looks up the requested name and passes
 * the handler the arg (the preferences file name) and the extras Bundle. The query, insert,
 * update, delete and getType overrides do nothing and return 0 or null, so the store is reachable
 * only through call.
 */
package com.dorvinia.cylavik.sdk.platformtools.sp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import java.util.Map;

public class SharedPreferencesProvider extends ContentProvider {

  /**
   * One handler per remote method. It receives the preferences name and the request Bundle and
   * returns the reply Bundle.
   */
  interface MethodInvoke {

    Bundle invoke(String arg, Bundle extra);
  }

  /**
   * The authority is the package name followed by ".com.cylavik.sp". Client and provider both use
   * this one constant.
   */
  static final Uri CONTENT_URL = Uri.parse(
      "content://" + ApplicationContext.getPackageName() + ".com.cylavik.sp");
  /**
   * Bundle key names shared with ProcessSharedPreferences; both sides must use the same strings.
   */
  static final String KEY = "key";
  static final String VALUE = "value";
  static final String RESULT = "result";
  static final String DEF_VALUE = "defValue";
  static final String EDITOR_METHOD = "editor_method";
  static final String EDITOR_BUNDLES = "editor_bundles";

  /**
   * Filled once in onCreate and only read afterwards in call.
   */
  private Map<String, MethodInvoke> methods = new ArrayMap<>();

  @Override
  public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
    return 0;
  }

  @Nullable
  @Override
  public String getType(@NonNull Uri uri) {
    return null;
  }

  @Nullable
  @Override
  public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
    return null;
  }

  @Override
  public boolean onCreate() {

    // These names must match the method strings ProcessSharedPreferences passes to call, or the
    // request falls through to super.call.
    methods.put("getString", new GetStringMethod());
    methods.put("getInt", new GetIntMethod());
    methods.put("getLong", new GetLongMethod());
    methods.put("getFloat", new GetFloatMethod());
    methods.put("getBoolean", new GetBooleanMethod());
    methods.put("contains", new ContainsMethod());
    methods.put("getStringSet", new GetStringSetMethod());
    methods.put("editor", new EditorMethod());
    return true;
  }

  @Nullable
  @Override
  public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s,
      @Nullable String[] strings1, @Nullable String s1) {
    return null;
  }

  @Override
  public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s,
      @Nullable String[] strings) {
    return 0;
  }

  @Nullable
  @Override
  public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extra) {
    MethodInvoke methodInvoke = methods.get(method);
    if (methodInvoke != null) {
      return methodInvoke.invoke(arg, extra);
    }
    // For names not in the map, ContentProvider's default call returns null, and the client then
    // treats the request as failed.
    return super.call(method, arg, extra);
  }
}
