package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.AttributeField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.HashMap;

/**
 * Handles parsing an attribute field.
 */
public class AttributeFieldParser extends FieldParser
{
	public AttributeField m_attrField;
	/**
	 * Maps an attribute name to the public no-argument method that parses its value. getMethod
	 * only finds public methods, so renaming or hiding one makes class initialization fail with an
	 * Error.
	 */
	public static HashMap<String, Method> m_attrTable;

	static
	{
		m_attrTable = new HashMap<String, Method>();

		try
		{
			m_attrTable.put("rtpmap", AttributeFieldParser.class.getMethod("parseRTPMap"));
			m_attrTable.put("ptime", AttributeFieldParser.class.getMethod("parsePTime"));
			m_attrTable.put("recvonly", AttributeFieldParser.class.getMethod("parseRecvOnly"));
			m_attrTable.put("sendonly", AttributeFieldParser.class.getMethod("parseSendOnly"));
			m_attrTable.put("sendrecv", AttributeFieldParser.class.getMethod("parseSendRecv"));
			m_attrTable.put("recvssrc", AttributeFieldParser.class.getMethod("parseRecvSSRC"));
			m_attrTable.put("type", AttributeFieldParser.class.getMethod("parseType"));
			m_attrTable.put("fmtp", AttributeFieldParser.class.getMethod("parseFMTP"));
		}
		catch (NoSuchMethodException e)
		{
			throw new Error("AttributeFieldParser (static)" + e);
		}
	}

	/**
	 * Create a new instance of a parser for an Attribute Field.
	 * 
	 * @param lex
	 *            The token lexer.
	 */
	public AttributeFieldParser(Lexer lex)
	{
		super(lex);
	}

	/**
	 * Create a new instance of a parser for an Attribute Field.
	 * 
	 * @param lexBuffer
	 *            The string with the Attribute Field.
	 */
	public AttributeFieldParser(String lexBuffer)
	{
		super(lexBuffer);
	}

	/**
	 * Parse the buffer.
	 * 
	 * @return The AttributeField structure.
	 * @exception ParseException
	 *                If the field could not be parse.
	 */
	@Override
	public SDPField parse() throws ParseException
	{
		// Passes the token type expected for the attribute field name.
		fieldName(2054);

		Token token = m_lexer.match(Lexer.ID);

		m_attrField = new AttributeField();
		m_attrField.setAttributeField(token.getTokenValue());

		// Attributes without ':' are flags and get no parsed value.
		if (m_lexer.lookAhead(0) == ':')
		{
			AttributeField.AttrValue value;

			m_lexer.match(':');
			m_lexer.SPorHT();

			// Lookup uses the exact, case-sensitive name. Names not in the table fall back to
			// parseExtension.
			Method meth = m_attrTable.get(token.getTokenValue());

			if (meth != null)
			{
				try
				{
					value = (AttributeField.AttrValue) meth.invoke(this);
				}
				catch (IllegalAccessException e)
				{
					throw new Error("AttributeFieldParser::parse: " + e);
				}
				catch (InvocationTargetException e)
				{
					// Any exception thrown inside a handler, including NumberFormatException,
					// arrives wrapped here and is reported as a ParseException.
					throw new ParseException("AttributeFieldParser::parse: Attribute: " + m_attrField + ":" + token.getTokenValue(), 0);
				}
			}
			else
			{
				value = parseExtension();
			}

			m_attrField.setParsedAttributeValue(value);
		}

		m_lexer.trailingWS();

		return m_attrField;
	}

	/**
	 * Parse unknown attribute fields.
	 * 
	 * @return An unknown AttributeField instance.
	 */
	public AttributeField.AttrValue parseExtension() throws ParseException
	{
		// Keeps the raw text up to the carriage return.
		String value = m_lexer.getNextToken('\r');

		return m_attrField.new AttrValueExtension(value);
	}

