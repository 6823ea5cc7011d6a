/*
 * Supplies Hystrix command settings for a given proxy target and reflected method.
 */
package com.nortaria.invoker.hystrix;

import com.nortaria.invoker.proxy.TargetProxy;
import com.netflix.hystrix.HystrixCommand;

import java.lang.reflect.Method;

public interface SetterFactory {
    HystrixCommand.Setter create(TargetProxy<?> key, Method method);
}
