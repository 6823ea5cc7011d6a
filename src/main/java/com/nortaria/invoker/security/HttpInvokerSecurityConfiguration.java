/*
 * Builds the Spring Security filter chain for exported remote services. It walks every
 * BeanNameUrlHandlerMapping bean, collects the URLs whose handler is a RemoteExporter and whose
 * unwrapped service class carries IgnoreRemoteService or RemoteIgnoreSecurity, and lets those URLs
 * through without authentication. Every other request must be authenticated, and CSRF protection
 * is disabled in both branches.
 */
package com.nortaria.invoker.security;

import com.nortaria.invoker.annotation.RemoteIgnoreSecurity;
import com.nortaria.invoker.security.annotation.IgnoreRemoteService;
import com.nortaria.invoker.support.RemoteExporter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.aop.framework.AopProxyUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AuthorizeHttpRequestsConfigurer;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.web.servlet.handler.BeanNameUrlHandlerMapping;

/**
 * The type Http invoker security configuration.
 */
@Configuration(proxyBeanMethods = false)
public class HttpInvokerSecurityConfiguration {

    @Autowired
    private ApplicationContext applicationContext;

    /**
     * Invoker security filter chain security filter chain.
     *
     * @param httpSecurity the http security
     * @return the security filter chain
     * @throws Exception the exception
     */
    @Bean
    public SecurityFilterChain invokerSecurityFilterChain(HttpSecurity httpSecurity) throws Exception {
        // URLs of exported services annotated with @IgnoreRemoteService or @RemoteIgnoreSecurity are permitted to all
        Set<String> ignoreUrlSet = new HashSet<>();
        // Subclasses of BeanNameUrlHandlerMapping are included too. If no such bean exists, the
        // map is empty and nothing is exempted.
        Map<String, BeanNameUrlHandlerMapping> beansOfType = applicationContext.getBeansOfType(BeanNameUrlHandlerMapping.class);
        beansOfType.values().forEach(beanNameUrlHandlerMapping -> beanNameUrlHandlerMapping
                .getHandlerMap().forEach((url, classBean) -> {
                    if (classBean instanceof RemoteExporter) {
                        RemoteExporter remoteExporter = (RemoteExporter) classBean;
                        // ultimateTargetClass unwraps AOP proxies, so the annotation is looked up
                        // on the real service class. findAnnotation also searches superclasses,
                        // interfaces and meta-annotations.
                        IgnoreRemoteService annotation = AnnotationUtils.findAnnotation(AopProxyUtils.ultimateTargetClass(remoteExporter.getService()), IgnoreRemoteService.class);
                        // Either annotation is enough to exempt the URL.
                        if (annotation != null || AnnotationUtils.findAnnotation(AopProxyUtils.ultimateTargetClass(remoteExporter.getService()), RemoteIgnoreSecurity.class) != null) {
                            // A Set keeps one entry when several mappings register the same URL.
                            ignoreUrlSet.add(url);
                        }
                    }
                }));
        // With no exempt URLs, every request requires authentication.
        if (ignoreUrlSet.isEmpty()) {
            return httpSecurity
                    .csrf().disable()
                    .authorizeHttpRequests().anyRequest().authenticated().and()
                    .build();
        } else {
            // The permitAll rule must be registered before anyRequest, because rules are matched
            // in order. For example, a service annotated and mapped at "/helloService" stays open,
            // while "/otherService" still requires authentication.
            return httpSecurity
                    .csrf().disable()
                    .authorizeHttpRequests().requestMatchers(ignoreUrlSet.toArray(String[]::new))
                    .permitAll()
                    .anyRequest().authenticated().and()
                    .build();
        }
    }
}
