/*
 * Keeps one lazily created child application context per context id, each parented to the
 * application context and holding its own InvokerTaskExecutorAdapter over a cached thread pool.
 * Methods taking only a type or bean name work on the parent. Methods that also take a context id,
 * passed as beanName, work on that child, where lookups still reach parent beans. The isSingleton
 * variants choose between a lookup and a new autowired instance.
 */
package com.nortaria.invoker.context;

import com.nortaria.invoker.thread.InvokerTaskExecutorAdapter;
import com.nortaria.invoker.thread.InvokerThreadFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/**
 * One child context per client context id, holding its InvokerTaskExecutorAdapter; lookups fall back to the parent.
 */
public class DefaultInvokerContextHolder implements InvokerContextHolder {

  private final ApplicationContext parent;
  private final Map<String, GenericApplicationContext> contexts = new ConcurrentHashMap<>();

  public DefaultInvokerContextHolder(ApplicationContext parent) {
    this.parent = parent;
  }

  protected GenericApplicationContext getContext(String contextId) {
    // computeIfAbsent builds each id's context once, even when several threads ask for it first at
    // the same time.
    return contexts.computeIfAbsent(contextId, id -> {
      GenericApplicationContext context = new GenericApplicationContext();
      context.setParent(parent);
      context.setDisplayName(id);
      context.registerBean(InvokerTaskExecutorAdapter.class,
        () -> new InvokerTaskExecutorAdapter(Executors.newCachedThreadPool(new InvokerThreadFactory(id, id, true))));
      // Refresh must come before any getBean; the executor adapter is created here.
      context.refresh();
      return context;
    });
  }

  @Override
  public ApplicationContext getParent() {
    return parent;
  }

  @Override
  public <T> Map<String, T> getBeanOfMap(Class<T> beanType) {
    return parent.getBeansOfType(beanType);
  }

  @Override
  public <T> T getBean(String beanName) {
    return (T) parent.getBean(beanName);
  }

  @Override
  public <T> T getBean(String beanName, String alias) {
    return (T) getContext(beanName).getBean(alias);
  }

  @Override
  public <T> T getBean(String beanName, boolean isSingleton) {
    // Non-singleton means a new instance of the named bean's type, autowired in the parent, not
    // the bean itself.
    return isSingleton ? getBean(beanName) : (T) createBean(parent.getType(beanName));
  }

  @Override
  public <T> T getBean(String beanName, String alias, boolean isSingleton) {
    // Here beanName is the context id and alias the bean name inside that context.
    return isSingleton ? getBean(beanName, alias) : (T) createBean(beanName, getContext(beanName).getType(alias));
  }

  @Override
  public <T> T getBean(Class<T> type) {
    return parent.getBean(type);
  }

  @Override
  public <T> T getBean(String beanName, Class<T> type) {
    return getContext(beanName).getBean(type);
  }

  @Override
  public <T> T getBean(Class<T> type, boolean isSingleton) {
    return isSingleton ? getBean(type) : createBean(type);
  }

  @Override
  public <T> T getBean(String beanName, Class<T> type, boolean isSingleton) {
    return isSingleton ? getBean(beanName, type) : createBean(beanName, type);
  }

  @Override
  public <T> T createBean(Class<T> type) {
    return parent.getAutowireCapableBeanFactory().createBean(type);
  }

  @Override
  public <T> T createBean(String beanName, Class<T> type) {
    // Created fresh on each call and autowired from the child and its parent.
    return getContext(beanName).getAutowireCapableBeanFactory().createBean(type);
  }

  @Override
  public void destroy() {
    // Closing each child destroys its beans; a later lookup with the same id builds a new context.
    contexts.values().forEach(GenericApplicationContext::close);
    contexts.clear();
  }
}
