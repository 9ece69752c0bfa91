package com.normetro.rtsp.header;

/**
 * A header with ";name=value" parameters.
 */
public interface ParametersHeader extends Header {

	/** The value of the parameter, "" for a flag, null if absent. */
	public String getParameter(String name);

	/** Sets a parameter; a null or empty value makes it a flag (";name"). */
	public void setParameter(String name, String value);
}
