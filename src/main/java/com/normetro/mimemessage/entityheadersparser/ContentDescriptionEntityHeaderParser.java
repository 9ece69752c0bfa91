package com.normetro.mimemessage.entityheadersparser;

import com.normetro.mimemessage.entityheaders.EntityHeader;
import com.normetro.mimemessage.entityheaders.ExtensionEntityHeader;

import java.text.ParseException;

/**
 * Parses a Content-Description header, whose value is free text.
 */
public class ContentDescriptionEntityHeaderParser extends EntityHeaderParser {

  public ContentDescriptionEntityHeaderParser(Lexer l) {
    super(l);
  }

  public ContentDescriptionEntityHeaderParser(String text) {
    super(text);
  }

  public EntityHeader parse() throws ParseException {
    headerName(2049);
    String value = m_lexer.getString('\r').trim();
    m_lexer.trailingWS();
    ExtensionEntityHeader h = new ExtensionEntityHeader("Content-Description");
    h.setValue(value);
    return h;
  }
}
