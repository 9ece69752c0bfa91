package com.normetro.mimemessage.entityheadersparser;

import com.normetro.mimemessage.entityheaders.ContentTypeEntityHeader;
import com.normetro.mimemessage.entityheaders.EntityHeader;
import com.normetro.mimemessage.entityheaders.ExtensionEntityHeader;

import java.text.ParseException;

/**
 * Parses a Content-Disposition header, whose value is a disposition type and its parameters.
 */
public class ContentDispositionEntityHeaderParser extends EntityHeaderParser {

  public ContentDispositionEntityHeaderParser(Lexer l) {
    super(l);
  }

  public ContentDispositionEntityHeaderParser(String text) {
    super(text);
  }

  public EntityHeader parse() throws ParseException {
    headerName(2050);
    String type = m_lexer.match(Lexer.ID).getTokenValue();
    // The parameters are checked against the grammar; the header keeps them as written.
    int start = m_lexer.getPosition();
    EntityParametersParser parameters = new EntityParametersParser(m_lexer);
    parameters.parse(new ContentTypeEntityHeader());
    String value = type + m_lexer.getBuffer().substring(start, m_lexer.getPosition()).trim();
    m_lexer.trailingWS();
    ExtensionEntityHeader h = new ExtensionEntityHeader("Content-Disposition");
    h.setValue(value);
    return h;
  }
}
