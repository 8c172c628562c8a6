/*
 * Carries one order-status query. dispatch copies app and orderId into the request packet and
 * sends it with this object as the response handler. onResponse turns the result into a single
 * code for the listener.
 */
package pay.cylavik.dorvinia.com.core.request;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.protocol.LZPayPtlbuf;

public class ITRequestAsOrderStatusScene extends QuasaFenSceneBase implements ResponseHandle {

    private ITReqRespAsOrderStatus resp = new ITReqRespAsOrderStatus();
    private OnRequestListener listener;
    private long orderId;
    private String app;

    public ITRequestAsOrderStatusScene(String app, long orderId) {
        this.app = app;
        this.orderId = orderId;
    }

    public void setListener(OnRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public int getOp() {
        return resp.getOP();
    }

    @Override
    public void onResponse(int errType, int errCode, int nofityType, String errMsg, ITReqResp resp) {
        // -1 stands for any failure: a nonzero errCode, a null resp, or a response whose protobuf
        // failed to parse and left pbResp null.
        int rCode = -1;
        if (errCode == 0 && resp != null) {
            ITResponseAsOrderStatus rawResp = (ITResponseAsOrderStatus) resp.getResponse();
            LZPayPtlbuf.ResponseAsOrderStatus pbResp = rawResp.pbResp;
            if (pbResp != null) {
                rCode = pbResp.getRcode();
            }
        }
        if (listener != null) {
            listener.onResponse(rCode);
        }
    }

    @Override
    public int dispatch() {
        // Fields are copied at dispatch time, so the packet carries the values passed to the
        // constructor.
        ITRequestAsOrderStatus request = (ITRequestAsOrderStatus) resp.getRequest();
        request.app = app;
        request.orderId = orderId;
        return sendRequest(resp, this);
    }

    public interface OnRequestListener {
        void onResponse(int rCode);
    }
}
