package com.nortaria.invoker;

import java.util.function.Consumer;

/**
 * websocket 消息监听者
 * 处理消息并回复
 */
public interface WebSocketMessageListener {

    /**
     * 处理请求消息
     *
     * @param invokerRequest  当前请求的数据
     * @param responseHandler 当前请求需要返回的处理器
     */
    void handleDelivery(WebSocketRequest invokerRequest, Consumer<WebSocketResponse> responseHandler);
}
