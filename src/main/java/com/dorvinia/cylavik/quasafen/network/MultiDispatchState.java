package com.dorvinia.cylavik.quasafen.network;

/** The security check of a scene that may be sent more than once. */
public enum MultiDispatchState {
    EUnchecked,
    EOk,
    EFailed
}
