package com.dorvinia.cylavik.netcheck.checker.netchecktask;

/**
 * One step of the network diagnosis (the network check, the CDN check, the feedback post) that
 * its owner starts. Written from its implementations.
 */
public interface INetCheckTask {

    void executeNetTask();
}
