package com.normetro.mimemessage.entityheaders;

import java.util.Locale;

/**
 * One language tag of a Content-Language header.
 */
public class ContentLanguageEntityHeader extends EntityHeader {

	public Locale m_locale;

	public ContentLanguageEntityHeader() {
		super("Content-Language");
	}

	public Locale getContentLanguage() {
		return m_locale;
	}

	public void setContentLanguage(Locale locale) {
		m_locale = locale;
	}

	public String encodeBody() {
		return m_locale.getLanguage();
	}
}
