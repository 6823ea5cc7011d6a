/*
 * Builds the proxy that stands in for a client interface. Every call goes through a transport
 * MethodInterceptor that the subclass supplies and that is built lazily, and a failure goes to the
 * client's fallback when one is set. The helper getters take what a subclass needs from the
 * client's own child context in InvokerContextHolder, keyed by its context id, and build the
 * target url from the annotation address. setBeanFactory must run before getObject, since every
 * helper reads beanFactory.
 */
package com.nortaria.invoker;

import com.nortaria.invoker.annotation.RemoteClient;
import com.nortaria.invoker.context.InvokerContextHolder;
import com.nortaria.invoker.converter.RemoteInvocationConverterFactory;
import com.nortaria.invoker.hystrix.DefaultFallbackFactory;
import com.nortaria.invoker.hystrix.FallbackFactory;
import com.nortaria.invoker.proxy.TargetProxy;
import com.nortaria.invoker.serialize.decoder.Decoder;

import org.aopalliance.intercept.MethodInterceptor;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.config.BeanExpressionContext;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.util.function.SingletonSupplier;

/**
 * FactoryBean of a client proxy; the subclass chooses the transport through its MethodInterceptor.
 */
public abstract class HttpInvokerClientFactoryBean implements FactoryBean<Object>, BeanFactoryAware {

  private final RemoteClientEntity remoteClient;
  private ConfigurableBeanFactory beanFactory;

  public HttpInvokerClientFactoryBean(RemoteClientEntity remoteClient) {
    this.remoteClient = remoteClient;
  }

  /**
   * Called on the proxy's first method call, not when the bean is created.
   */
  protected abstract MethodInterceptor getMethodInterceptor();

  @Override
  public Object getObject() {
    // Built at the first call, so that ${local.server.port} in the address is known
    SingletonSupplier<MethodInterceptor> methodInterceptor = SingletonSupplier.of(this::getMethodInterceptor);
    // Resolved only when a call fails; once non-null, the factory is kept for later failures.
    SingletonSupplier<FallbackFactory<?>> fallbackFactory = SingletonSupplier.of(this::getFallbackFactory);
    return ProxyFactory.getProxy(remoteClient.getType(), (MethodInterceptor) invocation -> {
      try {
        // obtain() throws IllegalStateException for a null interceptor, and that failure reaches
        // the fallback branch like any other.
        return methodInterceptor.obtain().invoke(invocation);
      } catch (Throwable e) {
        // With no fallback, the original throwable reaches the caller unchanged.
        if (fallbackFactory.get() == null) {
          throw e;
        }
        // The factory receives the cause, and the same interface method is invoked reflectively on
        // its product with the original arguments, so the fallback must implement the client
        // interface.
        return AopUtils.invokeJoinpointUsingReflection(fallbackFactory.get().create(e), invocation.getMethod(), invocation.getArguments());
      }
    });
  }

  /**
   * The fallbackFactory that the client names, else one handing out its fallback, else null.
   */
  protected FallbackFactory<?> getFallbackFactory() {
    RemoteClient client = remoteClient.getRemoteClient();
    // A factory class other than the default wins, created new in the client's context so it can
    // be autowired there.
    if (client.fallbackFactory() != DefaultFallbackFactory.class) {
      return getInvokerContextHolder().createBean(getContextId(), client.fallbackFactory());
    }
    // void is the annotation's marker for no fallback, so failures are rethrown.
    if (client.fallback() == void.class) {
      return null;
    }
    // Wrapping the fallback bean means every cause gets the same instance.
    return new DefaultFallbackFactory<>(getInvokerContextHolder().createBean(getContextId(), client.fallback()));
  }

  @Override
  public Class<?> getObjectType() {
    return remoteClient.getType();
  }

  @Override
  public void setBeanFactory(BeanFactory beanFactory) {
    // The cast is needed for the placeholder and expression resolution in getTargetProxy.
    this.beanFactory = (ConfigurableBeanFactory) beanFactory;
  }

  protected Decoder getDecoder() {
    // Looked up by type in the client's child context, which also reaches the application context
    // where the shared decoder bean lives.
    return getInvokerContextHolder().getBean(getContextId(), remoteClient.getRemoteClient().decoder());
  }

  protected TargetProxy<?> getTargetProxy() {
    String address = beanFactory.resolveEmbeddedValue(remoteClient.getRemoteClient().address());
    Object url = beanFactory.getBeanExpressionResolver().evaluate(address, new BeanExpressionContext(beanFactory, null));
    return new TargetProxy<>(remoteClient.getType(), url + remoteClient.getPath());
  }

  protected InvokerContextHolder getInvokerContextHolder() {
    return beanFactory.getBean(InvokerContextHolder.class);
  }

  protected String getContextId() {
    return remoteClient.getContextId();
  }

  protected RemoteInvocationConverterFactory getRemoteInvocationConverterFactory() {
    // Unlike the decoder, a new converter factory is created in the client's context on each call.
    return getInvokerContextHolder().createBean(getContextId(), remoteClient.getRemoteClient().remoteInvocationConverterFactory());
  }
}
