package com.normetro.mimemessage.entityheadersparser;

/**
 * Token class.
 */
public class Token {
  public String m_tokenValue;
  public int m_tokenType;

  /**
   * Constructor
   */
  public Token() {
  }

  /**
   * Constructor
   *
   * @param token
   *          the token's value
   * @param tokenType
   *          the type of token
   */
  public Token(String token, int tokenType) {
    m_tokenValue = token;
    m_tokenType = tokenType;
  }

  /**
   * Returns the type of token
   *
   * @return int containing type of token
   *
   * @see Lexer
   */
  public int getTokenType() {
    return m_tokenType;
  }

  /**
   * Returns the token's value
   *
   * @return the token's value
   */
  public String getTokenValue() {
    return m_tokenValue;
  }

  /**
   * Returns a String representing this token
   *
   * @return String representation of this Token
   */
  public String toString() {
    // Format is "tokenValue = <value>/tokenType = <type>". A Token made with the no-argument
    // constructor prints "null" for the value and 0 for the type.
    return new StringBuilder()
    .append("tokenValue = ").append(m_tokenValue).append("/").append(
            "tokenType = ").append(m_tokenType).toString();
  }
}
