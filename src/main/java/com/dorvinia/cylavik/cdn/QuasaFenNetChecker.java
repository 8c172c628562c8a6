/*
 * Builds the protobuf requests for three server calls and returns each as an Observable of the
 * built response. Each method fills a request builder starting with the common head from PBHelper,
 * pairs it with an empty response builder in a PBRxTask, and sets that task's op code, no
 * authentication and priority 0. It then observes the task with DEFAULT_REQ_TIMEOUT and maps the
 * filled response builder to its built message. CDNChecker.startCheck subscribes to getCdnList.
 */
package com.dorvinia.cylavik.cdn;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.dorvinia.cylavik.quasafen.remote.PBRxTask;
import com.dorvinia.cylavik.network.PBHelper;
import com.dorvinia.cylavik.protocol.LZCommonPartPtlbuf;
import com.dorvinia.cylavik.protocol.LZUserCommonPtlbuf;

import io.reactivex.Observable;

public class QuasaFenNetChecker {


    /**
     * Equals 60 * 1000 and is passed to PBRxTask.observe by every method here.
     */
    private static final int DEFAULT_REQ_TIMEOUT = 60 * 1000;

    public static Observable<LZUserCommonPtlbuf.ResponseCdnHostList> getCdnList(String liveId) {
        LZUserCommonPtlbuf.RequestCdnHostList.Builder builder = LZUserCommonPtlbuf.RequestCdnHostList.newBuilder();
        LZUserCommonPtlbuf.ResponseCdnHostList.Builder responseBuilder = LZUserCommonPtlbuf.ResponseCdnHostList.newBuilder();
        builder.setHead(PBHelper.getPbHead());
        // An empty liveId leaves the ip field unset; a non-empty one is sent in it.
        if (!TextUtils.isEmpty(liveId)) {
            builder.setIp(liveId);
        }
        PBRxTask<LZUserCommonPtlbuf.RequestCdnHostList.Builder, LZUserCommonPtlbuf.ResponseCdnHostList.Builder> pbRxTask = new PBRxTask<>(builder, responseBuilder);
        pbRxTask.setOP(16);
        pbRxTask.setNeedAuth(false);
        pbRxTask.setPriority(0);
        return pbRxTask.observe(DEFAULT_REQ_TIMEOUT).map(LZUserCommonPtlbuf.ResponseCdnHostList.Builder::build);
    }

    /**
     * 拉取资源
     *
     * @param resId 资源Id
     */
    public static Observable<LZUserCommonPtlbuf.ResponseResource> getResource(String resId) {
        LZUserCommonPtlbuf.RequestResource.Builder builder = LZUserCommonPtlbuf.RequestResource.newBuilder();
        LZUserCommonPtlbuf.ResponseResource.Builder responseBuilder = LZUserCommonPtlbuf.ResponseResource.newBuilder();
        builder.setHead(PBHelper.getPbHead());
        // An empty resId leaves the id field unset.
        if (!TextUtils.isEmpty(resId)) {
            builder.setId(resId);
        }
        PBRxTask<LZUserCommonPtlbuf.RequestResource.Builder, LZUserCommonPtlbuf.ResponseResource.Builder> pbRxTask = new PBRxTask<>(builder, responseBuilder);
        pbRxTask.setOP(6);
        pbRxTask.setNeedAuth(false);
        pbRxTask.setPriority(0);
        return pbRxTask.observe(DEFAULT_REQ_TIMEOUT).map(LZUserCommonPtlbuf.ResponseResource.Builder::build);
    }

    /**
     * 上报分析
     */
    public static Observable<LZCommonPartPtlbuf.ResponseResultParse> getResultParse(int parseType, ByteString buffer) {
        LZCommonPartPtlbuf.RequestResultParse.Builder builder = LZCommonPartPtlbuf.RequestResultParse.newBuilder();
        LZCommonPartPtlbuf.ResponseResultParse.Builder responseBuilder = LZCommonPartPtlbuf.ResponseResultParse.newBuilder();
        builder.setHead(PBHelper.getPbHead());
        // Joins parseType with a fixed suffix. Example: 3 gives 3@cdnDNSResultType.
        builder.setExId(String.valueOf(parseType) + "@cdnDNSResultType");
        // A null buffer sends no raw data.
        if (buffer != null) {
            builder.setRawData(buffer);
        }
        PBRxTask<LZCommonPartPtlbuf.RequestResultParse.Builder, LZCommonPartPtlbuf.ResponseResultParse.Builder> pbRxTask = new PBRxTask<>(builder, responseBuilder);
        pbRxTask.setOP(768);
        pbRxTask.setNeedAuth(false);
        pbRxTask.setPriority(0);
        return pbRxTask.observe(DEFAULT_REQ_TIMEOUT).map(LZCommonPartPtlbuf.ResponseResultParse.Builder::build);
    }
}
