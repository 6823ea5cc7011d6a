package com.nortaria.invoker;

/**
 * websocket response message, sent as JSON bytes; the id pairs a response with its request
 */
public record WebSocketResponse(String id, byte[] body) {
}
