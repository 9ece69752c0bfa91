package com.normetro.mimemessage.entityheadersparser;

import com.normetro.mimemessage.entityheaders.EntityHeader;
import com.normetro.mimemessage.entityheaders.ExtensionEntityHeader;
import com.normetro.http.util.NameValueList;
import com.normetro.http.util.QuotedObject;

import java.text.ParseException;

/**
 * Base Class for parsing Entity Header objects
 */
public class EntityHeaderParser {
  public Lexer m_lexer;

  /**
   * Constructor
   * 
   * @param lexer
   *          the Lexer for object to be parsed
   */
  public EntityHeaderParser(Lexer lexer) {
    m_lexer = lexer;
  }

  /**
   * Constructor
   * 
   * @param text
   *          the text to be parsed
   */
  public EntityHeaderParser(String text) {
    // A parser built from text owns a new Lexer. One built from a Lexer shares it with the caller,
    // so any read advances the caller's position.
    m_lexer = new Lexer("command_keywordLexer", text);
  }

  /**
   * Utility static method for parsing a Entity Header
   * 
   * @param msgText
   *          text to be parsed
   * 
   * @throws ParseException
   *           if parsing fails
   * 
   * @return the parsed EntityHeader
   */
  public static EntityHeader parseEntityHeader(String msgText)
      throws ParseException {
    EntityHeaderParser parser = EntityParserFactory.createParser(msgText);

    if (parser == null) {
      throw new ParseException(
          "EntityHeaderParser::parseEntityHeader: Cannot create parser", 0);
    }

    EntityHeader entityHeader = parser.parse();

    return entityHeader;

  }

  /**
   * Consumes the header-name token, optional whitespace, the ':' and more optional whitespace.
   * This leaves the lexer at the first character of the value.
   */
  public void headerName(int t) throws ParseException {
    m_lexer.match(t);
    m_lexer.SPorHT();
    m_lexer.match(':');
    m_lexer.SPorHT();
  }

  /**
   * Reads name[eq value] into l. A double-quoted value is stored as a QuotedObject and a bare
   * token as a String. A missing value, or a ParseException while reading it, stores the name with
   * null.
   */
  public void nameValue(char eq, NameValueList l) throws ParseException {
    m_lexer.match(Lexer.ID);
    Token name = m_lexer.getMatch();
    m_lexer.SPorHT();

    // A name may come without a value, so a failure while reading the
    // value stores the name with a null value.

    try {
      if (m_lexer.lookAhead(0) == eq) {
        m_lexer.consume(1);
        m_lexer.SPorHT();

        if (m_lexer.lookAhead(0) == '"') {
          l.setValue(name.m_tokenValue, new QuotedObject(m_lexer
              .quotedString()));
        } else {
          m_lexer.match(Lexer.ID);
          Token value = m_lexer.getMatch();
          l.setValue(name.m_tokenValue, value.m_tokenValue);
        }
      } else {
        l.setValue(name.m_tokenValue, null);
      }
    } catch (ParseException ex) {
      l.setValue(name.m_tokenValue, null);
    }
  }

  /**
   * Parses the entity as a simple text block
   * 
   * @return EntityHeader created from parsing text
   * 
   * @throws ParseException
   *           if bad syntax is encountered
   */
  public EntityHeader parse() throws ParseException {
    // Fallback for headers with no dedicated parser. The name is the text before the first ':' and
    // consume(1) skips that colon. The rest of the line, trimmed, becomes the value of an
    // ExtensionEntityHeader.
    String fieldName = m_lexer.getNextToken(':');

    m_lexer.consume(1);

    String e = m_lexer.getLine();

    e = e.trim();

    ExtensionEntityHeader entHeader = new ExtensionEntityHeader(fieldName);

    entHeader.setValue(e);

    return entHeader;
  }
}
