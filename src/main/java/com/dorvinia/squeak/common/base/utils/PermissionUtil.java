/*
 * Checks Android runtime permissions for an activity or fragment and, when one is missing,
 * launches the system request; the answer arrives later in the host's onRequestPermissionsResult
 * under the given request code. The checks report true when the listed permissions are already
 * granted or the device is below Android M. Single-permission checks can skip the request, and
 * they log an analytics event when the microphone is asked for. The two- and three-permission
 * overloads always request. A first-request flag kept in SharedPreferencesUtils decides which
 * event value is logged.
 */
package com.dorvinia.squeak.common.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;

public class PermissionUtil{

    /**
     * Maps each supported feature to the manifest permission string used for both the check and
     * the request.
     */
    public enum PermissionEnum {
        RECORD(Manifest.permission.RECORD_AUDIO),

        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        CAMERA(Manifest.permission.CAMERA),
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
        READ_CONTACTS(Manifest.permission.READ_CONTACTS);


        private final String permission;

        PermissionEnum(String permission) {
            this.permission = permission;
        }

        public String getPermission() {
            return permission;
        }
    }

    /**
     * Request code constant to pass as requestCode, so the host's result handler can tell which
     * request was answered.
     */
    public enum PermissionCode{
        READ_CONTACTS(110);

        private final int code;

        PermissionCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Four-argument form with request set to true, so a missing permission is asked for rather
     * than only reported.
     */
    public static boolean checkPermissionInActivity(Activity activity, int requestCode, PermissionUtil.PermissionEnum permissionEnum) {
        return checkPermissionInActivity(activity, requestCode, permissionEnum, true);
    }

    /**
     * Fragment counterpart that also requests a missing permission.
     */
    public static boolean checkPermissionInFragment(Fragment fragment, int requestCode, PermissionUtil.PermissionEnum permissionEnum) {
        return checkPermissionInFragment(fragment, requestCode, permissionEnum, true);
    }

    /**
     * Returns true when granted and false when the permission is missing or the activity is null,
     * finishing or destroyed; nothing is requested in the latter cases. With request false it only
     * checks.
     */
    public static boolean checkPermissionInActivity(Activity activity, int requestCode, PermissionUtil.PermissionEnum permissionEnum, boolean request) {
        // Runtime permissions exist only from Android M (API 23); older systems grant manifest
        // permissions at install, so nothing is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            try {
                if (ContextCompat.checkSelfPermission(activity, permissionEnum.permission) != PackageManager.PERMISSION_GRANTED) {
                    if (request) {
                        // shouldShowRequestPermissionRationale is false both before the first
                        // request and after a permanent denial, and the first-request flag
                        // separates the two. No rationale with the flag already false logs
                        // page_content 2; otherwise it logs 1 and clears the flag, so later calls
                        // can reach the 2 branch.
                        if (permissionEnum == PermissionEnum.RECORD) {
                            if(!ActivityCompat.shouldShowRequestPermissionRationale(activity, PermissionEnum.RECORD.permission) && !SharedPreferencesUtils.getFirstRequestRecordPermission()){
                                ZYUmsAgentUtil.onEvent("ViewScreen", "$title","获取系统麦克风权限弹窗",  "page_type", "home_setting",
                                        "page_content", 2);
                            }else{
                                ZYUmsAgentUtil.onEvent("ViewScreen", "$title","获取系统麦克风权限弹窗",  "page_type", "home_setting",
                                        "page_content", 1);

                                SharedPreferencesUtils.setFirstRequestRecordPermission(false);
                            }
                        }
                        // The request is asynchronous and its result goes to the activity's
                        // onRequestPermissionsResult with requestCode, so false here means only
                        // "not granted yet".
                        ActivityCompat.requestPermissions(activity,
                                new String[]{permissionEnum.permission}, requestCode);
                    }
                    return false;
                }
            } catch (Throwable t) {
            }

