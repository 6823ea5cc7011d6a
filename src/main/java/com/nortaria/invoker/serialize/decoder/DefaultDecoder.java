/*
 * Rebuilds the reply as one Java-serialized RemoteInvocationResult, resolving classes with the
 * default class loader; the declared return type is not used.
 */
package com.nortaria.invoker.serialize.decoder;

import com.nortaria.invoker.http.Response;
import com.nortaria.invoker.support.RemoteInvocationResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Type;

import org.springframework.core.ConfigurableObjectInputStream;
import org.springframework.util.ClassUtils;

public class DefaultDecoder implements Decoder {

  @Override
  public RemoteInvocationResult decode(Response response, Type type) throws IOException, ClassNotFoundException {
    try (ObjectInputStream in = new ConfigurableObjectInputStream(new ByteArrayInputStream(response.getBody()), ClassUtils.getDefaultClassLoader())) {
      // A stream holding another class fails here with ClassCastException; the stream is closed on
      // return.
      return (RemoteInvocationResult) in.readObject();
    }
  }
}
