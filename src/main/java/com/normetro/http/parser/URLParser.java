package com.normetro.http.parser;

import com.normetro.http.address.HttpURLImpl;
import com.normetro.http.address.URIImpl;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Parsing Request-URI.
 * <p>
 * {@tag.block} <blockquote>
 * <p class="preTag">
 * Request-URI    = "*" | absoluteURI | abs_path | authority<br/>
 * absoluteURI    = scheme ":" hier_part<br/>
 * hier_part      = ( net_path | abs_path ) ["?" query]<br/>
 * net_path       = "//" authority [abs_path]<br/>
 * abs_path       = "/" path_segments<br/>
 * path-segments  = segment *( "/" segment )<br/>
 * segment        = *pchar *( ";" param )<br/>
 * param          = *pchar<br/>
 * pchar          = unreserved | escaped | ":" | "@" | "&" | "=" | "+" | "$" | ",")<br/>
 * scheme         = "http" | "https"<br/>
 * authority      = server | reg_name<br/>
 * server         = [[userinfo "@"] hostport]<br/>
 * hostport       = host [":" port]<br/>
 * port           = 1*DIGIT<br/>
 * query          = *uric<br/>
 * uric           = reserved | unreserved | escaped<br/>
 * escaped        = "%" hex_digits hex_digits<br/>
 * reg_name       = 1*(unreserved | escaped | "$" | "," | ";" | ":" | "@" | "&" | "=" | "+")<br/>
 * userinfo       = ( user | reserved)* [":" password] "@"<br/>
 * password       = *uric<br/>
 * user           = ( unreserved | escaped | ";" | "&" | "=" | "+" | "$")<p/></blockquote>
 * <hr/>
 * 
 */
public class URLParser extends Parser {

  /** HTTP Schema. */
  public static final String SCHEME_HTTP = "http";

  /** HTTPS Schema. */
  public static final String SCHEME_HTTPS = "https";

  /**
   * Constructor.
   * 
   * @param s
   */
  public URLParser(String s) {
    m_lexer = new Lexer("http_urlLexer", s);
  }

  /**
   * Constructor.
   * 
   * @param lexer
   */
  public URLParser(Lexer lexer) {
    m_lexer = lexer;
    m_lexer.selectLexer("http_urlLexer");
  }

  /**
   * Checks unreserved.
   * 
   * 
   * @param c 
   * @return true if unreserved.
   */
  public static boolean isUnreserved(char c) {
    // unreserved = alpha | digit | mark.
    return Lexer.isAlpha(c) || Lexer.isDigit(c) || isMark(c);
  }

  /**
   * Checks mark.
   * 
   * 
   * @param c
   * 
   * @return true if c is '-' | '_' | '.' | '!' | '~' | '*' | '\'' | '(' | ')'.
   */
  public static boolean isMark(char c) {
    return (c == '-' || c == '_' || c == '.' || c == '!' || c == '~' || c == '*' || c == '\'' || c == '(' || c == ')');
  }

  /**
   * Checks reserved.
   * 
   * 
   * @param c
   * @return  true if c is ';' | '/' | '?' | ':' | '=' | '@' | '&' | '+' | '$' | ','
   */
  public static boolean isReserved(char c) {
    return (c == ';' || c == '/' || c == '?' || c == ':' || c == '=' || c == '@' || c == '&' || c == '+' || c == '$' || c == ',');
  }

