package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.OriginField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

public class OriginFieldParser extends FieldParser
{
	/**
	 * Create a new instance of a parser for an Origin Field.
	 * 
	 * @param lex
	 *            The token lexer.
	 */
	public OriginFieldParser(Lexer lex)
	{
		super(lex);
	}

	/**
	 * Creste a new instance of a parser for a Origin Field.
	 * 
	 * @param lexBuffer
	 *            The string that contains the Origin Field.
	 */
	public OriginFieldParser(String lexBuffer)
	{
		super(lexBuffer);
	}

	/**
	 * Parse the buffer.
	 * 
	 * @return The parsed OriginField structure;
	 * @exception ParseException
	 *                If the field could not be parsed.
	 */
	@Override
	public SDPField parse() throws ParseException
	{
		try
		{
			fieldName(2052);
			OriginField originField = new OriginField();

			// A ParseException anywhere below is swallowed. The field is returned with whatever
			// was set so far and defaults for the rest.
			try
			{

				Token token = m_lexer.match(Lexer.ID);

				originField.setUsername(token.getTokenValue());

				m_lexer.SPorHT();

				// A non-numeric session id escapes to the outer catch and becomes a
				// ParseException.
				String sess_id = m_lexer.number();
				long sessId = Long.parseLong(sess_id);
				originField.setSessionId(sessId);

				m_lexer.SPorHT();

				// A non-numeric session version is skipped as a token and leaves the version at 0.
				try
				{
					String sess_version = m_lexer.number();
					long sessVersion = Long.parseLong(sess_version);
					originField.setSessionVersion(sessVersion);
				}
				catch (NumberFormatException e)
				{
					m_lexer.match(Lexer.ID);
				}

				m_lexer.SPorHT();

				token = m_lexer.match(Lexer.ID);
				originField.setNetType(token.getTokenValue());

				m_lexer.SPorHT();

				token = m_lexer.match(Lexer.ID);
				originField.setAddressType(token.getTokenValue());

				m_lexer.SPorHT();

				token = m_lexer.match(Lexer.ID);
				originField.setAddress(token.getTokenValue());
			}
			catch (ParseException e)
			{
			}

			m_lexer.trailingWS();

			return originField;
		}
		catch (NumberFormatException e)
		{
			throw new ParseException("OriginFieldParser::parse: " + e, 0);
		}
	}
}
