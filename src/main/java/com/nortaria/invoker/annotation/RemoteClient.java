/*
 * Settings a client interface declares through a transport's composed annotation, read by the
 * registrar and the client factory bean.
 */
package com.nortaria.invoker.annotation;

import com.nortaria.invoker.converter.RemoteInvocationConverterFactory;
import com.nortaria.invoker.hystrix.DefaultFallbackFactory;
import com.nortaria.invoker.hystrix.FallbackFactory;
import com.nortaria.invoker.serialize.decoder.Decoder;
import com.nortaria.invoker.serialize.encoder.Encoder;
import com.nortaria.invoker.support.RemoteExporter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.beans.factory.FactoryBean;

/**
 * Meta-annotation of the client annotation of each transport, which aliases these attributes.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
public @interface RemoteClient {

    // Empty means the interface's fully qualified name.
    String contextId() default "";

    // Instantiated with the RemoteClientEntity as its constructor argument.
    Class<? extends FactoryBean> clientProxyClass() default FactoryBean.class;

    // Receives service, serviceInterface and encoder properties.
    Class<? extends RemoteExporter> serverProxyClass() default RemoteExporter.class;

    Class<? extends Decoder> decoder() default Decoder.class;

    Class<? extends Encoder> encoder() default Encoder.class;

    Class<? extends RemoteInvocationConverterFactory> remoteInvocationConverterFactory() default RemoteInvocationConverterFactory.class;

    // void means no fallback object.
    Class<?> fallback() default void.class;

    // Left at the default, the fallback attribute decides instead.
    Class<? extends FallbackFactory> fallbackFactory() default DefaultFallbackFactory.class;

    // Placeholders and bean expressions are resolved, then the path is appended.
    String address() default "";

    boolean primary() default true;

    // Group and version become path segments when not blank.
    String group() default "";

    String version() default "";
}
