/*
 * Network scene for one check. It holds the app and extra values, which DefaultConversion fills
 * with the product id and the purchase JSON. It copies them into the request packet when
 * dispatched, and on response hands the error type, code and message to its scene-end listener.
 */
package pay.cylavik.dorvinia.com.google.google.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;

public class ITRequestAsINGCheckScene extends QuasaFenSceneBase implements ResponseHandle {
    private String app;
    private String extra;

    private ITReqRespAsINGCheck resp;

    public ITRequestAsINGCheckScene(String app,String extra){
        this.app = app;
        this.extra = extra;
        resp = new ITReqRespAsINGCheck();
    }

    @Override
    public int dispatch() {
        // The cast relies on ITReqRespAsINGCheck creating an ITRequestAsINGCheck; fields are
        // copied at dispatch, not at construction.
        ITRequestAsINGCheck request = (ITRequestAsINGCheck) resp.getRequest();
        request.app = app;
        request.extra = extra;

        return sendRequest(resp, this);
    }

    @Override
    public int getOp() {
        return resp.getOP();
    }

    @Override
    public void onResponse(int sessionId, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        // sceneEnd comes from the base class; the parsed response in itReqResp is not read here.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
