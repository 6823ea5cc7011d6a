/*
 * Writes a RemoteInvocationResult for the given Type to an OutputStream, and reports the MediaType
 * that describes this encoder's output.
 */
package com.nortaria.invoker.serialize.encoder;

import com.nortaria.invoker.support.RemoteInvocationResult;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;

import org.springframework.http.MediaType;

public interface Encoder {

  void encoder(OutputStream outputStream, Type type, RemoteInvocationResult result) throws IOException;

  MediaType getContentType();
}
