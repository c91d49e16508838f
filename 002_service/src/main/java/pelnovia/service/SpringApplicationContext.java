/*
 * Keeps one Spring ApplicationContext in a static field, so code outside Spring can fetch beans by
 * name. When Spring builds this class as a bean, it calls setApplicationContext, and that context
 * is used from then on. Otherwise the first getBean call opens a classpath XML context from
 * CONTEXT and keeps it for all later calls.
 */
package pelnovia.service;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Static access to the beans of the Spring context. The web application hands its context in;
 * elsewhere the context is opened on first use.
 */
public class SpringApplicationContext implements ApplicationContextAware {

	public static final String CONTEXT = "pelnovia/service/applicationContext.xml";

	private static ApplicationContext context;

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	/**
	 * synchronized, so that concurrent first calls open only one context.
	 */
	public static synchronized Object getBean(String name) {
		if (context == null)
			context = new ClassPathXmlApplicationContext(CONTEXT);
		return context.getBean(name);
	}
}
