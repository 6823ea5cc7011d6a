/*
 * Pairs the target url with the serialized invocation bytes, handed to interceptors, then the
 * transport.
 */
package com.nortaria.invoker;

public class RequestTemplate {

  private final String url;
  private final byte[] body;

  public RequestTemplate(String url, byte[] body) {
    this.url = url;
    this.body = body;
  }

  public String getUrl() {
    return url;
  }

  public byte[] getBody() {
    return body;
  }
}
