/*
 * Default request that checks a purchase through the shared network scene queue. It registers
 * itself as end listener for the check operation code, then sends a scene carrying the product id
 * and the purchase's original JSON, and passes the error code from the end callback on to the
 * handler.
 */
package pay.cylavik.dorvinia.com.google.google.request;

import com.dorvinia.cylavik.network.LZNetCore;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneEnd;

import pay.cylavik.dorvinia.com.google.google.Purchase;
import pay.cylavik.dorvinia.com.google.google.scene.ITReqRespAsINGCheck;
import pay.cylavik.dorvinia.com.google.google.scene.ITRequestAsINGCheckScene;

public class DefaultConversion extends ConversionRequet implements QuasaFenSceneEnd {
    @Override
    public void request(String productId, Purchase purchase) {
        ITRequestAsINGCheckScene scene = new ITRequestAsINGCheckScene(productId, purchase.getOriginalJson());
        LZNetCore
                .getNetSceneQueue()
                .addNetSceneEndListener(ITReqRespAsINGCheck.OP, this);
        LZNetCore
                .getNetSceneQueue()
                .send(scene);
    }

    @Override
    public void dispose() {
        // Undoes the listener registration made in request, using the same operation code as the
        // key.
        LZNetCore
                .getNetSceneQueue()
                .removeNetSceneEndListener(ITReqRespAsINGCheck.OP, this);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, QuasaFenSceneBase scene) {
        // errCode is forwarded whatever errType is; errType, errMsg and the scene are ignored.
        handleRcode(errCode);
    }
}
