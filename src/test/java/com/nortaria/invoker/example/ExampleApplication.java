/*
 * Starts the application, then calls HelloService through its remote client for three names and
 * SecretService once, printing each result. The same server both exports these services and
 * answers the calls.
 */
package com.nortaria.invoker.example;

import com.nortaria.invoker.security.HttpInvokerSecurityConfiguration;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;

/**
 * Serves its services and calls them through their clients, over this same server's sockets.
 */
@SpringBootApplication
@Import(HttpInvokerSecurityConfiguration.class)
public class ExampleApplication {

    public static void main(String[] args) {
        ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, args);
        HelloService helloService = context.getBean(HelloService.class);
        // The empty name makes the server throw, showing a remote failure.
        for (String name : new String[] {"Ann", "Bob", ""}) {
            try {
                System.out.println("hello(\"" + name + "\") = " + helloService.hello(name));
            } catch (RuntimeException e) {
                // The server's IllegalArgumentException arrives here and is printed.
                System.out.println("hello(\"" + name + "\") failed: " + e);
            }
        }
        // Printed from the fallback, since security refuses SecretService's socket.
        System.out.println("secret(\"Ann\") = " + context.getBean(SecretService.class).secret("Ann"));
    }
}
