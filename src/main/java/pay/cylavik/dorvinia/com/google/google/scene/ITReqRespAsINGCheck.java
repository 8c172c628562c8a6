/*
 * Pairs the check request and response packets under one operation code, which DefaultConversion
 * uses as its listener key and the scene reports as its op.
 */
package pay.cylavik.dorvinia.com.google.google.scene;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;

public class ITReqRespAsINGCheck extends ITReqRespBase {
    public static final int OP = 0x114;
    private ITRequestAsINGCheck request;
    private ITResponseAsINGCheck response;

    /**
     * Both packets are made once here, so createRequest and createResponse return the same objects
     * each time; the scene fills the request fields just before sending.
     */
    public ITReqRespAsINGCheck(){
        request = new ITRequestAsINGCheck();
        response = new ITResponseAsINGCheck();
    }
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
