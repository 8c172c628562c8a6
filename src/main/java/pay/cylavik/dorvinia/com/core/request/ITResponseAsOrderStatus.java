/*
 * Parses the server's order-status bytes into pbResp. It returns 0 on success and -1 after logging
 * any parse exception, in which case pbResp keeps its previous value.
 */
package pay.cylavik.dorvinia.com.core.request;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.cylavik.protocol.LZPayPtlbuf;
import com.dorvinia.cylavik.sdk.platformtools.Ln;

public class ITResponseAsOrderStatus extends ITServerPacket {

    public LZPayPtlbuf.ResponseAsOrderStatus pbResp;

    @Override
    public int read(byte[] data) {
        int ret = 0;
        try {
            pbResp = LZPayPtlbuf.ResponseAsOrderStatus.parseFrom(data);
        } catch (Exception e) {
            ret = -1;
            Ln.e(e);
        }
        return ret;
    }
}
