package com.normetro.http.header.impl;

/**
 * The extension headers of one name in a message (see ListMap).
 */
public class ExtensionHeaderList extends HTTPHeaderList {

	public ExtensionHeaderList() {
	}

	public ExtensionHeaderList(String name) {
		super(name);
	}
}
