/*
 * Server side of the WebSocket transport. Each request body is read as a Java-serialized
 * RemoteInvocation and run against the exported service. The result is written by the configured
 * encoder and sent back under the request's id, so the client can match it. The encoder must write
 * what the client's decoder reads, as DefaultEncoder and DefaultDecoder do.
 */
package com.nortaria.invoker;

import com.nortaria.invoker.serialize.encoder.Encoder;
import com.nortaria.invoker.support.RemoteExporter;
import com.nortaria.invoker.support.RemoteInvocation;
import com.nortaria.invoker.support.RemoteInvocationResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.function.Consumer;

import org.springframework.core.ConfigurableObjectInputStream;
import org.springframework.util.ClassUtils;

public class WebSocketInvokerServiceExporter extends RemoteExporter implements WebSocketMessageListener {

    private Encoder encoder;

    public void setEncoder(Encoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void handleDelivery(WebSocketRequest invokerRequest, Consumer<WebSocketResponse> responseHandler) {
        // Classes are resolved with the default class loader, so argument types must be on its
        // classpath.
        try (ObjectInputStream in = new ConfigurableObjectInputStream(new ByteArrayInputStream(invokerRequest.body()), ClassUtils.getDefaultClassLoader())) {
            RemoteInvocationResult result = invoke((RemoteInvocation) in.readObject());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            encoder.encoder(out, RemoteInvocationResult.class, result);
            responseHandler.accept(new WebSocketResponse(invokerRequest.id(), out.toByteArray()));
        } catch (IOException | ClassNotFoundException e) {
            // Thrown out of the message handler, this closes the session and so fails the call
            throw new IllegalStateException(e);
        }
    }
}
