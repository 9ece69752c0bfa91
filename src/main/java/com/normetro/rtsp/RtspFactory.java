package com.normetro.rtsp;

import com.normetro.rtsp.header.HeaderFactory;
import com.normetro.rtsp.message.MessageFactory;

/**
 * getInstance() shares one instance, but the constructor is public, so others can exist. Factories
 * are created lazily and cached until resetFactory().
 */
public class RtspFactory {

	/** Log tag */
	public static final String LOG_TAG = "RtspFactory";

	/* Default INSTANCE */
	public static RtspFactory myFactory = null;

	/*
	 * Default pathName name whose Classes will be instantiated with Reflection
	 * API. The pathName name can be changed using setPathName()
	 */
	public String pathName = "com.normetro";

	/* Object factories that will be created */
	public MessageFactory messageFactory;
	public HeaderFactory headerFactory;

	/**
	 * RtspFactory
	 */
	public RtspFactory() {
		messageFactory = null;
		headerFactory = null;

	}

	/**
	 * This method construct all the implementation instances that are needed
	 * for the rtsp stack. They are instantiated with Reflection API, using newInstance
	 * Method
	 * 
	 * @param implClassName
	 *            represents the class to load
	 * @return Object representing the new implementation Instance
	 */
	private Object createRtspFactory(String implClassName) {

		Class<?> clazz = null;

		if (implClassName == null)
			throw new NullPointerException();

		try {
			Object retval = null;
			// The class name is pathName plus implClassName, e.g.
			// "com.normetro.rtsp.message.MessageFactory". The class needs a public
			// no-argument constructor.
			clazz = Class.forName(getPathName() + "." + implClassName);
			// Any failure gives null rather than an exception.
			retval = clazz.newInstance();
			return retval;
		} catch (Exception e) {
			// An error occured while trying to create the factory.
			getPathName();
			return null;
		}
	}

	/**
	 * Get the standard (singleton) rtsp stack factory.
	 * 
	 * @return RtspFactory
	 */
	public synchronized static RtspFactory getInstance() {
		// Synchronized so concurrent first calls create only one instance.
		if (myFactory == null)
			myFactory = new RtspFactory();
		return myFactory;
	}

	/**
	 * Creates a HeaderFactory instance for this rtsp stack.
	 * 
	 * @return HeaderFactory implementation.
	 */
	public HeaderFactory createHeaderFactory() {
		// A failed load leaves null cached, so the next call tries again.
		if (headerFactory == null)
			headerFactory = (HeaderFactory) createRtspFactory("rtsp.header.impl.HeaderFactoryImpl");
		return headerFactory;

	}

	/**
	 * Creates a MessageFactory. for this rtsp stack.
	 * 
	 * @return MessageFactory implementation.
	 */
	public MessageFactory createMessageFactory() {
		if (messageFactory == null)
			messageFactory = (MessageFactory) createRtspFactory("rtsp.message.MessageFactory");
		return messageFactory;

	}

	/**
	 * Get the default pathName name which will be used to create objects.
	 * 
	 * @return String
	 */
	public String getPathName() {
		return pathName;
	}

	/**
	 * Reset the factory so that it can be reused.
	 */
	public void resetFactory() {
		// The next create call loads the classes again using the current pathName.
		messageFactory = null;
		headerFactory = null;

	}

	/**
	 * Sets the default pathName name that will be used to create Implementaion
	 * Instances for this factory. By default this will be set to
	 * "com.normetro"; the implementation class names are resolved
	 * relative to it.
	 * 
	 * @param pathName
	 *            String
	 */
	public void setPathName(String pathName) {
		// Affects only factories created after this, i.e. before the first create call or after
		// resetFactory().
		this.pathName = pathName;
	}

}
