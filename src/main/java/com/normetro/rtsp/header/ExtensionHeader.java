package com.normetro.rtsp.header;

/**
 * A header the stack has no class for, kept as name and text value.
 */
public interface ExtensionHeader extends Header {

	public String getValue();
}
