/*
 * Writes the result with Java serialization, the form DefaultDecoder reads, and reports the
 * matching content type; the type argument is not used.
 */
package com.nortaria.invoker.serialize.encoder;

import com.nortaria.invoker.support.RemoteInvocationResult;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

import org.springframework.http.MediaType;

public class DefaultEncoder implements Encoder {

  @Override
  public void encoder(OutputStream outputStream, Type type, RemoteInvocationResult result) throws IOException {
    ObjectOutputStream out = new ObjectOutputStream(outputStream);
    out.writeObject(result);
    // Flushes without closing, so the caller still owns the stream and reads its bytes afterwards.
    out.flush();
  }

  @Override
  public MediaType getContentType() {
    return new MediaType("application", "x-java-serialized-object");
  }
}
