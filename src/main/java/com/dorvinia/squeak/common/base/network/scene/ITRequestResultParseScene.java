/*
 * Sends raw CDN DNS data to the server for parsing and turns the reply into a CdnIPs set attached
 * to the caller's CdnDNS. The constructor derives an exchange id from the CdnDNS result type.
 * dispatch copies that id and the raw bytes into the request, and onResponse decodes the returned
 * bytes as a cdnIPs protobuf. The listener hears only about a full success, while sceneEnd is told
 * the outcome every time, including when decoding fails.
 */
package com.dorvinia.squeak.common.base.network.scene;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.cdn.CdnDNS;
import com.dorvinia.squeak.common.base.network.cdn.CdnIPs;
import com.dorvinia.squeak.common.base.network.cdn.ResultParseListener;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestResultParse;
import com.dorvinia.squeak.common.base.network.reqresp.ITReqRespResultParse;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseResultParse;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

public class ITRequestResultParseScene extends QuasaFenSceneBase<ZYCommonBusinessPtlbuf.ResponseResultParse> implements ResponseHandle {

    public CdnDNS cdnDNS;
    public String exId;
    public ByteString rawData;
    private ResultParseListener resultParseListener;


    public ITRequestResultParseScene(CdnDNS cdnDNS, ByteString rawData, ResultParseListener resultParseListener) {
        this.cdnDNS = cdnDNS;
        // For example, a result type of 3 gives "3@cdnDNSResultType". cdnDNS is dereferenced here
        // and rawData in the log line below, so neither may be null at construction.
        this.exId = cdnDNS.resultType + "@cdnDNSResultType";
        this.rawData = rawData;
        this.resultParseListener = resultParseListener;
        Logz.d("CdnDNS exId=%s,rawData=%s", this.exId, rawData.toString());
        setReqResp(new ITReqRespResultParse());
    }

    @Override
    public int dispatch() {
        ITRequestResultParse requestResultParse = (ITRequestResultParse)getReqResp().getRequest();
        requestResultParse.exId = this.exId;
        requestResultParse.rawData = this.rawData;
        return sendRequest(getReqResp(), this);
    }

    @Override
    public int getOp() {
        return getReqResp().getOP();
    }

    @Override
    public void onResponse(int netId, int errorType, int errorCode, String errorMsg, ITReqResp reqResp) {
        if (errorType == 0 && reqResp != null){
            ITResponseResultParse responseResultParse = (ITResponseResultParse) reqResp.getResponse();
            ZYCommonBusinessPtlbuf.ResponseResultParse pbResp = responseResultParse.pbResp;
            // All three checks must pass before the raw data is decoded. A non-zero rcode or
            // missing raw data leaves the CdnDNS untouched, and no listener call is made.
            if (pbResp != null && pbResp.getRcode() == 0 && pbResp.hasRawData()) {
                try {
                    CdnIPs cdnIPs = new CdnIPs();
                    cdnIPs.copyWithProtoBufCdnIPs(ZYCommonModelPtlbuf.cdnIPs.parseFrom(pbResp.getRawData()));
                    // cdnDNS is a public field and may have been cleared after construction, hence
                    // this check. A null listener still lets the parsed result be stored.
                    if (cdnDNS != null) {
                        cdnDNS.cdnIPs = cdnIPs;
                        if (resultParseListener != null) {
                            resultParseListener.onParse(cdnDNS);
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/scene/ITRequestResultParseScene");
                    LogzTagUtils.e(e);
                }
            }
        }
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }

    @Override
    public long getTimeout() {
        return 5 * 1000L;
    }
}
