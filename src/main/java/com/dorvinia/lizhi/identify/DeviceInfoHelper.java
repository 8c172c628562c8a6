/*
 * Gathers the Android ID, model, serial and MAC address into one DeviceInfo, adds an IMEI value,
 * and delivers the result as an Observable. getDeviceInfo builds a fresh helper for each call and
 * defers the work into flatMap, so collection runs on subscription. getObservable completes a
 * PublishSubject once the IMEI is known. It then returns either a ready value or that subject,
 * depending on whether completion has already happened.
 */
package com.dorvinia.lizhi.identify;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dorvinia.lizhi.identify.util.MacAddressUtil;
import com.dorvinia.cylavik.permission.LzPermission;
import com.dorvinia.cylavik.sdk.platformtools.Util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public final class DeviceInfoHelper {
    /**
     * One-shot channel for the permission-request path; each helper instance emits at most one
     * DeviceInfo through it.
     */
    private Subject<DeviceInfo> subject = PublishSubject.create();

    /**
     * 获取设备信息
     *
     * @param context 上下文
     * @param isGetImei 是否获取IMEI
     */
    public static Observable<DeviceInfo> getDeviceInfo(Context context, boolean isGetImei) {
        DeviceInfoHelper helper = new DeviceInfoHelper();
        return Observable.just(context).flatMap(ctx -> helper.getObservable(ctx, isGetImei));
    }

    private Observable<DeviceInfo> getObservable(Context context, boolean isGetImei) {
        DeviceInfo info = new DeviceInfo();
        info.setAndroidId(Util.getAndroidId(context));
        info.setModel(Util.getModel());
        info.setSerial(Util.getSerial());
        info.setMacAddress(MacAddressUtil.getMacAddress());
        if (isGetImei) {
            LzPermission.with(context)
                    .runtime()
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .onDenied(permissions -> {
                        info.setImei("NOPERMISSION");
                        subject.onNext(info);
                        subject.onComplete();
                    })
                    .onGranted(permissions -> {
                        info.setImei(getImei(context));
                        subject.onNext(info);
                        subject.onComplete();
                    })
                    .start();
        } else {
            // No permission is requested on this path, but getImei still checks READ_PHONE_STATE
            // itself and yields NOPERMISSION if it is not held.
            info.setImei(getImei(context));
            subject.onNext(info);
            subject.onComplete();
        }
        // A PublishSubject drops values emitted before anyone subscribes, so a result produced
        // synchronously is wrapped in just. Otherwise the caller waits on the subject until a
        // permission callback fires.
        if (subject.hasComplete()) {
            return Observable.just(info);
        }
        return subject;
    }

    /**
     * Returns sentinel strings instead of throwing: UNKNOWN when there is no TelephonyManager,
     * EXCEPTION on any caught exception, and NOPERMISSION when READ_PHONE_STATE is not held.
     */
    private String getImei(Context context) {
        if (Util.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return manager == null ? "UNKNOWN" : manager.getDeviceId();
            } catch (Exception e) {
                return "EXCEPTION";
            }
        }
        return "NOPERMISSION";
    }
}
