/*
 * Asks the mdid SDK for OAID, VAID and AAID and returns them in an Mdid through an Observable.
 * getDeviceIds creates one helper per call and builds the observable on subscription. invokeInit
 * starts the SDK and maps its return code onto the support flag and message, while OnSupport fills
 * in the identifiers and completes the shared subject. The subject is created before InitSdk
 * because the callback may arrive during that call or later.
 */
package com.dorvinia.lizhi.identify;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.dorvinia.cylavik.lzlogan.Logz;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public final class MdidHelper implements IIdentifierListener {
    private Mdid mdid;
    private Subject<Mdid> subject;

    private MdidHelper() {
        mdid = new Mdid();
    }

    public static Observable<Mdid> getDeviceIds(Context context) {
        MdidHelper helper = new MdidHelper();
        return Observable.just(context).flatMap((Function<Context, ObservableSource<Mdid>>) ctx -> helper.getObservable(ctx));
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        String logz = "MDID oaid OnSupport isSupport = " + "$" + isSupport
                + ", current thread = " + Thread.currentThread().getName();
        Logz.tag("DeviceIdentificationManger").i((Object) logz);
        mdid.setSupport(isSupport);
        // When identifiers are unsupported or no supplier is given, the Mdid is still emitted,
        // carrying only the support flag.
        if (isSupport && idSupplier != null) {
            //如果支持获取oaid
            String oaid = idSupplier.getOAID();
            mdid.setOAID(oaid);
            String vaid = idSupplier.getVAID();
            mdid.setVAID(vaid);
            String aaid = idSupplier.getAAID();
            mdid.setAAID(aaid);
        }
        // Prevents a second emission when the callback arrives after the subject was already
        // completed, for example after invokeInit failed or support was set to false.
        if (subject != null && !subject.hasComplete()) {
            subject.onNext(mdid);
            subject.onComplete();
        }
    }

    /**
     * The delay code and any unlisted code leave support true, so getObservable waits for
     * OnSupport. Every other listed code sets support false, so the result is returned at once.
     */
    private void handlerErrCode(int errCode) {
        if (errCode == 1008612) {
            // 不支持的设备
            mdid.setErrMsg("device not support");
            mdid.setSupport(false);
        } else if (errCode == 1008613) {
            // 加载配置文件出错
            mdid.setErrMsg("config file fail");
            mdid.setSupport(false);
        } else if (errCode == 1008611) {
            // 不支持的设备厂商
            mdid.setErrMsg("manufacturer not support");
            mdid.setSupport(false);
        } else if (errCode == 1008614) {
            // 获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
            mdid.setErrMsg("delay");
            mdid.setSupport(true);
        } else if (errCode == 1008615) {
            // 反射调用出错
            mdid.setErrMsg("reflect error");
            mdid.setSupport(false);
        } else {
            // 其它
            mdid.setErrMsg("code = " + errCode);
            mdid.setSupport(true);
        }
    }


    private Observable<Mdid> getObservable(Context context) {
        subject = PublishSubject.create();
        invokeInit(context);
        // Unsupported means no callback is awaited, so the subject is completed here and the check
        // below returns just(mdid).
        if (!mdid.isSupport()) {
            subject.onComplete();
        }
        // This is also true when OnSupport ran synchronously inside InitSdk, or when invokeInit
        // caught an exception. A late subscriber would get nothing replayed, so the Mdid is
        // wrapped directly.
        if (subject.hasComplete()) {
            return Observable.just(mdid);
        }
        return subject;
    }

    private void invokeInit(Context context) {
        try {
            int errCode = MdidSdkHelper.InitSdk(context, true, this);
            handlerErrCode(errCode);
        } catch (Exception e) {
            Logz.tag("DeviceIdentificationManger").e(e);
            if (subject != null) {
                // Completes without emitting; the error text stays on mdid, which getObservable
                // then returns through just.
                mdid.setErrMsg("" + e);
                subject.onComplete();
            }
        }
    }
}
