package com.dorvinia.cylavik.network.scene.clientpackets;

import com.dorvinia.cylavik.network.PBHelper;
import com.dorvinia.cylavik.protocol.LZModelsPtlbuf;

/**
 * The request half of a scene: writes the request message's bytes, which SceneTaskWrapper sends.
 */
public abstract class ITClientPacket {

    public abstract byte[] write();

    /** The common head of the cylavik protocols, built anew for each request. */
    protected LZModelsPtlbuf.head getPbHead() {
        return PBHelper.getPbHead();
    }
}
