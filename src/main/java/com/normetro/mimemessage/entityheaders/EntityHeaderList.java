package com.normetro.mimemessage.entityheaders;

import java.util.LinkedList;
import java.util.List;

/**
 * Several values of one entity header, written as one comma-separated line.
 */
public class EntityHeaderList extends EntityHeader {

	public List<EntityHeader> m_headers = new LinkedList<EntityHeader>();

	public EntityHeaderList(String name) {
		super(name);
	}

	public void add(EntityHeader header) {
		m_headers.add(header);
	}

	public List<EntityHeader> getHeaders() {
		return m_headers;
	}

	public String encodeBody() {
		StringBuilder sb = new StringBuilder();
		for (EntityHeader header : m_headers) {
			if (sb.length() != 0)
				sb.append(", ");
			sb.append(header.encodeBody());
		}
		return sb.toString();
	}
}
