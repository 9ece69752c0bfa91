package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.ExtensionField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

public class FieldParser
{
	public Lexer m_lexer;

	/**
	 * Instance creator.
	 * 
	 * @param lex
	 *            The Lexer instance.
	 */
	public FieldParser(Lexer lex)
	{
		m_lexer = lex;
	}

	/**
	 * Instance creator.
	 * 
	 * @param lexBuffer
	 *            The String used to create lexer instance.
	 */
	public FieldParser(String lexBuffer)
	{
		m_lexer = new Lexer("fieldLexer", lexBuffer);
	}

	/**
	 * Matches and skips the '=' char after the given token.
	 * 
	 * @param token
	 *            The expected field name token type.
	 */
	public void fieldName(int token) throws ParseException
	{
		// Whitespace is allowed on both sides of '='.
		m_lexer.match(token);
		m_lexer.SPorHT();
		m_lexer.match('=');
		m_lexer.SPorHT();
	}

	/**
	 * Parses an unrecognized field into an extension field.
	 * 
	 * @return The parsed extension field.
	 * @exception ParseException
	 */
	public SDPField parse() throws ParseException
	{
		// Generic path for unregistered names. Example: "x= foo " gives name "x" and value "foo".
		String fieldName = m_lexer.getNextToken('=');

		// Skips the '=' itself.
		m_lexer.consume(1);

		String value = m_lexer.getLine();

		value = value.trim();

		ExtensionField field = new ExtensionField(fieldName);
		field.setValue(value);

		return field;
	}

}
