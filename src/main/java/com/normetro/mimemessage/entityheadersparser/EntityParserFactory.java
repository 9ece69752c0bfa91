package com.normetro.mimemessage.entityheadersparser;

import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Factory class for creating Entity Header parser objects
 */
public class EntityParserFactory {
  /**
   * Keys are lower-cased header names, so lookups in createParser are case-insensitive. Every
   * class registered here must have a public constructor taking a single String.
   */
  public static HashMap<String, Class<?>> m_parserTable = new HashMap<>();

  public static Class<?> m_constructorArgs[] = new Class[1];

  static {
    m_constructorArgs[0] = String.class;

    // Locale.ROOT keeps lower-casing independent of the default locale, which could otherwise map
    // letters such as 'I' differently.
    m_parserTable.put("Content-Length".toLowerCase(Locale.ROOT),
        ContentLengthEntityHeaderParser.class);

    m_parserTable.put("Content-Type".toLowerCase(Locale.ROOT),
        ContentTypeEntityHeaderParser.class);

    m_parserTable.put(
        "Content-Description".toLowerCase(Locale.ROOT),
        ContentDescriptionEntityHeaderParser.class);

    m_parserTable.put("Content-ID".toLowerCase(Locale.ROOT),
        ContentIDEntityHeaderParser.class);

    m_parserTable
        .put(
            "Content-Transfer-Encoding"
                .toLowerCase(Locale.ROOT),
            ContentTransferEncodingEntityHeaderParser.class);

    m_parserTable.put(
        "Content-Disposition".toLowerCase(Locale.ROOT),
        ContentDispositionEntityHeaderParser.class);

    m_parserTable.put(
        "Content-Language".toLowerCase(Locale.ROOT),
        ContentLanguageEntityHeaderParser.class);
  }

  /**
   * Static methods for returning a Entity Header parser
   *
   * @param msgText
   *          text to be parsed
   *
   * @return EntityHeaderParser with the correct Entity Header parser, or a
   *         generic EntityHeaderParser if no matching parser is found
   */
  public static EntityHeaderParser createParser(String msgText) throws ParseException {
    // Both the name and the value must be present; otherwise a ParseException is thrown before any
    // lookup.
    String fieldName = Lexer.getHeaderName(msgText);
    String fieldValue = Lexer.getHeaderValue(msgText);

    if ((fieldName == null) || (fieldValue == null)) {
      throw new ParseException(
          "EntityParserFactory::createParser: The header name or value is null",
          0);
    }

    Class<?> parserClass = (m_parserTable.get(fieldName
        .toLowerCase(Locale.ROOT)));

    if (parserClass != null) {
      // Create the parser for the string:

      EntityHeaderParser entityHeaderParser;

      try {
        // Any reflection failure, including a constructor that throws, is raised as an Error
        // rather than a ParseException.
        Constructor<?> c = parserClass.getConstructor(m_constructorArgs);

        Object[] args = new Object[1];
        args[0] = msgText;

        entityHeaderParser = (EntityHeaderParser) c.newInstance(args);
      } catch (Exception ex) {
        throw new Error("EntityParserFactory::createParser: " + ex);
      }

      return entityHeaderParser;
    } else {
      // Return a generic parser to at least get a name/value pair

      EntityHeaderParser entityHeaderParser = new EntityHeaderParser(msgText);

      return entityHeaderParser;
    }
  }
}
