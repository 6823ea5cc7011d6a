/*
 * Records the client interface and its resolved url; the interceptor reads only the url, and
 * toString shows both.
 */
package com.nortaria.invoker.proxy;

public class TargetProxy<T> {

  private final Class<T> type;
  private final String url;

  public TargetProxy(Class<T> type, String url) {
    this.type = type;
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public String toString() {
    return "TargetProxy{" +
      "type=" + type.getName() +
      ", url='" + url + '\'' +
      '}';
  }
}
