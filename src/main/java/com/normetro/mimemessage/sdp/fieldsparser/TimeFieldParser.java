package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.TimeField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Parses the time field, "t=start stop".
 */
public class TimeFieldParser extends FieldParser
{
	public TimeFieldParser(Lexer lex)
	{
		super(lex);
	}

	public TimeFieldParser(String lexBuffer)
	{
		super(lexBuffer);
	}

	@Override
	public SDPField parse() throws ParseException
	{
		fieldName(2055);
		TimeField field = new TimeField();
		try
		{
			field.setStartTime(Long.parseLong(m_lexer.number()));
			m_lexer.SPorHT();
			field.setStopTime(Long.parseLong(m_lexer.number()));
		}
		catch (IllegalArgumentException e)
		{
			// NumberFormatException included: a value out of range for the field.
			throw new ParseException("TimeFieldParser::parse: " + e, m_lexer.getPosition());
		}
		m_lexer.trailingWS();
		return field;
	}
}
