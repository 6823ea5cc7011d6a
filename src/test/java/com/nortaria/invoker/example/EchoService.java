/*
 * Client interface for the echo service, reached at the demo, v1 path on this server.
 */
package com.nortaria.invoker.example;

import com.nortaria.invoker.annotation.RemoteWebSocketClient;

@RemoteWebSocketClient(address = "ws://localhost:${local.server.port}", group = "demo", version = "v1")
public interface EchoService {

    String echo(String text);
}
