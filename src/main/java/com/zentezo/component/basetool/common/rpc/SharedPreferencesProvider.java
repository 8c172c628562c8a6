/*
 * A ContentProvider that serves SharedPreferences operations through call only. onCreate fills a
 * map from method name to a MethodInvoke handler. call looks up the handler by method name and
 * passes it the arg, which is the preferences name, together with the extras. insert, delete,
 * update, query and getType do nothing and return null or 0. onCreate also sets the static
 * authorityUri that ProcessSharedPreferences uses as its call target.
 */
package com.zentezo.component.basetool.common.rpc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Map;

public class SharedPreferencesProvider extends ContentProvider {

    /**
     * Bundle keys shared by ProcessSharedPreferences and the handlers; changing one here changes
     * the format on both sides.
     */
    static final String keyExtra = "key";

    static final String valueExtra = "value";

    static final String resultExtra = "result";

    static final String defValueExtra = "defValue";

    static final String editorMethodExtra = "editor_method";

    static final String editorBundlesExtra = "editor_bundles";

    /**
     * Stays null until onCreate runs with a non-null context in this process, and
     * ProcessSharedPreferences reads it for every call.
     */
    static Uri authorityUri;

    /**
     * Call API方法对应的集合
     */
    private Map<String, MethodInvoke> methods = new ArrayMap<>();

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            // The authority is built from the package name plus a fixed suffix.
            authorityUri = Uri.parse("content://" + context.getPackageName() + ".com.cylavik.sp");
            Log.d("SharedProvider", "SharedPreferencesProvider初始化");
        }
        // Handlers are registered even when the context is null. Each one keeps the context and
        // uses it later to open the store.
        methods.put(GetStringMethod.methodName, new GetStringMethod(context));
        methods.put(GetIntMethod.methodName, new GetIntMethod(context));
        methods.put(GetLongMethod.methodName, new GetLongMethod(context));
        methods.put(GetFloatMethod.methodName, new GetFloatMethod(context));
        methods.put(GetBooleanMethod.methodName, new GetBooleanMethod(context));
        methods.put(ContainsMethod.methodName, new ContainsMethod(context));
        methods.put(GetStringSetMethod.methodName, new GetStringSetMethod(context));
        methods.put(EditorMethod.editorName, new EditorMethod(context));
        return true;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // An unknown name goes to super.call, which returns null; the client getters then fall
        // back to their defaults, and contains and commit to false.
        MethodInvoke methodInvoke = methods.get(method);
        if (methodInvoke != null) {
            // The handler gets the extras as they arrived and reads its own keys from them.
            return methodInvoke.invoke(arg, extras);
        } else {
            return super.call(method, arg, extras);
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Row-based access is not supported; each of these methods returns null or 0.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    /**
     * Call API 方法实现接口
     */
    interface MethodInvoke {
        /**
         * name is the preferences name taken from the call's arg, and the Bundle returned here
         * goes straight back to the ContentResolver caller.
         */
        Bundle invoke(String name, Bundle extra);
    }

}
