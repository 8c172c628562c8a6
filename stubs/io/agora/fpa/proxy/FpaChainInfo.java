// Stand-in for part of the Agora FPA proxy SDK (io.agora.fpa.proxy), which no registry serves;
// the tree holds the rest of the package. Only the members its callers use.
package io.agora.fpa.proxy;

import io.agora.fpa.proxy.annotations.AccessedByNative;

/**
 * One proxy chain: the chain id and the host:port that it serves.
 */
public class FpaChainInfo {
    @AccessedByNative
    public final int chainId;
    @AccessedByNative
    public final String address;
    @AccessedByNative
    public final int port;
    @AccessedByNative
    public final boolean enableFallback;

    public FpaChainInfo(int chainId, String address, int port, boolean enableFallback) {
        this.chainId = chainId;
        this.address = address;
        this.port = port;
        this.enableFallback = enableFallback;
    }
}
