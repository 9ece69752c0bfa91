package com.normetro.mimemessage.entityheadersparser;

import com.normetro.mimemessage.entityheaders.ContentIDEntityHeader;
import com.normetro.mimemessage.entityheaders.EntityHeader;

import java.text.ParseException;

/**
 * Class for parsing ContentID Entity Header objects
 */
public class ContentIDEntityHeaderParser extends EntityHeaderParser {
  /**
   * Constructor
   * 
   * @param l
   *          the Lexer object for this Entity Header
   */
  public ContentIDEntityHeaderParser(Lexer l) {
    super(l);
  }

  /**
   * Constructor
   * 
   * @param text
   *          the initial text to be parsed
   */
  public ContentIDEntityHeaderParser(String text) {
    super(text);
  }

  /**
   * Reads a bracketed identifier such as <part1@host>. The opening '<' is consumed by match, so
   * the brackets are put back around the text read up to '>' and the stored ID keeps its
   * angle-bracket form.
   */
  public EntityHeader parse() throws ParseException {
    headerName(2056);

    ContentIDEntityHeader h = new ContentIDEntityHeader();

    m_lexer.match('<');
    h.setID("<" + m_lexer.getString('>') + ">");
    m_lexer.trailingWS();

    return h;
  }
}
