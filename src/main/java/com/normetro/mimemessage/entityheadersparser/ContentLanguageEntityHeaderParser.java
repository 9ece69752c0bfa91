package com.normetro.mimemessage.entityheadersparser;

import com.normetro.mimemessage.entityheaders.ContentLanguageEntityHeader;
import com.normetro.mimemessage.entityheaders.ContentLanguageEntityHeaderList;
import com.normetro.mimemessage.entityheaders.EntityHeader;
import com.normetro.mimemessage.entityheaders.EntityHeaderList;

import java.text.ParseException;
import java.util.Locale;

/**
 * Class for parsing Content Language Entity Header objects
 */
public class ContentLanguageEntityHeaderParser extends EntityHeaderParser {
  /**
   * Constructor
   * 
   * @param l
   *          the Lexer object for this Entity Header
   */
  public ContentLanguageEntityHeaderParser(Lexer l) {
    super(l);
  }

  /**
   * Constructor
   * 
   * @param text
   *          the initial text to be parsed
   */
  public ContentLanguageEntityHeaderParser(String text) {
    super(text);
  }

  /**
   * Parses a single Content Language representation
   * 
   * @return an EntityHeader for this Content Language
   */
  private EntityHeader parseLanguageTag() throws ParseException {
    EntityHeader header = new ContentLanguageEntityHeader();

    m_lexer.SPorHT();

    // Only the primary language token is read into the Locale. The country is always the US
    // country code, whatever the header says.
    Token token = m_lexer.match(Lexer.ID);

    // Only language represented for now

    ((ContentLanguageEntityHeader) header).setContentLanguage(new Locale(token
        .getTokenValue(), Locale.US.getCountry()));

    return header;
  }

  /**
   * Accepts a comma-separated list such as "Content-Language: en, fr". Each tag becomes one entry
   * in the returned list header.
   */
  public EntityHeader parse() throws ParseException {
    EntityHeaderList languages = new ContentLanguageEntityHeaderList();

    headerName(2051);

    // The outer loop runs until the lexer sits on a line end, CR or a bare LF. The inner loop
    // takes each further tag after a comma.
    while (m_lexer.lookAhead(0) != '\r' && m_lexer.lookAhead(0) != '\n') {
      EntityHeader firstTag = parseLanguageTag();
      languages.add(firstTag);

      while (m_lexer.lookAhead(0) == ',') {
        m_lexer.match(',');

        EntityHeader nextTag = parseLanguageTag();

        languages.add(nextTag);
      }

      m_lexer.SPorHT();
    }

    m_lexer.trailingWS();

    return languages;
  }

}
