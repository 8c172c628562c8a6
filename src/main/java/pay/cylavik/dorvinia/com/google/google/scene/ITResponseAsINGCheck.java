/*
 * Server packet that parses the response bytes into the protobuf message and keeps it in pbResp.
 */
package pay.cylavik.dorvinia.com.google.google.scene;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.cylavik.protocol.LZPayPtlbuf;
import com.dorvinia.cylavik.sdk.platformtools.Ln;

public class ITResponseAsINGCheck extends ITServerPacket {
    public LZPayPtlbuf.ResponseAsINGCheck pbResp;
    @Override
    public int read(byte[] buffer) {

        try {
            pbResp = LZPayPtlbuf.ResponseAsINGCheck.parseFrom(buffer);
        }catch (InvalidProtocolBufferException e){
            Ln.i(e);
            // Malformed bytes are logged and reported as -1, leaving pbResp unchanged; 0 means the
            // parse succeeded.
            return -1;
        }

        return 0;
    }
}
