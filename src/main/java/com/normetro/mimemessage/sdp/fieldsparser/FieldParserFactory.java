/*
 * Picks the parser for one SDP field line by its name and returns it unparsed. The static block
 * fills a shared table that maps lowercase field names to parser classes. createParser splits the
 * line with Lexer, looks the name up and builds the class reflectively through its single-String
 * constructor. Names with no entry fall back to the generic FieldParser.
 */
package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.MediaDescriptionField;
import com.normetro.mimemessage.sdp.fields.OriginField;
import com.normetro.mimemessage.sdp.fields.SessionNameField;
import com.normetro.mimemessage.sdp.fields.TimeField;
import com.normetro.mimemessage.sdp.fields.VersionField;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;

public class FieldParserFactory
{
	/**
	 * Parameter types of the parser constructors.
	 */
	public static Class<?>[] m_constructorArgs = new Class<?>[1];

	/**
	 * Hash table containing descriptions of parsers for all field types.
	 */
	public static HashMap<String, Class<?>> m_parserTable;

	static
	{
		m_parserTable = new HashMap<String, Class<?>>();
		// Each registered class needs a public constructor taking one String, or the lookup at
		// createParser fails with an Error.
		m_constructorArgs[0] = String.class;

		/* Register the parsers for each field name. */
		m_parserTable.put(VersionField.NAME.toLowerCase(Locale.ROOT), VersionFieldParser.class);
		m_parserTable.put(OriginField.NAME.toLowerCase(Locale.ROOT), OriginFieldParser.class);
		m_parserTable.put(SessionNameField.NAME.toLowerCase(Locale.ROOT), SessionNameFieldParser.class);
		m_parserTable.put("a".toLowerCase(Locale.ROOT), AttributeFieldParser.class);
		m_parserTable.put(TimeField.NAME.toLowerCase(Locale.ROOT), TimeFieldParser.class);
		m_parserTable.put(MediaDescriptionField.NAME.toLowerCase(Locale.ROOT), MediaDescriptionFieldParser.class);
		m_parserTable.put("i".toLowerCase(Locale.ROOT), InformationFieldParser.class);
		m_parserTable.put("c".toLowerCase(Locale.ROOT), ConnectionFieldParser.class);
		m_parserTable.put("b".toLowerCase(Locale.ROOT), BandwidthFieldParser.class);
		m_parserTable.put("k".toLowerCase(Locale.ROOT), KeyFieldParser.class);
	}

	/**
	 * Creates the parser registered for the field's name, or a generic parser.
	 * 
	 * @param field
	 *            The field string.
	 * @return The parser for the field.
	 * @exception ParseException
	 */
	public static FieldParser createParser(String field) throws ParseException
	{
		String fieldName = Lexer.getFieldName(field);
		String fieldValue = Lexer.getFieldValue(field);

		// Both parts are checked before lookup, so the table is never queried with a null key.
		if (fieldName == null || fieldValue == null)
		{
			throw new ParseException("FieldParserFactory::createParser: The filed name or value is null", 0);
		}

		// Lookup is case-insensitive: "V=0" finds the same parser as "v=0".
		Class<?> cl = m_parserTable.get(fieldName.toLowerCase(Locale.ROOT));

		if (cl != null)
		{
			java.lang.reflect.Constructor<?> cons;

			try
			{
				cons = cl.getConstructor(m_constructorArgs);
				// The whole line is passed, not just the value, because each parser re-matches the
				// name and '=' itself.
				return (FieldParser) cons.newInstance(field);
			}
			catch (Exception e)
			{
				// Reflection failures surface as Error, not ParseException.
				throw new Error("FieldParserFactory::createParser: " + e);
			}
		}
		else
		{
			// Its parse yields an ExtensionField holding the trimmed text after '='.
			return new FieldParser(field);
		}
	}

}
