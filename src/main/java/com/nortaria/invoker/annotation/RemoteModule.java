package com.nortaria.invoker.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Invoker模块声明注解
 */
@Inherited
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface RemoteModule {
    /**
     * 基础服务地址
     */
    String[] address() default {};

    /**
     * 安全令牌username
     */
    String clientUser() default "";

    /**
     * 安全令牌password
     */
    String clientPassword() default "";
}
