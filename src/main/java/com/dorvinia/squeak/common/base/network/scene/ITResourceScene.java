/*
 * Requests a server resource by id and, for the plain DNS id, stores the returned raw bytes
 * through DNSExtraInAddress. The id is kept in a private field and written into the request at
 * dispatch. The reply is used only when errorType is zero, the result code is present and zero,
 * and raw data is present.
 */
package com.dorvinia.squeak.common.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.DNSExtraInAddress;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.cylavik.cdn.checker.CdnDNSListener;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestResource;
import com.dorvinia.squeak.common.base.network.reqresp.ITReqRespResource;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseResource;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

/**
 * 主要是处理dns返回解析
 */
public class ITResourceScene extends QuasaFenSceneBase<ZYCommonBusinessPtlbuf.ResponseResource> implements ResponseHandle {
    /**
     * These ids are compared with equals against the id given to the constructor. Any other id is
     * still sent, but its reply is not stored.
     */
    public static final String CDN_DNS_ID = "1@cdnDNS";
    public static final String DNS_ID = "100001@dns";

    private String id;
    private CdnDNSListener cdnDNSListener;//cdnDNS返回监听器

    public ITResourceScene(String id, CdnDNSListener cdnDNSListener) {
        setReqResp(new ITReqRespResource());
        this.id = id;
        this.cdnDNSListener = cdnDNSListener;
        Logz.d("ITResourceScene id =%s", id);
    }


    @Override
    public int dispatch() {
        ITRequestResource request = (ITRequestResource)getReqResp().getRequest();
        request.id = this.id;
        return sendRequest(getReqResp(), this);
    }

    @Override
    public int getOp() {
        return getReqResp().getOP();
    }

    @Override
    public void onResponse(int netId, int errorType, int errorCode, String errorMsg, ITReqResp reqResp) {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/scene/ITResourceScene");
        LogzTagUtils.i("ITResourceScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errorType, errorCode, errorMsg, reqResp);
        if (errorType == 0 && reqResp != null) {
            ITResponseResource responseResource = (ITResponseResource) getReqResp().getResponse();
            ZYCommonBusinessPtlbuf.ResponseResource pbResp = responseResource.pbResp;
            // hasRcode is checked as well as getRcode, so a reply with no result code field is
            // ignored instead of being read as the field's default value.
            if (pbResp != null && pbResp.hasRcode() && pbResp.getRcode() == 0 && pbResp.hasRawData()) {
                if (DNS_ID.equals(this.id)) {
                    // toByteArray copies the ByteString into a new array before it is handed over
                    // for saving.
                    DNSExtraInAddress.saveDNSExtrInAddressData(pbResp.getRawData().toByteArray());
                } else if (CDN_DNS_ID.equals(this.id)) {
                    // CDN DNS data is not handled here
                }
            }
        }
    }
}
