package com.normetro.mimemessage.entityheadersparser;

import com.normetro.mimemessage.entityheaders.EntityHeader;
import com.normetro.mimemessage.entityheaders.ExtensionEntityHeader;

import java.text.ParseException;

/**
 * Parses a Content-Transfer-Encoding header, whose value is an encoding token.
 */
public class ContentTransferEncodingEntityHeaderParser extends EntityHeaderParser {

  public ContentTransferEncodingEntityHeaderParser(Lexer l) {
    super(l);
  }

  public ContentTransferEncodingEntityHeaderParser(String text) {
    super(text);
  }

  public EntityHeader parse() throws ParseException {
    headerName(2053);
    String value = m_lexer.match(Lexer.ID).getTokenValue();
    m_lexer.trailingWS();
    ExtensionEntityHeader h = new ExtensionEntityHeader("Content-Transfer-Encoding");
    h.setValue(value);
    return h;
  }
}
