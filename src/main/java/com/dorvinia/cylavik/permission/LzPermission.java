/*
 * Builds a one-shot permission request. with() wraps a context, runtime() creates a Request that
 * gathers permissions and the two callbacks, and start() keeps only the permissions not yet
 * granted. With none missing, or below API 23, that list is dispatched at once. Otherwise
 * PermissionActivity asks the system and returns the still missing list through dispatch. overOnce
 * is only stored here and read back through isOverOnce.
 */
package com.dorvinia.cylavik.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for run-time permissions: {@code LzPermission.with(context).runtime().permission(...)
 * .onGranted(...).onDenied(...).start()}. Permissions already granted answer at once; the others
 * are asked for by {@link PermissionActivity}. The answers come on the main thread.
 */
public final class LzPermission {

    /**
     * dispatch posts through this main-looper handler, so the callbacks run on the main thread
     * whichever thread called start.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    private LzPermission(Context context) {
        this.context = context;
    }

    public static LzPermission with(Context context) {
        return new LzPermission(context);
    }

    /**
     * True only when every given permission is granted; with no permissions given it returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public Request runtime() {
        return new Request(context);
    }

    public static final class Request {
        private final Context context;
        private final List<String> permissions = new ArrayList<>();
        private boolean overOnce;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Context context) {
            this.context = context;
        }

        /**
         * Asks only once: a denial is final for this request.
         */
        public Request overOnce() {
            overOnce = true;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public Request onGranted(Action<List<String>> action) {
            granted = action;
            return this;
        }

        public Request onDenied(Action<List<String>> action) {
            denied = action;
            return this;
        }

        public void start() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!hasPermissions(context, permission)) {
                    missing.add(permission);
                }
            }
            // Below API 23 no dialog is shown: whatever checkSelfPermission reported missing goes
            // straight to onDenied.
            if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
                dispatch(missing);
                return;
            }
            // The activity's answer comes back through dispatch, the same path as the immediate
            // case.
            PermissionActivity.request(context, missing, this::dispatch);
        }

        /**
         * Gives the outcome once the still missing permissions are known.
         */
        void dispatch(List<String> stillMissing) {
            // Because the outcome is posted rather than called inline, the callbacks never run
            // inside start itself.
            MAIN.post(() -> {
                if (stillMissing.isEmpty()) {
                    if (granted != null) {
                        // onGranted gets a copy of every requested permission, including those
                        // granted before this request, not only the ones just allowed.
                        granted.onAction(new ArrayList<>(permissions));
                    }
                } else if (denied != null) {
                    denied.onAction(stillMissing);
                }
            });
        }

        boolean isOverOnce() {
            return overOnce;
        }
    }

    static Intent newRequestIntent(Context context) {
        Intent intent = new Intent(context, PermissionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity,
        // such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
