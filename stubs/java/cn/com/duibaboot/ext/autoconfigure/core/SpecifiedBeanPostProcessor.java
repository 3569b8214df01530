package cn.com.duibaboot.ext.autoconfigure.core;

import org.springframework.core.Ordered;

/**
 * Stand-in for an outside framework's type: a post-processor for beans of one type.
 */
public interface SpecifiedBeanPostProcessor<T> extends Ordered {

	Class<T> getBeanType();

	Object postProcessBeforeInitialization(T bean, String beanName);

	Object postProcessAfterInitialization(T bean, String beanName);
}
