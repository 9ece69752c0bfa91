/*
 * getInstance lazily creates a shared HttpFactory, which builds header and message factories by
 * reflection from the class named pathName plus "." plus a fixed suffix, caching each instance
 * until resetFactory clears it.
 */
package com.normetro.http;

import com.normetro.http.header.HeaderFactory;
import com.normetro.http.message.MessageFactory;

public class HttpFactory {

	public static final String LOG_TAG = "HttpFactory";
	public String				pathName		= "com.normetro";

	public MessageFactory		messageFactory	= null;
	public HeaderFactory	    headerFactory	= null;

	public static HttpFactory myFactory;

	private Object createHttpFactory(String factoryName) {
		if(factoryName == null) {
			throw new NullPointerException();
		}  // if

		try {
			// With the default path this loads "com.normetro.http.header.impl.HeaderFactoryImpl";
			// any loading or instantiation failure returns null instead of throwing.
			return Class.forName(this.getPathName() + "." + factoryName).newInstance();
		} catch(Exception ex) {
			return null;
		} // try-catch
	} // createHttpFactory

	public static synchronized HttpFactory getInstance() {
		if (myFactory == null) {
			myFactory = new HttpFactory();
		}
		return myFactory;
	} // getInstance

	public HeaderFactory createHeaderFactory() {
		// A null from a failed load leaves the field null, so the next call tries again.
		if(this.headerFactory == null) {
			this.headerFactory = (HeaderFactory)this.createHttpFactory("http.header.impl.HeaderFactoryImpl");
		}  // if

		return this.headerFactory;
	} // createHeaderFactory

	public MessageFactory createMessageFactory() {
		if(this.messageFactory == null) {
			this.messageFactory = (MessageFactory)this.createHttpFactory("http.message.MessageFactory");
		}  // if
		return this.messageFactory;
	} // createMessageFactory

	public String getPathName() {
		return this.pathName;
	} // getPathName

	/**
	 * Cached factories keep the package they were loaded from, so clear them after setPathName for
	 * a new path to apply.
	 */
	public void resetFactory() {
		this.messageFactory = null;
		this.headerFactory = null;
	} // resetFactory

	public void setPathName(String pathName) {
		this.pathName = pathName;
	} // setPathName

} // HttpFactory
