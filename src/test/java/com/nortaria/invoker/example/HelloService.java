/*
 * Client interface for the greeting service; reset is marked so the exporter refuses remote calls
 * to it.
 */
package com.nortaria.invoker.example;

import com.nortaria.invoker.annotation.RemoteDisable;
import com.nortaria.invoker.annotation.RemoteWebSocketClient;

@RemoteWebSocketClient(address = "ws://localhost:${local.server.port}")
public interface HelloService {

    String hello(String name);

    @RemoteDisable
    void reset();
}
