/*
 * Sends a like for one user and announces success to the rest of the app. The constructor builds
 * an ITReqRespLike and fills its request, and dispatch sends it with this scene as handler. When
 * the error values pass and the reply code is zero, onResponse posts the liked user id to the
 * LiveDataBus "LIKE" channel. In every case it then reports completion through sceneEnd.
 */
package com.dorvinia.squeak.pair.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.pair.base.network.clientpackets.ITRequestLike;
import com.dorvinia.squeak.pair.base.network.reqresp.ITReqRespLike;
import com.dorvinia.squeak.pair.base.network.serverpackets.ITResponseLike;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

public class ITLikeScene extends QuasaFenSceneBase<ZYSoundpairBusinessPtlbuf.ResponseLike> implements ResponseHandle {

    public ITLikeScene(long userId, int scene) {
        // A zero or negative id returns before setReqResp, so no request is attached to this
        // scene.
        if (userId <= 0) {
            return;
        }
        ITReqRespLike reqResp = new ITReqRespLike();
        ITRequestLike req = (ITRequestLike) reqResp.getRequest();
        req.userId = userId;
        req.scene = scene;
        setReqResp(reqResp);
    }

    @Override
    public int dispatch() {
        return sendRequest(reqResp, this);
    }

    @Override
    public int getOp() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/scene/ITLikeScene");
        LogzTagUtils.d("errType=%s,errCode=%s", errType, errCode);
        // Only errType 0 or 4 with errCode at most 249 goes on to read the reply. Any other
        // combination skips the broadcast.
        if ((errType == 0 || errType == 4)
                && errCode <= 249) {
            // Reads the reply from the callback's reqResp parameter, which shadows the field. The
            // request below comes from the field instead.
            ZYSoundpairBusinessPtlbuf.ResponseLike response = ((ITResponseLike) reqResp.getResponse()).pbResp;
            if (response.getRcode() == 0) {
                ITRequestLike request = (ITRequestLike) this.reqResp.getRequest();
                // postValue delivers the id to LiveData observers on the main thread. For example,
                // liking user 42 posts 42.
                LiveDataBus.get().with("LIKE").postValue(request.userId);
            }
        }
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
