package com.nortaria.invoker.security.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The interface Ignore remote service.
 * <pre>
 * &#064;RemoteService
 * &#064;IgnoreRemoteService
 * public class HelloServiceImpl implements HelloService {
 *     &#064;Override
 *     public String say(String message) {
 *         return message;
 *     }
 * }
 * </pre>
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface IgnoreRemoteService {
}
