/*
 * Client packet that serializes app, extra and the common header into protobuf bytes.
 */
package pay.cylavik.dorvinia.com.google.google.scene;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.protocol.LZPayPtlbuf;

public class ITRequestAsINGCheck extends ITClientPacket {
    public String app;
    public String extra;

    @Override
    public byte[] write() {
        LZPayPtlbuf.RequestAsINGCheck.Builder builder = LZPayPtlbuf.RequestAsINGCheck.newBuilder();
        // Both fields must be set before write, since protobuf builders throw NullPointerException
        // on a null string.
        builder.setAppId(app);
        builder.setExtra(extra);
        builder.setHead(getPbHead());
        return builder.build().toByteArray();
    }
}
