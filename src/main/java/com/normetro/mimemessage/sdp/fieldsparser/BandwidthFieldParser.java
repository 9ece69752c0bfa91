package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.BandwidthField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Parses the bandwidth field, "b=AS:128".
 */
public class BandwidthFieldParser extends FieldParser
{
	public BandwidthFieldParser(Lexer lex)
	{
		super(lex);
	}

	public BandwidthFieldParser(String lexBuffer)
	{
		super(lexBuffer);
	}

	@Override
	public SDPField parse() throws ParseException
	{
		fieldName(2057);
		BandwidthField field = new BandwidthField();
		try
		{
			field.setType(m_lexer.match(Lexer.ID).getTokenValue());
			m_lexer.match(':');
			field.setBandwidth(Integer.parseInt(m_lexer.number()));
		}
		catch (IllegalArgumentException e)
		{
			// NumberFormatException included: a value out of range for the field.
			throw new ParseException("BandwidthFieldParser::parse: " + e, m_lexer.getPosition());
		}
		m_lexer.trailingWS();
		return field;
	}
}
