/*
 * Sends an order-status scene through the network queue for each query and forwards its response
 * code to the most recently supplied listener.
 */
package pay.cylavik.dorvinia.com.core;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.LZNetCore;

import pay.cylavik.dorvinia.com.core.request.ITRequestAsOrderStatusScene;

public class DefaultTcpQuery implements ResultQuery, ITRequestAsOrderStatusScene.OnRequestListener {
    private OnQueryListener listener;

    @Override
    public void query(String app, String outTradeNo, OnQueryListener listener) {
        this.listener = listener;
        Logz.tag("payway").d("use tcp result query");
        // parseLong throws NumberFormatException unless outTradeNo is a decimal long, which is
        // what String.valueOf(orderId) produces.
        ITRequestAsOrderStatusScene scene = new ITRequestAsOrderStatusScene(app, Long.parseLong(outTradeNo));
        scene.setListener(this);
        LZNetCore.getNetSceneQueue().send(scene);
    }

    @Override
    public void onResponse(int rCode) {
        if (listener != null) {
            listener.onReceiveCode(rCode);
        }
    }
}
