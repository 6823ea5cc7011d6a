/*
 * Marks an interface as a WebSocket remote client. It is meta-annotated with @RemoteClient, and
 * each aliased attribute overrides the @RemoteClient attribute of the same name. Generic client
 * registration therefore picks up WebSocket-specific defaults, such as the WebSocket client
 * factory and the WebSocket service exporter. Only address has no default and must be given.
 * username, password and prefetchCount have no alias, so they can be read only from this
 * annotation.
 */
package com.nortaria.invoker.annotation;

import com.nortaria.invoker.WebSocketInvokerClientFactoryBean;
import com.nortaria.invoker.WebSocketInvokerServiceExporter;
import com.nortaria.invoker.serialize.decoder.Decoder;
import com.nortaria.invoker.serialize.encoder.Encoder;
import com.nortaria.invoker.converter.RemoteInvocationConverterFactory;
import com.nortaria.invoker.hystrix.DefaultFallbackFactory;
import com.nortaria.invoker.hystrix.FallbackFactory;
import com.nortaria.invoker.support.RemoteExporter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.core.annotation.AliasFor;

/**
 * WebSocket 客户端代理，配置服务地址和连接方式，调用encoder, decoder处理方式
 * 程序调用的时候动态创建代理对象
 * 支持Spring的属性占位符替换${xxx}/#{xxx}
 */
@RemoteClient
@Inherited
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface RemoteWebSocketClient {
    @AliasFor(annotation = RemoteClient.class)
    String contextId() default "";

    // The factory bean that builds the client proxy. The default wires in the WebSocket request
    // executor in place of the HTTP one.
    @AliasFor(annotation = RemoteClient.class)
    Class<? extends FactoryBean> clientProxyClass() default WebSocketInvokerClientFactoryBean.class;

    @AliasFor(annotation = RemoteClient.class)
    Class<? extends RemoteExporter> serverProxyClass() default WebSocketInvokerServiceExporter.class;

    // The default is the Decoder interface itself rather than a concrete implementation. The same
    // pattern is used for encoder and remoteInvocationConverterFactory.
    @AliasFor(annotation = RemoteClient.class)
    Class<? extends Decoder> decoder() default Decoder.class;

    @AliasFor(annotation = RemoteClient.class)
    Class<? extends Encoder> encoder() default Encoder.class;

    @AliasFor(annotation = RemoteClient.class)
    Class<? extends RemoteInvocationConverterFactory> remoteInvocationConverterFactory() default RemoteInvocationConverterFactory.class;

    // void.class is the unset value, meaning no fallback class is given.
    @AliasFor(annotation = RemoteClient.class)
    Class<?> fallback() default void.class;

    @AliasFor(annotation = RemoteClient.class)
    Class<? extends FallbackFactory> fallbackFactory() default DefaultFallbackFactory.class;

    /**
     * web socket服务器地址，支持 ${application.properties}占位符替换
     */
    @AliasFor(annotation = RemoteClient.class)
    String address();

    /**
     * 客户端Bean声明为@Primary
     */
    @AliasFor(annotation = RemoteClient.class)
    boolean primary() default true;

    /**
     * 当前客户端所在的组信息
     */
    @AliasFor(annotation = RemoteClient.class)
    String group() default "";

    /**
     * websocket api 版本号
     */
    @AliasFor(annotation = RemoteClient.class)
    String version() default "";

    /**
     * 登录用户
     */
    String username() default "";

    /**
     * 登录密码
     */
    String password() default "";

    /**
     * 每次获取的数据条数
     */
    int prefetchCount() default 1000;
}
