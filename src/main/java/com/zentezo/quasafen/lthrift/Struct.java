package com.zentezo.quasafen.lthrift;

import java.io.Serializable;

/**
 * Marks the IDL request, response and model classes that LProtocol writes and reads.
 */
public interface Struct extends Serializable {
}
