package com.dorvinia.squeak.base.base.router.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.dorvinia.squeak.base.base.router.LZRouterNav;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of a module: the module host (e.g. "user") and the page path (e.g. "findFriendsPage"),
 * which is the @RouteNode path of the Activity that shows it, plus the extras it is started with.
 * Subclasses name host and path by one of the override pairs in use: getHost/getModule,
 * moduleName/activityName, moduleName/pageName, getModuleName/getActivityName,
 * getModuleName/getPagePath or getPageName, getModuleHost/getModulePath.
 */
public abstract class AbsModuleIntent {

    /** The extras the page is started with; all six names are the same builder. */
    protected final Extras extras = new Extras();
    protected final Extras mExtras = extras;
    protected final Extras extra = extras;
    protected final Extras bundle = extras;
    protected final Extras builder = extras;
    protected final Extras params = extras;

    private Context context;

    public AbsModuleIntent() {
    }

    public AbsModuleIntent(Context context) {
        this.context = context;
    }

    public AbsModuleIntent setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    /** Extras from an action's JSON; pages that take any override this. */
    public AbsModuleIntent putJsonExtra(JSONObject json) {
        return this;
    }

    public abstract int getRequestCode();

    protected String getHost() {
        return null;
    }

    protected String getModule() {
        return null;
    }

    protected String moduleName() {
        return null;
    }

    protected String activityName() {
        return null;
    }

    protected String pageName() {
        return null;
    }

    protected String getModuleName() {
        return null;
    }

    protected String getActivityName() {
        return null;
    }

    protected String getPagePath() {
        return null;
    }

    protected String getPageName() {
        return null;
    }

    protected String getModuleHost() {
        return null;
    }

    protected String getModulePath() {
        return null;
    }

    /** The module host, whichever override names it. */
    public final String host() {
        return firstOf(getHost(), moduleName(), getModuleName(), getModuleHost());
    }

    /** The page path, whichever override names it. */
    public final String path() {
        return firstOf(getModule(), activityName(), pageName(), getActivityName(), getPagePath(),
                getPageName(), getModulePath());
    }

    public Bundle getExtras() {
        return new Bundle(extras.bundle);
    }

    public void startActivity() {
        startActivityForResult(getRequestCode());
    }

    /** A request code above 0 starts for a result when the context is an Activity. */
    public void startActivityForResult(int requestCode) {
        LZRouterNav.getInstance().openUri(context, host(), path(), getExtras(), requestCode);
    }

    private static String firstOf(String... names) {
        for (String name : names) {
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    /** Puts each value into a Bundle under the type that Intent.getXxxExtra reads back. */
    public static class Extras {
        final Bundle bundle = new Bundle();

        @SuppressWarnings("unchecked")
        public Extras put(String key, Object value) {
            if (value == null || value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof Short) {
                bundle.putShort(key, (Short) value);
            } else if (value instanceof Byte) {
                bundle.putByte(key, (Byte) value);
            } else if (value instanceof Character) {
                bundle.putChar(key, (Character) value);
            } else if (value instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Parcelable[]) {
                bundle.putParcelableArray(key, (Parcelable[]) value);
            } else if (value instanceof ArrayList && isParcelableList((ArrayList<?>) value)) {
                bundle.putParcelableArrayList(key, (ArrayList<Parcelable>) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                throw new IllegalArgumentException("unsupported extra " + key + ": " + value.getClass());
            }
            return this;
        }

        private static boolean isParcelableList(ArrayList<?> list) {
            if (list.isEmpty()) {
                return false;
            }
            for (Object item : list) {
                if (!(item instanceof Parcelable)) {
                    return false;
                }
            }
            return true;
        }
    }
}
