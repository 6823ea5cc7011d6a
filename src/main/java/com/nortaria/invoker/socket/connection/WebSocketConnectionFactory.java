package com.nortaria.invoker.socket.connection;

import jakarta.websocket.MessageHandler;
import jakarta.websocket.Session;

import org.springframework.beans.factory.DisposableBean;

/**
 * web socket connection 工厂
 */
public interface WebSocketConnectionFactory extends DisposableBean {

    /**
     * 获取session
     */
    Session getSession();

    /**
     * 添加监听消息handler
     */
    void addConnectionMessageHandler(MessageHandler messageHandler);

    /**
     * 添加监听connection事件
     */
    void addConnectionMessageListener(WebSocketConnectionMessageListener connectionMessageListener);
}
