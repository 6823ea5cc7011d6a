/*
 * Wraps a client interface with its @RemoteClient values, found directly or through a composed
 * annotation, and derives the client's context id and request path from them.
 */
package com.nortaria.invoker;

import com.nortaria.invoker.annotation.RemoteClient;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.util.StringUtils;

/**
 * A client interface and its merged @RemoteClient values.
 */
public class RemoteClientEntity {

  private final Class<?> type;
  private final RemoteClient remoteClient;

  public RemoteClientEntity(Class<?> type) {
    this.type = type;
    this.remoteClient = AnnotatedElementUtils.findMergedAnnotation(type, RemoteClient.class);
  }

  public Class<?> getType() {
    return type;
  }

  public RemoteClient getRemoteClient() {
    return remoteClient;
  }

  public String getContextId() {
    // A blank contextId falls back to the interface's fully qualified name.
    return StringUtils.hasText(remoteClient.contextId()) ? remoteClient.contextId() : type.getName();
  }

  public String getPath() {
    // Blank parts are dropped; e.g. group g, empty version and interface com.x.Api give
    // /g/com.x.Api.
    return Stream.of(remoteClient.group(), remoteClient.version(), type.getName())
      .filter(StringUtils::hasText).map(part -> "/" + part).collect(Collectors.joining());
  }
}
