package com.nortaria.invoker;

/**
 * websocket request message, sent as JSON bytes; the id pairs a response with its request
 */
public record WebSocketRequest(String id, byte[] body) {
}
