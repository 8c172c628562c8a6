// Stand-in for part of the Agora FPA proxy SDK (io.agora.fpa.proxy), which no registry serves;
// the tree holds the rest of the package. Only the members its callers use.
package io.agora.fpa.proxy;

import java.util.ArrayList;
import java.util.List;

import io.agora.fpa.proxy.annotations.AccessedByNative;

/**
 * Which proxy chain serves which host:port, handed to the native service.
 */
public class FpaHttpProxyChainConfig {
    @AccessedByNative
    final FpaChainInfo[] chainArray;
    @AccessedByNative
    final boolean fallbackWhenNoChainAvailable;

    private FpaHttpProxyChainConfig(List<FpaChainInfo> chains, boolean fallback) {
        this.chainArray = chains.toArray(new FpaChainInfo[0]);
        this.fallbackWhenNoChainAvailable = fallback;
    }

    public static class Builder {
        private final List<FpaChainInfo> mChains = new ArrayList<>();
        private boolean mFallback = true;

        public Builder addChainInfo(int chainId, String address, int port, boolean enableFallback) {
            mChains.add(new FpaChainInfo(chainId, address, port, enableFallback));
            return this;
        }

        public Builder fallbackWhenNoChainAvailable(boolean fallback) {
            mFallback = fallback;
            return this;
        }

        public FpaHttpProxyChainConfig build() {
            return new FpaHttpProxyChainConfig(mChains, mFallback);
        }
    }
}
