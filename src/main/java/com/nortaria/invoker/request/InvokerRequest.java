/*
 * Runs a RequestTemplate and returns the resulting Response, surfacing I/O failures as
 * IOException.
 */
package com.nortaria.invoker.request;

import com.nortaria.invoker.RequestTemplate;
import com.nortaria.invoker.http.Response;

import java.io.IOException;

public interface InvokerRequest {

  Response executor(RequestTemplate template) throws IOException;
}
