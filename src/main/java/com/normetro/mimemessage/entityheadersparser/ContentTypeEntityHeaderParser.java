package com.normetro.mimemessage.entityheadersparser;

import com.normetro.mimemessage.entityheaders.ContentTypeEntityHeader;
import com.normetro.mimemessage.entityheaders.EntityHeader;

import java.text.ParseException;

/**
 * Class for parsing ContentType Entity Header objects
 */
public class ContentTypeEntityHeaderParser extends EntityParametersParser {
  /**
   * Constructor
   * 
   * @param l
   *          the Lexer object for this Entity Header
   */
  public ContentTypeEntityHeaderParser(Lexer l) {
    super(l);
  }

  /**
   * Constructor
   *
   * @param text
   *          the initial text to be parsed
   */
  public ContentTypeEntityHeaderParser(String text) {
    super(text);
  }

  /**
   * Parses "type/subtype" followed by optional parameters. For example "Content-Type: text/plain;
   * charset=utf-8" gives type "text", subtype "plain" and one parameter.
   */
  public EntityHeader parse() throws ParseException {
    headerName(2054);

    Token t = m_lexer.match(Lexer.ID);

    m_lexer.SPorHT();

    ContentTypeEntityHeader h = new ContentTypeEntityHeader();

    h.setContentType(t.getTokenValue());

    m_lexer.match('/');

    t = m_lexer.match(Lexer.ID);

    h.setContentSubType(t.getTokenValue());

    // Calls the parameter-list overload in EntityParametersParser, not the no-argument parse, so
    // the ';'-separated parameters land on h.
    super.parse(h);

    m_lexer.trailingWS();

    return h;
  }
}
