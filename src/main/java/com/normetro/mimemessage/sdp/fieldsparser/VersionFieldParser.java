package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.VersionField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Parses the protocol version field, "v=0".
 */
public class VersionFieldParser extends FieldParser
{
	public VersionFieldParser(Lexer lex)
	{
		super(lex);
	}

	public VersionFieldParser(String lexBuffer)
	{
		super(lexBuffer);
	}

	@Override
	public SDPField parse() throws ParseException
	{
		fieldName(2049);
		VersionField field = new VersionField();
		try
		{
			field.setVersion(Integer.parseInt(m_lexer.number()));
		}
		catch (IllegalArgumentException e)
		{
			// NumberFormatException included: a value out of range for the field.
			throw new ParseException("VersionFieldParser::parse: " + e, m_lexer.getPosition());
		}
		m_lexer.trailingWS();
		return field;
	}
}
