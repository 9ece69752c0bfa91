package com.normetro.mimemessage.sdp.fieldsparser;

/**
 * Value and type pair returned by the lexer's match.
 */
public class Token
{
	/**
	 * Null, with type 0, when the no-argument constructor is used.
	 */
	public String m_tokenValue;
	public int m_tokenType;

	/**
	 * Creates a token with the given value and type.
	 * 
	 * @param token
	 *            The token value.
	 * @param type
	 *            The token type.
	 */
	public Token(String token, int type)
	{
		m_tokenValue = token;
		m_tokenType = type;
	}

	/**
	 * Token
	 */
	public Token()
	{
	}

	/**
	 * Get the token type.
	 * 
	 * @return The token type.
	 */
	public int getTokenType()
	{
		return m_tokenType;
	}

	/**
	 * Get the token value.
	 * 
	 * @return The token value.
	 */
	public String getTokenValue()
	{
		return m_tokenValue;
	}

	@Override
	public String toString()
	{
		// Example: value "audio" and type 7 give "tokenValue = audio/tokenType = 7".
		return "tokenValue = " + m_tokenValue + "/" + "tokenType = " + m_tokenType;
	}
}
