/*
 * Makes the object that answers a failed client call, given its cause.
 */
package com.nortaria.invoker.hystrix;

public interface FallbackFactory<T> {
    T create(Throwable cause);
}
