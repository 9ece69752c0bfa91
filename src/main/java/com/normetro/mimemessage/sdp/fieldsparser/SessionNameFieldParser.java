package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.SessionNameField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Parses the session name field, "s=" and any text.
 */
public class SessionNameFieldParser extends FieldParser
{
	public SessionNameFieldParser(Lexer lex)
	{
		super(lex);
	}

	public SessionNameFieldParser(String lexBuffer)
	{
		super(lexBuffer);
	}

	@Override
	public SDPField parse() throws ParseException
	{
		fieldName(2050);
		SessionNameField field = new SessionNameField();
		try
		{
			field.setSessionName(m_lexer.getString('\r').trim());
		}
		catch (IllegalArgumentException e)
		{
			// NumberFormatException included: a value out of range for the field.
			throw new ParseException("SessionNameFieldParser::parse: " + e, m_lexer.getPosition());
		}
		m_lexer.trailingWS();
		return field;
	}
}
