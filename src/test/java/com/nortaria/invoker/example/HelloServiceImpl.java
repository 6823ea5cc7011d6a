/*
 * Exported greeting service, opened by IgnoreRemoteService, that counts greetings in a thread-safe
 * counter. reset sets the counter to zero.
 */
package com.nortaria.invoker.example;

import com.nortaria.invoker.annotation.RemoteService;
import com.nortaria.invoker.security.annotation.IgnoreRemoteService;

import java.util.concurrent.atomic.AtomicInteger;

@RemoteService
@IgnoreRemoteService
public class HelloServiceImpl implements HelloService {

    private final AtomicInteger greetings = new AtomicInteger();

    @Override
    public String hello(String name) {
        // Checked before counting, so failed calls leave the count unchanged.
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name must not be empty");
        }
        return "Hello, " + name + "! You are greeting " + greetings.incrementAndGet();
    }

    @Override
    public void reset() {
        greetings.set(0);
    }

    /**
     * Not on the interface; tests read the count directly from the bean.
     */
    public int getGreetings() {
        return greetings.get();
    }
}
