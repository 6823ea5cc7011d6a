/*
 * Starts the example application on a random port, so each client bean calls its service over this
 * same server's sockets. The tests cover returned values and remote exceptions, fallbacks, a
 * disabled method, reconnection after the server closes a socket, the text ping, path security,
 * JSON serialization and the client's executor threads. Nested classes share the outer application
 * context.
 */
package com.nortaria.invoker;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.nortaria.invoker.codes.RedisMessageSerialize;
import com.nortaria.invoker.context.InvokerContextHolder;
import com.nortaria.invoker.example.EchoService;
import com.nortaria.invoker.example.ExampleApplication;
import com.nortaria.invoker.example.HelloService;
import com.nortaria.invoker.example.HelloServiceImpl;
import com.nortaria.invoker.example.SecretService;
import com.nortaria.invoker.example.StatusService;
import com.nortaria.invoker.serialize.WebSocketMessageSerialize;
import com.nortaria.invoker.thread.InvokerTaskExecutorAdapter;

import jakarta.websocket.ClientEndpointConfig;
import jakarta.websocket.ContainerProvider;
import jakarta.websocket.Endpoint;
import jakarta.websocket.EndpointConfig;
import jakarta.websocket.Session;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpStatus;

/**
 * The random port becomes local.server.port, which the clients' address placeholders resolve to.
 */
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class InvokerTests {

    @LocalServerPort
    private int port;

    @Autowired
    private HelloService helloService;

    @Autowired
    private HelloServiceImpl helloServiceImpl;

    @Test
    void callReturnsServerValueAndRemoteException() {
        // The counter in the reply depends on earlier tests, so only the prefix is checked.
        assertThat(helloService.hello("Ann")).startsWith("Hello, Ann! You are greeting ");
        // The server's exception comes back with its type and message kept.
        assertThatThrownBy(() -> helloService.hello(""))
                .isInstanceOf(IllegalArgumentException.class).hasMessage("name must not be empty");
    }

    @Test
    void fallbackAndFallbackFactoryAnswerFailedCalls(@Autowired SecretService secretService, @Autowired StatusService statusService) {
        // SecretService's socket is refused by security, so its fallback answers.
        assertThat(secretService.secret("Ann")).isEqualTo("no secret for Ann without credentials");
        // Nothing exports StatusService, so the call fails with an IOException that the fallback
        // factory names.
        assertThat(statusService.status()).isEqualTo("unavailable: IOException");
    }

    @Test
    void disabledMethodIsRefusedAndNotRun() {
        // Makes the counter at least 1, so a reset that did run would show as a change to 0.
        helloService.hello("Bob");
        int greetings = helloServiceImpl.getGreetings();
        assertThatThrownBy(helloService::reset)
                .isInstanceOf(UnsupportedOperationException.class).hasMessageContaining("is disabled");
        // helloServiceImpl is the bean the server calls, so an unchanged count proves reset never
        // ran.
        assertThat(helloServiceImpl.getGreetings()).isEqualTo(greetings);
    }

    @Test
    @Timeout(30)
    void closedConnectionFailsWaitingCallAndNextCallReconnects() {
        // over the server's 8 KB message buffer: it closes the socket
        assertThatThrownBy(() -> helloService.hello("x".repeat(10_000))).hasRootCauseInstanceOf(IOException.class);
        // A fresh connection must be opened, since the earlier one was closed.
        assertThat(helloService.hello("Cy")).startsWith("Hello, Cy!");
    }

    @Test
    void pingOnServiceSocketIsAnswered() throws Exception {
        BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        // A raw client endpoint, bypassing the generated client, to reach the text handler.
        Session session = ContainerProvider.getWebSocketContainer().connectToServer(new Endpoint() {
            @Override
            public void onOpen(Session session, EndpointConfig config) {
                session.addMessageHandler(String.class, replies::add);
            }
        }, ClientEndpointConfig.Builder.create().build(), URI.create("ws://localhost:" + port + "/com.nortaria.invoker.example.HelloService"));
        session.getBasicRemote().sendText("ping");
        assertThat(replies.poll(10, TimeUnit.SECONDS)).isEqualTo("server response ping");
        session.close();
    }

    @Nested
    class Security {

        @Autowired
        private TestRestTemplate restTemplate;

        @Test
        void ignoreRemoteServicePathIsPermitted() {
            // refused, this would be 403; permitted, the socket asks a plain GET to upgrade
            assertThat(restTemplate.getForEntity("/com.nortaria.invoker.example.HelloService", String.class).getStatusCode())
                    .isEqualTo(HttpStatus.UPGRADE_REQUIRED);
        }

        @Test
        void remoteIgnoreSecurityServiceAnswersAtGroupVersionPath(@Autowired EchoService echoService) {
            // With group "demo" and version "v1", the path is /demo/v1/ followed by the interface
            // name.
            assertThat(new RemoteClientEntity(EchoService.class).getPath()).isEqualTo("/demo/v1/com.nortaria.invoker.example.EchoService");
            assertThat(echoService.echo("hi")).isEqualTo("HI");
        }

        @Test
        void serviceMarkedWithNeitherIsRefused() {
            // SecretServiceImpl has neither security marker, so its path is forbidden.
            assertThat(restTemplate.getForEntity("/com.nortaria.invoker.example.SecretService", String.class).getStatusCode())
                    .isEqualTo(HttpStatus.FORBIDDEN);
        }
    }

    @Nested
    class SerializersAndClientThreads {

        record Sample(String name, int count, List<String> tags) {
        }

        @Test
        void serializersRoundTripThroughJson() throws Exception {
            Sample sample = new Sample("Ann", 3, List.of("a", "b"));
            WebSocketMessageSerialize webSocket = new WebSocketMessageSerialize();
            RedisMessageSerialize redis = new RedisMessageSerialize();
            // Fields appear in record component order: name, count, tags.
            assertThat(new String(webSocket.encode(sample))).isEqualTo("{\"name\":\"Ann\",\"count\":3,\"tags\":[\"a\",\"b\"]}");
            assertThat((Sample) webSocket.decode(webSocket.encode(sample), Sample.class)).isEqualTo(sample);
            // Only the Redis round trip is checked, not its bytes.
            assertThat((Sample) redis.decode(redis.encode(sample), Sample.class)).isEqualTo(sample);
        }

        @Test
        void clientRunsOnItsOwnDaemonThreadsWhichClosingTheApplicationShutsDown() throws Exception {
            // A separate context on its own port, so closing it leaves the shared test context
            // running.
            ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, "--server.port=0");
            // Each client's executor is registered in InvokerContextHolder under the interface's
            // name.
            InvokerTaskExecutorAdapter executor = context.getBean(InvokerContextHolder.class)
                    .getBean(HelloService.class.getName(), InvokerTaskExecutorAdapter.class);
            CompletableFuture<Thread> thread = new CompletableFuture<>();
            executor.execute(() -> thread.complete(Thread.currentThread()));
            // The first thread gets the interface name plus "-1".
            assertThat(thread.get().getName()).isEqualTo(HelloService.class.getName() + "-1");
            assertThat(thread.get().isDaemon()).isTrue();
            context.getBean(HelloService.class).hello("Ann");
            context.close();
            // After the context closes, the executor is shut down and rejects new work.
            assertThatThrownBy(() -> executor.execute(() -> { })).isInstanceOf(RejectedExecutionException.class);
        }
    }
}
