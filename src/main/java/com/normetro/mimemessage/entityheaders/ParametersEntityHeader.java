package com.normetro.mimemessage.entityheaders;

import com.normetro.http.util.NameValueList;
import com.normetro.http.util.QuotedObject;

import java.util.Iterator;

/**
 * An entity header whose body is followed by ";name=value" parameters.
 */
public abstract class ParametersEntityHeader extends EntityHeader {

	public NameValueList m_parameters = new NameValueList(NameValueList.HEADER_PARAMS, ";");

	public ParametersEntityHeader(String name) {
		super(name);
	}

	public NameValueList getParameters() {
		return m_parameters;
	}

	public void removeParameters() {
		m_parameters = new NameValueList(NameValueList.HEADER_PARAMS, ";");
	}

	/** The parameter as text, quotes removed; null if absent. */
	public String getParameter(String name) {
		Object value = m_parameters.getValue(name);
		if (value instanceof QuotedObject)
			return ((QuotedObject) value).getAsString();
		return value == null ? null : value.toString();
	}

	/** ";name=value" for each parameter, quoted values in quotes, flags as ";name". */
	public String encodeParameters() {
		StringBuilder sb = new StringBuilder();
		Iterator<String> names = m_parameters.getNames();
		while (names.hasNext()) {
			String name = names.next();
			Object value = m_parameters.getValue(name);
			sb.append(';').append(name);
			if (value instanceof QuotedObject)
				sb.append("=\"").append(((QuotedObject) value).getAsString()).append('"');
			else if (value != null)
				sb.append('=').append(value);
		}
		return sb.toString();
	}
}
