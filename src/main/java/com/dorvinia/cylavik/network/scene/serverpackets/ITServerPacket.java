package com.dorvinia.cylavik.network.scene.serverpackets;

/**
 * The response half of a scene: read() parses the answer's bytes into pbResp and returns its rcode.
 */
public abstract class ITServerPacket<T> {

    public T pbResp;

    public abstract int read(byte[] bytes);
}
