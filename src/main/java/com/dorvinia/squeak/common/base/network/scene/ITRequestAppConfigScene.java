/*
 * Fetches the app configuration for a package and applies what the server returns. The package
 * name and config id live in public fields and are copied into the request at dispatch, so they
 * can still be changed until then. When the reply has errorType zero and a result code of zero,
 * each present field of the protobuf response (config id, time stamp, extend JSON) is saved and
 * put into effect through the AppConfig singleton. sceneEnd is told the outcome in every case.
 */
package com.dorvinia.squeak.common.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.sdk.platformtools.config.AppConfig;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestAppConfig;
import com.dorvinia.squeak.common.base.network.reqresp.ITReqRespAppConfig;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseAppConfig;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITRequestAppConfigScene extends QuasaFenSceneBase<ZYCommonBusinessPtlbuf.ResponseAppConfig> implements ResponseHandle {

    public String pkg;
    public long configId;

    public ITRequestAppConfigScene(String pkg, long configId) {
        this.pkg = pkg;
        this.configId = configId;
        setReqResp(new ITReqRespAppConfig());
        Logz.d("ITRequestAppConfigScene pkg=%s,configId=%s", pkg, configId);
    }


    @Override
    public int dispatch() {
        ITRequestAppConfig request = (ITRequestAppConfig) reqResp.getRequest();
        request.pkg = pkg;
        request.configId = configId;
        return sendRequest(reqResp, this);
    }

    @Override
    public int getOp() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errorType, int errorCode, String errorMsg, ITReqResp reqResp) {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/scene/ITRequestAppConfigScene");
        LogzTagUtils.d("ITRequestAppConfigScene onResponse errType=%s,errCode=%s", errorType, errorCode);
        // Here reqResp is the parameter, not the field. A null one or a non-zero errorType skips
        // all saving but still reaches sceneEnd.end.
        if (errorType == 0 && reqResp != null) {
            ITResponseAppConfig appResp = (ITResponseAppConfig) reqResp.getResponse();
            ZYCommonBusinessPtlbuf.ResponseAppConfig pbResp = appResp.pbResp;
            if (pbResp != null && pbResp.getRcode() == 0) {
                AppConfig appConfig = AppConfig.getInstance();
                // Each field is applied on its own. For example, a reply that carries only a time
                // stamp updates the time stamp and leaves the stored config id and extend JSON as
                // they were.
                if (pbResp.hasConfigId()) {
                    appConfig.saveAndEffectConfigId(pbResp.getConfigId());
                }
                if (pbResp.hasTimeStamp()) {
                    appConfig.saveAndEffectTimeStamp(pbResp.getTimeStamp());
                }
                if (pbResp.hasExtend()) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/scene/ITRequestAppConfigScene");
                    LogzTagUtils.d("ITRequestAppConfigScene onResponse extend=%s", pbResp.getExtend());
                    appConfig.saveAndEffectExtendJson(pbResp.getExtend());
                }
            }
        }
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }
}
