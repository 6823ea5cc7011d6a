package com.nortaria.invoker.example;

import com.nortaria.invoker.annotation.RemoteWebSocketClient;

/**
 * Its implementation is not marked open, so security refuses its socket and the fallback answers.
 */
@RemoteWebSocketClient(address = "ws://localhost:${local.server.port}", fallback = SecretService.Fallback.class)
public interface SecretService {

    String secret(String name);

    class Fallback implements SecretService {

        @Override
        public String secret(String name) {
            return "no secret for " + name + " without credentials";
        }
    }
}
