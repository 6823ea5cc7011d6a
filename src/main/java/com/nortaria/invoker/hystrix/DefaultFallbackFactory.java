/*
 * Hands out the same fallback instance for every failure, whatever its cause.
 */
package com.nortaria.invoker.hystrix;

public class DefaultFallbackFactory<T> implements FallbackFactory<T> {

    private final T fallback;

    public DefaultFallbackFactory(T fallback) {
        this.fallback = fallback;
    }

    @Override
    public T create(Throwable cause) {
        return fallback;
    }
}
