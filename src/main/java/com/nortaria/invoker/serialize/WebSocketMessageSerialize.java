/*
 * Encodes and decodes protocol message bodies as JSON through InvokerJsonUtils, so a single
 * instance can serve as both encoder and decoder.
 */
package com.nortaria.invoker.serialize;

import com.nortaria.invoker.common.InvokerJsonUtils;
import com.nortaria.invoker.protocol.decoder.ProtocolDecoder;
import com.nortaria.invoker.protocol.encoder.ProtocolEncoder;

import java.lang.reflect.Type;

public class WebSocketMessageSerialize implements ProtocolEncoder, ProtocolDecoder {

    @Override
    public <T> T decode(byte[] body, Type t) throws Exception {
        // Unchecked cast: the caller must request a T that matches t.
        return (T) InvokerJsonUtils.decoder(body, t);
    }

    @Override
    public byte[] encode(Object source) throws Exception {
        return InvokerJsonUtils.encoder(source);
    }
}
