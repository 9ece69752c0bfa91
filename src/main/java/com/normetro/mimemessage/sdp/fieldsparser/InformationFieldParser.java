package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.InformationField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Parses the information field, "i=" and any text.
 */
public class InformationFieldParser extends FieldParser
{
	public InformationFieldParser(Lexer lex)
	{
		super(lex);
	}

	public InformationFieldParser(String lexBuffer)
	{
		super(lexBuffer);
	}

	@Override
	public SDPField parse() throws ParseException
	{
		fieldName(2051);
		InformationField field = new InformationField();
		try
		{
			field.setInformation(m_lexer.getString('\r').trim());
		}
		catch (IllegalArgumentException e)
		{
			// NumberFormatException included: a value out of range for the field.
			throw new ParseException("InformationFieldParser::parse: " + e, m_lexer.getPosition());
		}
		m_lexer.trailingWS();
		return field;
	}
}
