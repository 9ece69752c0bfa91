package com.normetro.http.header;

/**
 * The Content-Type header: type "/" subtype and parameters.
 */
public interface ContentTypeHeader extends ParametersHeader {

	public String getContentType();

	public String getContentSubType();
}
