/*
 * Answers whether an access token should be copied, and always answers false.
 */
package com.nortaria.invoker.security.interceptor;

public class AccessTokenContext {


    public boolean copyToken(){
        return false;
    }
}
