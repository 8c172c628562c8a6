/*
 * Pairs one order-status request packet with one response packet under operation code 0x111.
 * createRequest and createResponse hand out the two packets created with this object rather than
 * new ones.
 */
package pay.cylavik.dorvinia.com.core.request;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;

public class ITReqRespAsOrderStatus extends ITReqRespBase {

    public static final int OP = 0x111;

    private ITRequestAsOrderStatus request = new ITRequestAsOrderStatus();
    private ITResponseAsOrderStatus response = new ITResponseAsOrderStatus();

    @Override
    protected ITClientPacket createRequest() {
        return request;
    }

    @Override
    protected ITServerPacket createResponse() {
        return response;
    }

    @Override
    public int getOP() {
        return OP;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

}