            return true;
        }
        return false;
    }

    /**
     * Fragment form without the activity state check. A fragment with no context reports false,
     * and the request goes through the fragment so that its own onRequestPermissionsResult gets
     * the answer.
     */
    public static boolean checkPermissionInFragment(Fragment fragment, int requestCode, PermissionUtil.PermissionEnum permissionEnum, boolean request) {
        if(fragment.getContext() == null){
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(fragment.getContext(), permissionEnum.permission) != PackageManager.PERMISSION_GRANTED) {
            if (request) {
                // Unlike the activity form, the request is sent before the microphone event is
                // logged, so the rationale state is read after the dialog was launched.
                fragment.requestPermissions(new String[]{permissionEnum.permission}, requestCode);

                //录制声音权限申请统计
                if(permissionEnum == PermissionEnum.RECORD && fragment.getActivity() != null){
                    // Same rule as the activity form: 2 when no rationale is due and the flag is
                    // false, otherwise 1 with the flag cleared. This is skipped when the fragment
                    // has no activity.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), PermissionEnum.RECORD.permission) && !SharedPreferencesUtils.getFirstRequestRecordPermission()){
                        ZYUmsAgentUtil.onEvent("ViewScreen", "$title","获取系统麦克风权限弹窗",  "page_type", "home_setting",
                                "page_content", 2);
                    }else{
                        ZYUmsAgentUtil.onEvent("ViewScreen", "$title","获取系统麦克风权限弹窗",  "page_type", "home_setting",
                                "page_content", 1);

                        SharedPreferencesUtils.setFirstRequestRecordPermission(false);
                    }
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Two-permission form. It has no request flag and no activity state check, and it asks for
     * both permissions in one request even if one is already granted.
     */
    public static boolean checkPermissionInActivity(Activity activity, int requestCode, PermissionEnum permissionEnum1, PermissionEnum permissionEnum2) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(activity, permissionEnum1.permission) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, permissionEnum2.permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{
                                permissionEnum1.permission, permissionEnum2.permission},
                        requestCode);
            return false;

        }

        return true;
    }

    /**
     * Fragment two-permission form. A detached fragment reports false; otherwise both permissions
     * are requested through the fragment.
     */
    public static boolean checkPermissionInFragment(Fragment fragment, int requestCode, PermissionEnum permissionEnum1, PermissionEnum permissionEnum2) {
        if(fragment.getContext() == null){
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(fragment.getContext(), permissionEnum1.permission) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(fragment.getContext(), permissionEnum2.permission) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(new String[]{
                        permissionEnum1.permission, permissionEnum2.permission},
                        requestCode);
            return false;
        }

        return true;
    }

    /**
     * Three-permission form with the same rule: if any one is missing, all three are requested
     * together, and it returns true only when all are granted.
     */
    public static boolean checkPermissionInActivity(Activity activity, int requestCode, PermissionEnum permissionEnum1, PermissionEnum permissionEnum2, PermissionEnum permissionEnum3) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(activity, permissionEnum1.permission) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, permissionEnum2.permission) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, permissionEnum3.permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{
                                permissionEnum1.permission, permissionEnum2.permission, permissionEnum3.permission},
                        requestCode);
            return false;

        }

        return true;
    }

    /**
     * The context check comes before the SDK check, so a detached fragment reports false even
     * below Android M; this holds for every fragment form.
     */
    public static boolean checkPermissionInFragment(Fragment fragment, int requestCode, PermissionEnum permissionEnum1, PermissionEnum permissionEnum2, PermissionEnum permissionEnum3) {
        if(fragment.getContext() == null){
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(fragment.getContext(), permissionEnum1.permission) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(fragment.getContext(), permissionEnum2.permission) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(fragment.getContext(), permissionEnum3.permission) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(new String[]{
                                permissionEnum1.permission, permissionEnum2.permission, permissionEnum3.permission},
                        requestCode);
            return false;
        }

        return true;
    }

    /**
     * Reads whether the whole app may post notifications, using the application context so no
     * activity is needed; it never requests anything.
     */
    public static boolean isNotifyOpen() {
        return NotificationManagerCompat.from(ApplicationContext.getContext()).areNotificationsEnabled();
    }
}
