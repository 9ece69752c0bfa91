package com.normetro.mimemessage.entityheadersparser;

import com.normetro.mimemessage.entityheaders.ParametersEntityHeader;

import java.text.ParseException;

/**
 * Subclass for parsing Parameter Entity Header objects
 */
public class EntityParametersParser extends EntityHeaderParser {

  /**
   * Constructor
   *
   * @param l
   *          the Lexer object for this Entity Header
   */
  public EntityParametersParser(Lexer l) {
    super(l);
  }

  /**
   * Constructor
   *
   * @param text
   *          the initial text to be parsed
   */
  public EntityParametersParser(String text) {
    super(text);
  }

  /**
   * Parses parameters
   *
   * @param h
   *          the object to contain parameters
   *
   * @throws ParseException
   *           if bad syntax is encountered
   */
  public void parse(ParametersEntityHeader h) throws ParseException {
    // Each parameter must start with ';'. The loop ends at the first non-';' character after
    // whitespace, so a header with no parameters is accepted and adds nothing.
    while (true) {
      m_lexer.SPorHT();

      if (m_lexer.lookAhead(0) != ';') {
        break;
      }

      m_lexer.consume(1);
      m_lexer.SPorHT();

      nameValue('=', h.getParameters());
    }
  }

  /*
   * Parses a list of parameters @param h the object to contain parameters @throws
   * ParseException if bad syntax is encountered
   */

  public void parseNameValueList(ParametersEntityHeader h)
      throws ParseException {
    // Existing parameters are cleared first. Unlike parse, the list starts directly with a name,
    // with ';' only between entries, e.g. "a=1; b=\"x y\"".
    h.removeParameters();

    while (true) {
      m_lexer.SPorHT();
      nameValue('=', h.getParameters());
      m_lexer.SPorHT();

      if (m_lexer.lookAhead(0) != ';') {
        break;
      }

      m_lexer.consume(1);
    }
  }

}
