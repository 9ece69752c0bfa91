package com.normetro.mimemessage.sdp.fields;

import com.normetro.mimemessage.sdp.fieldsparser.FieldParser;
import com.normetro.mimemessage.sdp.fieldsparser.FieldParserFactory;

import java.text.ParseException;

/**
 * Base of all SDP lines. Subclasses supply the text after "name=".
 */
public abstract class SDPField
{
	public String m_name;

	/**
	 * Creates a new instance of SDPField
	 * 
	 * @param name
	 *            The field name.
	 */
	public SDPField(String name)
	{
		m_name = name;
	}

	/**
	 * Parses a string that defines a field.
	 * 
	 * @param field
	 *            A string that defines the field.
	 * @exception ParseException
	 * @return The created field.
	 */
	public static SDPField parseField(String field) throws ParseException
	{
		// The parser is chosen from the text before '='.
		FieldParser parser = FieldParserFactory.createParser(field);

		if (parser == null)
		{
			throw new ParseException("SDPField::parseField: Cannot create parser", 0);
		}

		return parser.parse();
	}

	/**
	 * Returns the encoded field.
	 * 
	 * @return A string containing the encoded field.
	 */
	public String encode()
	{
		// Example: name "v" with body "0" gives "v=0" followed by CRLF.
		return m_name + "=" + encodeBody() + "\r\n";
	}

	public abstract String encodeBody();

	public String getName()
	{
		return m_name;
	}
}
