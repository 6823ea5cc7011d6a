/*
 * Turns an object into bytes to send.
 */
package com.nortaria.invoker.protocol.encoder;

public interface ProtocolEncoder {

  byte[] encode(Object source) throws Exception;
}
