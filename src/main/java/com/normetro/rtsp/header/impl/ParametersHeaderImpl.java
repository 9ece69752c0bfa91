package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.ParametersHeader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A header with ";name=value" parameters, kept and written in the order they were set.
 */
public abstract class ParametersHeaderImpl extends RTSPHeader implements ParametersHeader {

	public LinkedHashMap<String, String> m_parameters = new LinkedHashMap<String, String>();

	public ParametersHeaderImpl(String name) {
		super(name);
	}

	public String getParameter(String name) {
		return m_parameters.get(name);
	}

	public void setParameter(String name, String value) {
		m_parameters.put(name, value == null ? "" : value);
	}

	/** The parameters joined by ';', flags without '='. */
	public String encodeParameters() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> parameter : m_parameters.entrySet()) {
			if (sb.length() != 0)
				sb.append(';');
			sb.append(parameter.getKey());
			if (parameter.getValue().length() != 0)
				sb.append('=').append(parameter.getValue());
		}
		return sb.toString();
	}
}
