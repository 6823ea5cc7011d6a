/*
 * Echo handler for text frames. Each incoming text message is sent back on the same session with
 * the prefix "server response ".
 */
package com.nortaria.invoker.socket.handler;

import jakarta.websocket.MessageHandler;
import jakarta.websocket.Session;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InvokerMessagePingHandler implements MessageHandler.Whole<String> {

    private Logger logger = LoggerFactory.getLogger(InvokerMessagePingHandler.class);

    private Session session;

    public InvokerMessagePingHandler(Session session) {
        this.session = session;
    }

    @Override
    public void onMessage(String message) {
        try {
            // With a null or closed session, no reply is sent and nothing is thrown.
            if (null == session || !session.isOpen()) {
                return;
            }
            session.getBasicRemote().sendText(String.format("server response %s", message));
        } catch (IOException e) {
            // The failure is logged without the exception details and is not rethrown.
            logger.error("发消息失败");
        }
    }
}
