package com.normetro.http.parser;

/**
 * 
 * Token represents a basic element of the syntax rules.
 * 
 */
public class Token {

    /** Token Type. */
    public int m_tokenType;

    /** Token value. */
    public String m_tokenValue;

    /**
     * Constructor.
     */
    public Token() {
    }

    /**
     * Constructor with token value and type.
     * 
     * @param token_Value
     * @param token_Type
     */
    public Token(String token_Value, int token_Type) {
        // The type is an int so that single characters can be matched by their char code, as
        // match(':') does in URLParser.
        this.m_tokenValue = token_Value;
        this.m_tokenType = token_Type;
    }

    /**
     * Returns TokenType.
     * 
     * @return TokenType
     */
    public int getTokenType() {
        return m_tokenType;
    }

    /**
     * Returns TokenValue.
     * 
     * @return TokenValue
     */
    public String getTokenValue() {
        return m_tokenValue;
    }

    /**
     * Returns String containing token name and token type.
     * 
     * @return String containing token name and token type
     */
    @Override
    public String toString() {
        // A value GET of type 5 gives "tokenValue = GET/tokenType = 5".
        return "tokenValue = " + m_tokenValue + "/tokenType = " + m_tokenType;
    }
}
