/*
 * Creates the upload service from a context, an upload config and a certificate provider. It then
 * turns each source path into an UploadTask that uses the default slice size and the listeners
 * held by the service's upload config. upload() attaches those listeners and calls upload() on the
 * task before returning it.
 */
package com.quasafen.cos.xml.transfer;

import android.content.Context;

import com.quasafen.cos.xml.CosXmlSimpleService;
import com.quasafen.cos.xml.UploadConfig;
import com.quasafen.cos.xml.listener.UpLoadCertInfoProvider;

public class UploadManager {
    /**
     * Built from a default Builder, so each task gets the 512000 slice size; nothing in this class
     * replaces it.
     */
    protected TransferConfig transferConfig = new TransferConfig(new TransferConfig.Builder());
    /**
     * 上传数据服务
     */
    protected CosXmlSimpleService cosXmlService;

    /**
     * 构造方法，需要上传凭证提供者UpLoadCertInfoProvider
     */
    public UploadManager(Context context, UploadConfig uploadConfig, UpLoadCertInfoProvider uploadCertInfoProvider) {
        // Each argument is checked before the service is created, so a null input throws
        // IllegalArgumentException and no service is built.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (uploadConfig == null) {
            throw new IllegalArgumentException("CosXmlServiceConfig is null");
        }

        if (uploadCertInfoProvider == null) {
            throw new IllegalArgumentException("upLoadCertInfoProvider is null，请实现UpLoadCertInfoProvider接口向自己业务服务器请求上传凭证");
        }

        cosXmlService = new CosXmlSimpleService(context, uploadConfig, uploadCertInfoProvider);

    }

    public CosXmlSimpleService getCosXmlService() {
        return cosXmlService;
    }

    public void setCosXmlService(CosXmlSimpleService cosXmlService) {
        this.cosXmlService = cosXmlService;
    }

    /**
     * 上传文件
     */
    public UploadTask upload(String srcPath) {
        // Only null is rejected here; this method does not check whether the path names an
        // existing file.
        if (srcPath == null) {
            throw new IllegalArgumentException("srcPath is null");
        }
        UploadTask uploadTask = new UploadTask(cosXmlService, srcPath, transferConfig.sliceSize);
        // initTask runs before any listener is set, so the re-applied state reaches no state
        // listener.
        uploadTask.initTask();
        uploadTask.setUploadResultListener(cosXmlService.getUploadConfig().getUploadResultListener());
        uploadTask.setUploadProgressListener(cosXmlService.getUploadConfig().getUploadProgressListener());
        // Setting the state listener re-applies the current state once more; a task still in
        // WAITING dispatches nothing, so the listener hears nothing until a later transition.
        uploadTask.setUploadStateListener(cosXmlService.getUploadConfig().getUploadStateListener());

        // All three listeners are attached before upload() is called.
        uploadTask.upload();
        return uploadTask;
    }
}
