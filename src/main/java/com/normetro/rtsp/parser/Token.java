package com.normetro.rtsp.parser;

/**
 * This class represents a Token exposed by the Lexer for the parsers
 *
 */
public class Token
{
    /**
     * Public and mutable; the empty constructor leaves the value null and the type 0.
     */
    public String m_tokenValue;                       // The string value
    public int m_tokenType;                           // The type of token

    /**
     * Create a new empty Token.
     */
    public Token()
    {
    }

    /**
     * Create a new Token
     *
     * @param tokTxt The Token text string
     * @param type   The type of token
     */
    public Token(String tokTxt, int type)
    {
        this.m_tokenValue = tokTxt;
        this.m_tokenType = type;
    }

    /**
     * @return The type of token
     */
    public int getTokenType()
    {
        return m_tokenType;
    }

    /**
     * @return The token text string contained by the token
     */
    public String getTokenValue()
    {
        return m_tokenValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Debug form only; a null value prints as "null".
        return "tokenValue = " + m_tokenValue + "/tokenType = " + m_tokenType;
    }


}
