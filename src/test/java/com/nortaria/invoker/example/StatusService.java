/*
 * Client interface that nothing exports, so its calls fail. The fallback factory gets each
 * failure's cause and returns a replacement service.
 */
package com.nortaria.invoker.example;

import com.nortaria.invoker.annotation.RemoteWebSocketClient;
import com.nortaria.invoker.hystrix.FallbackFactory;

/**
 * Nothing exports it, so every call fails and its fallbackFactory answers.
 */
@RemoteWebSocketClient(address = "ws://localhost:${local.server.port}", fallbackFactory = StatusService.Fallback.class)
public interface StatusService {

    String status();

    class Fallback implements FallbackFactory<StatusService> {

        @Override
        public StatusService create(Throwable cause) {
            // For an IOException cause, status() returns "unavailable: IOException".
            return () -> "unavailable: " + cause.getClass().getSimpleName();
        }
    }
}
