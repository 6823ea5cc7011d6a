/*
 * Turns received bytes into a value of a given reflective type.
 */
package com.nortaria.invoker.protocol.decoder;

import java.lang.reflect.Type;

public interface ProtocolDecoder {

  <T> T decode(byte[] body, Type type) throws Exception;
}
