package com.normetro.mimemessage.entityheadersparser;

import com.normetro.mimemessage.entityheaders.EntityHeader;
import com.normetro.mimemessage.entityheaders.ExtensionEntityHeader;

import java.text.ParseException;

/**
 * Parses a Content-Length header, whose value is a decimal length.
 */
public class ContentLengthEntityHeaderParser extends EntityHeaderParser {

  public ContentLengthEntityHeaderParser(Lexer l) {
    super(l);
  }

  public ContentLengthEntityHeaderParser(String text) {
    super(text);
  }

  public EntityHeader parse() throws ParseException {
    headerName(2052);
    String value = m_lexer.number();
    m_lexer.trailingWS();
    ExtensionEntityHeader h = new ExtensionEntityHeader("Content-Length");
    h.setValue(value);
    return h;
  }
}
