/*
 * Carries the raw reply bytes from a transport to a Decoder.
 */
package com.nortaria.invoker.http;

public class Response {

  private final byte[] body;

  public Response(byte[] body) {
    this.body = body;
  }

  public byte[] getBody() {
    return body;
  }
}
