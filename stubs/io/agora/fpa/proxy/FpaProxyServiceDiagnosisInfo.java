// Stand-in for part of the Agora FPA proxy SDK (io.agora.fpa.proxy), which no registry serves;
// the tree holds the rest of the package. Only the members its callers use.
package io.agora.fpa.proxy;

/**
 * Diagnosis data of the running proxy service (filled by the native library).
 */
public class FpaProxyServiceDiagnosisInfo {
}
