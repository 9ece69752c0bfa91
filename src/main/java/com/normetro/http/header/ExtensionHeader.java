package com.normetro.http.header;

/**
 * A header the stack has no class for, kept as name and text value.
 */
public interface ExtensionHeader extends Header {

	public String getValue();

	public void setValue(String value);
}
