package com.normetro.mimemessage.entityheaders;

/**
 * The language tags of one Content-Language header.
 */
public class ContentLanguageEntityHeaderList extends EntityHeaderList {

	public ContentLanguageEntityHeaderList() {
		super("Content-Language");
	}
}
