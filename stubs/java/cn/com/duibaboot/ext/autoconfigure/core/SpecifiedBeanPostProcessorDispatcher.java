package cn.com.duibaboot.ext.autoconfigure.core;

import java.util.List;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Stand-in for the outside framework's starter: hands each bean of a SpecifiedBeanPostProcessor's
 * type to it, in order.
 */
public class SpecifiedBeanPostProcessorDispatcher
		implements ApplicationContextInitializer<GenericApplicationContext>, BeanPostProcessor {

	private List<SpecifiedBeanPostProcessor> processors;

	@Override
	public void initialize(GenericApplicationContext context) {
		// Made while post-processors are registered, after the ordered ones
		context.registerBean(SpecifiedBeanPostProcessorDispatcher.class, () -> {
			processors = context.getBeanProvider(SpecifiedBeanPostProcessor.class).orderedStream().toList();
			return this;
		});
	}

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) {
		return dispatch(bean, beanName, true);
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) {
		return dispatch(bean, beanName, false);
	}

	private Object dispatch(Object bean, String beanName, boolean before) {
		for (SpecifiedBeanPostProcessor processor : processors) {
			if (processor.getBeanType().isInstance(bean)) {
				bean = before ? processor.postProcessBeforeInitialization(bean, beanName)
						: processor.postProcessAfterInitialization(bean, beanName);
			}
		}
		return bean;
	}
}