	/**
	 * Parser non standard format paramaters, eg G.728.
	 * 
	 * @return A non standard format parameter.
	 */
	public AttributeField.AttrValue parseFMTP() throws ParseException
	{
		try
		{
			// Reads the format number first, then takes the remaining text up to the carriage
			// return as parameters.
			String num = m_lexer.number();
			int value = Integer.parseInt(num);

			m_lexer.SPorHT();

			// get the format parameters.
			String parms = m_lexer.getString('\r');
			return m_attrField.new AttrValueFMTP(value, parms);
		}
		catch (NumberFormatException e)
		{
			throw new ParseException("AttributeFieldParser::parseFMTP: " + e, 0);
		}
	}

	/**
	 * Parse the packet time.
	 * 
	 * @return The parsed packet time attribute value.
	 */
	public AttributeField.AttrValue parsePTime() throws ParseException
	{
		try
		{
			String frameTime = m_lexer.number();
			return m_attrField.new AttrValuePTime(Integer.parseInt(frameTime));
		}
		catch (NumberFormatException e)
		{
			throw new ParseException("AttributeFieldParser::parsePTime: " + e, 0);
		}
	}

	/**
	 * Parse the rtpmap attribute.
	 * 
	 * @return The rtpmap attribute value;
	 */
	public AttributeField.AttrValue parseRTPMap() throws ParseException
	{
		try
		{
			/* Get the payload type. */
			String payload = m_lexer.number();
			// Example: "0 PCMU/8000" gives payload type 0, encoding PCMU and rate 8000.
			int type = Integer.parseInt(payload);

			m_lexer.SPorHT();

			String encoding = m_lexer.getNextToken('/');

			// The '/' must follow the encoding; without it the match fails.
			m_lexer.match('/');

			String rate = m_lexer.number();
			int rateNumber = Integer.parseInt(rate);

			// there might be optional params.
			String params = m_lexer.getString('\r');
			params = params.trim();
			// An empty remainder is stored as null rather than as an empty string.
			if (params.length() == 0)
			{
				params = null;
			}

			return m_attrField.new AttrValueRTPMap(type, encoding, rateNumber, params);
		}
		catch (NumberFormatException e)
		{
			throw new ParseException("AttributeFieldParser::parseRTPMap: " + e, 0);
		}
	}

	/**
	 * Parse the Recv Only Attribute.
	 * 
	 * @return The Recv Only attribute.
	 */
	public AttributeField.AttrValue parseRecvOnly()
	{
		return m_attrField.new AttrValueRecvOnly();
	}

	/**
	 * Parse the SSRC attribute.
	 */
	public AttributeField.AttrValue parseRecvSSRC() throws ParseException
	{
		String value = m_lexer.getString('\r');

		try
		{
			// Read as hexadecimal into a long, then narrowed, so values up to ffffffff fit. For
			// example, "ffffffff" becomes -1.
			int ssrc = (int) Long.parseLong(value, 16);
			return m_attrField.new AttrValueRecvSSRC(ssrc);
		}
		catch (NumberFormatException e)
		{
			throw new ParseException("AttributeFieldParser::parseRecvSSRC: " + e, 0);
		}
	}

	/**
	 * Parse the SendOnly Attribute Field.
	 * 
	 * @return The Send Only Attribute.
	 */
	public AttributeField.AttrValue parseSendOnly()
	{
		return m_attrField.new AttrValueSendOnly();
	}

	/**
	 * Parse the SendRecv Attribute Field.
	 * 
	 * @return The Send Recv Attribute.
	 */
	public AttributeField.AttrValue parseSendRecv()
	{
		return m_attrField.new AttrValueSendRecv();
	}

	/**
	 * Parse the Type Attribute Field.
	 * 
	 * @return The Attribute field.
	 */
	public AttributeField.AttrValue parseType() throws ParseException
	{
		Token value = m_lexer.match(Lexer.ID);

		return m_attrField.new AttrValueType(value.getTokenValue());
	}
}
