/*
 * Turns message objects into bytes and back for the invoker protocol, handing both directions to
 * one shared helper so a single instance can act as encoder and decoder.
 */
package com.nortaria.invoker.codes;

import com.nortaria.invoker.common.InvokerJsonUtils;
import com.nortaria.invoker.protocol.decoder.ProtocolDecoder;
import com.nortaria.invoker.protocol.encoder.ProtocolEncoder;

import java.lang.reflect.Type;

/**
 * Both directions delegate to InvokerJsonUtils, so encoded bytes decode back symmetrically.
 */
public class RedisMessageSerialize implements ProtocolEncoder,ProtocolDecoder {

    @Override
    public <T> T decode(byte[] body, Type type) throws Exception {
        // The cast is unchecked, so a mismatch between type and T fails only where the caller uses
        // the result.
        return (T) InvokerJsonUtils.decoder(body,type);
    }

    @Override
    public byte[] encode(Object message) throws Exception {
        return InvokerJsonUtils.encoder(message);
    }
}