  /**
   * Returns uric or Request-URI, null if impossible.
   * 
   * <p />
   * 
   * {@tag.block}
   * <p class="preTag">
   * uric = reserved | unreserved | escaped
   * </p>
   * 
   * <br />
   * 
   * <p />
   * 
   * {@tag.block}
   * <p class="preTag">
   * Request-URI = "*" | absoluteURI | abs_path | authority
   * </p>
   * 
   * 
   * @return uric or null.
   */
  private String uric() {
    char ch;
    try {
      // The checks run in order. '%' is neither unreserved nor reserved, so the escape check is
      // reached for it. Any exception, such as reading past the end of input, returns null, and
      // null ends uricString.
      ch = m_lexer.lookAhead(0);
      if (isUnreserved(ch)) {
        m_lexer.consume(1);
        return Character.toString(ch);
      } else if (isReserved(ch)) {
        m_lexer.consume(1);
        return Character.toString(ch);
      } else if (isEscaped()) {
        // The escape is kept as its three raw characters, so "%2F" stays "%2F" and is not decoded.
        String s = m_lexer.charAsString(3);
        m_lexer.consume(3);
        return s;
      } else {
        return null;
      }
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * Checks %HEXDIG HEXDIG.
   * 
   * 
   * @return true if %HEXDIGHEXDIG.
   */
  private boolean isEscaped() {
    try {
      // Looking ahead past the end of input throws. The catch then falls through to false.
      char percent = m_lexer.lookAhead(0);
      char hexHigh = m_lexer.lookAhead(1);
      char hexLow = m_lexer.lookAhead(2);
      return (percent == '%' && Lexer.isHexDigit(hexHigh) && Lexer.isHexDigit(hexLow));
    } catch (Exception ex) {
    }
    return false;
  }

  /**
   * Checks escaped.
   * 
   * <p />
   * 
   * BNF rule:
   * <p class="preTag">
   * escaped= "%" hex_digits hex_digits.
   * </p>
   * 
   * @return escaped string.
   * @throws ParseException 
   */
  public String escaped() throws ParseException {
    StringBuilder retval = new StringBuilder();
    char percent = m_lexer.lookAhead(0);
    char hexHigh = m_lexer.lookAhead(1);
    char hexLow = m_lexer.lookAhead(2);

    if (percent == '%' && Lexer.isHexDigit(hexHigh) && Lexer.isHexDigit(hexLow)) {
      m_lexer.consume(3);
      retval.append(percent);
      retval.append(hexHigh);
      retval.append(hexLow);
      return retval.toString();
    }
    throw createParseException("URLParser::escaped: ");
  }

  /**
   * Checks Request-URI (see RFC 2396 - Section-3), <br/>
   * Request-URI = "*" | absoluteURI | abs_path | authority.
   * 
   * 
   * @return uricString.
   */
  private String uricString() {
    StringBuilder retval = new StringBuilder();
    String c = null;
    // The scan stops at the first character that is not a uric, such as the space before
    // HTTP-Version. The result is "" when the first character already fails.
    while (true) {
      c = uric();
      if (c == null) {
        break;
      } else {
        retval.append(c);
      }
    }
    return retval.toString();
  }

  /**
   * Parse an http URL.
   * 
   * 
   * @param ttype
   * @return HttpURLImpl
   * @throws ParseException
   */
  public HttpURLImpl httpURL(int ttype) throws ParseException {
    Token t;
    HttpURLImpl hurl = new HttpURLImpl();
    // The scheme token must be followed by "://". Each match throws if the input differs.
    t = m_lexer.match(ttype);
    m_lexer.match(':');
    hurl.setScheme(t.getTokenValue());
    m_lexer.match('/');
    m_lexer.match('/');
    // HostNameParser reads host and optional port from the same lexer position.
    HostNameParser hnp = new HostNameParser(m_lexer);
    hurl.setHostPort(hnp.parseHostPort());
    String path = "";
    // Each '/' adds one segment token, so the path builds up as "/a" and then "/a/b". It stays ""
    // when nothing follows the host port.
    while (true) {
      if (m_lexer.lookAhead(0) == '/') {
        m_lexer.consume(1);
        t = m_lexer.match(Lexer.ID);
        path += "/";
        path += t.getTokenValue();
      } else {
        break;
      }
    }
    if (m_lexer.lookAhead(0) == '?') {
      m_lexer.consume(1);
      path += "?" + uricString();
    }
    hurl.setPath(path);
    return hurl;
  }

  /**
   * Parse a url.
   * 
   * 
   * @return URIImpl
   * @throws ParseException
   */
  public URIImpl parse() throws ParseException {

    URIImpl retval = null;

    // Two tokens are peeked without being consumed, so httpURL and uricString still start at the
    // first character.
    ArrayList<Token> nextTokens = m_lexer.peekNextToken(2);
    Token schemeToken = nextTokens.get(0);
    Token separatorToken = nextTokens.get(1);

    switch (schemeToken.getTokenType()) {
    // http and https scheme tokens
    case 2051:
    case 2052:
      // A scheme token without ':' right after it is rejected and does not fall back to the
      // generic scan.
      if (separatorToken.getTokenType() != ':') {
        throw createParseException("URLParser::parse: " + "Expecting ':'");
      }
      retval = httpURL(schemeToken.getTokenType());
      break;
    default:
      // Every other form, such as "*" or "/index.html", goes through the character scan and is
      // then handed to URIImpl.
      String uriString = uricString();
      try {
        retval = new URIImpl(uriString);
      } catch (ParseException e) {
        throw createParseException("URLParser::parse: " + e.getMessage());
      }
      break;
    }

    return retval;
  }
}
