package com.nortaria.invoker.socket.connection;

import jakarta.websocket.CloseReason;
import jakarta.websocket.EndpointConfig;
import jakarta.websocket.Session;

import java.nio.ByteBuffer;

/**
 * websocket connection 事件监听
 */
public interface WebSocketConnectionMessageListener {

    /**
     * 监听消息进入事件
     */
    void onMessage(ByteBuffer message);

    /**
     * 监听链接打开
     */
    void onOpen(Session session, EndpointConfig config);

    /**
     * 监听连接出现异常
     */
    void onError(Session session, Throwable throwable);

    /**
     * 监听链接关闭
     */
    void onClose(Session session, CloseReason closeReason);
}
