/*
 * Converts between objects and JSON bytes through one shared default Jackson ObjectMapper;
 * decoding takes a reflective Type, so a generic target such as List<String> keeps its element
 * type.
 */
package com.nortaria.invoker.common;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Type;

public final class InvokerJsonUtils {

  private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

  public static Object decoder(byte[] body, Type type) throws IOException {
    return OBJECT_MAPPER.readValue(body, OBJECT_MAPPER.constructType(type));
  }

  public static byte[] encoder(Object source) throws IOException {
    return OBJECT_MAPPER.writeValueAsBytes(source);
  }
}
