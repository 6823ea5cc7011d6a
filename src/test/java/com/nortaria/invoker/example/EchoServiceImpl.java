/*
 * Exported service, opened to sockets by RemoteIgnoreSecurity, that returns the text in upper
 * case.
 */
package com.nortaria.invoker.example;

import com.nortaria.invoker.annotation.RemoteIgnoreSecurity;
import com.nortaria.invoker.annotation.RemoteService;

@RemoteService
@RemoteIgnoreSecurity
public class EchoServiceImpl implements EchoService {

    @Override
    public String echo(String text) {
        return text.toUpperCase();
    }
}
