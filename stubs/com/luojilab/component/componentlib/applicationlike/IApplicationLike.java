// Stand-in for the luojilab DDComponent componentlib (com.luojilab.component.componentlib), which no registry serves.
package com.luojilab.component.componentlib.applicationlike;

/** A module's start and stop, called by Router.registerComponent / unregisterComponent. */
public interface IApplicationLike {
    void onCreate();

    void onStop();
}
