/*
 * Exported service with no security marker, so requests to its socket path get 403.
 */
package com.nortaria.invoker.example;

import com.nortaria.invoker.annotation.RemoteService;

@RemoteService
public class SecretServiceImpl implements SecretService {

    @Override
    public String secret(String name) {
        return "the secret of " + name;
    }
}
