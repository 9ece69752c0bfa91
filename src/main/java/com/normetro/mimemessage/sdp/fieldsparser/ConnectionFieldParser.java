package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.ConnectionField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Parses the connection field, "c=IN IP4 224.2.1.1/127".
 */
public class ConnectionFieldParser extends FieldParser
{
	public ConnectionFieldParser(Lexer lex)
	{
		super(lex);
	}

	public ConnectionFieldParser(String lexBuffer)
	{
		super(lexBuffer);
	}

	@Override
	public SDPField parse() throws ParseException
	{
		fieldName(2053);
		ConnectionField field = new ConnectionField();
		try
		{
			field.setNetType(m_lexer.match(Lexer.ID).getTokenValue());
			m_lexer.SPorHT();
			field.setAddressType(m_lexer.match(Lexer.ID).getTokenValue());
			m_lexer.SPorHT();
			// The address keeps any "/ttl" suffix.
			field.setAddress(m_lexer.getString('\r').trim());
		}
		catch (IllegalArgumentException e)
		{
			// NumberFormatException included: a value out of range for the field.
			throw new ParseException("ConnectionFieldParser::parse: " + e, m_lexer.getPosition());
		}
		m_lexer.trailingWS();
		return field;
	}
}
