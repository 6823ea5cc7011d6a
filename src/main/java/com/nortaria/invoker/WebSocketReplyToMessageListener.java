/*
 * Callback contract for the calling side. Each server response arrives at handleDelivery, which
 * must be implemented. The close and error callbacks default to doing nothing, so override them
 * only when needed.
 */
package com.nortaria.invoker;

import com.nortaria.invoker.socket.connection.WebSocketConnectionFactory;

import jakarta.websocket.CloseReason;

/**
 * websocket 消息监听者
 * 处理服务调用方的消息（请求方收到响应结果的处理器）
 */
public interface WebSocketReplyToMessageListener {

    /**
     * 服务端响应处理
     *
     * @param response 返回的对象
     */
    void handleDelivery(WebSocketResponse response);

    default void handleShutdownSignal(WebSocketConnectionFactory webSocketConnectionFactory, CloseReason closeReason) {
        // 链接关闭
    }

    default void handleCancel(WebSocketConnectionFactory webSocketConnectionFactory, Throwable e) {
        // 异常处理
    }
}
