package com.normetro.rtsp.parser;

import com.normetro.rtsp.address.Host;
import com.normetro.rtsp.address.HostPort;

import java.text.ParseException;

/**
 * Parses host [":" port] from the lexer's position: a name, an IPv4 address or a bracketed IPv6
 * address.
 */
public class HostNameParser extends Parser {

	public HostNameParser(Lexer lexer) {
		m_lexer = lexer;
	}

	public HostPort parseHostPort() throws ParseException {
		StringBuilder host = new StringBuilder();
		if (m_lexer.lookAhead(0) == '[') {
			m_lexer.consume(1);
			host.append('[').append(m_lexer.getString(']')).append(']');
		} else {
			while (m_lexer.getPosition() < m_lexer.getBuffer().length()) {
				char c = m_lexer.lookAhead(0);
				if (!Lexer.isAlpha(c) && !Lexer.isDigit(c) && c != '-' && c != '.' && c != '_') {
					break;
				}
				host.append(c);
				m_lexer.consume(1);
			}
		}
		if (host.length() == 0) {
			throw createParseException("HostNameParser::parseHostPort: expecting a host");
		}
		HostPort hostPort = new HostPort();
		hostPort.setHost(new Host(host.toString()));
		if (m_lexer.getPosition() < m_lexer.getBuffer().length() && m_lexer.lookAhead(0) == ':') {
			m_lexer.consume(1);
			try {
				hostPort.setPort(Integer.parseInt(m_lexer.number()));
			} catch (NumberFormatException e) {
				throw createParseException("HostNameParser::parseHostPort: bad port");
			}
		}
		return hostPort;
	}
}
