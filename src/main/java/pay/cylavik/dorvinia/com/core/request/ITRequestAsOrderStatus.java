/*
 * Serializes an order-status request as protobuf bytes built from the public app and orderId
 * fields, which the scene sets before sending, plus the common packet head.
 */
package pay.cylavik.dorvinia.com.core.request;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.protocol.LZPayPtlbuf;

public class ITRequestAsOrderStatus extends ITClientPacket {

    public long orderId;
    public String app;

    @Override
    public byte[] write() {
        LZPayPtlbuf.RequestAsOrderStatus.Builder resuqest = LZPayPtlbuf.RequestAsOrderStatus.newBuilder();
        resuqest.setAppId(app);
        resuqest.setOrderId(orderId);
        resuqest.setHead(getPbHead());
        return resuqest.build().toByteArray();
    }

}
