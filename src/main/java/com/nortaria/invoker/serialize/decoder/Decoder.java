/*
 * Turns a Response into a RemoteInvocationResult for the given target Type, failing with
 * IOException or ClassNotFoundException.
 */
package com.nortaria.invoker.serialize.decoder;

import com.nortaria.invoker.http.Response;
import com.nortaria.invoker.support.RemoteInvocationResult;

import java.io.IOException;
import java.lang.reflect.Type;

public interface Decoder {

  RemoteInvocationResult decode(Response response, Type type) throws IOException, ClassNotFoundException;
}
