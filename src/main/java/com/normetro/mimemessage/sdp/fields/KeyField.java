package com.normetro.mimemessage.sdp.fields;

/**
 * Class representing SDP protocol key fields
 */
public class KeyField extends SDPField {
  /*
   * k=<method> k=<method>:<key> k=uri:<uri> k=uri:<uri> <key>
   */

  /** Field Name Identifier for a Key Field */
  public static final String NAME = "k";

  public String m_field;

  public String m_method;

  public String m_uri;

  public String m_key;

  /**
   * Constructor
   */
  public KeyField() {
    super(NAME);
  }

  /**
   * Constructor
   *
   * @param value
   *          the initial text containing the field's value
   */
  public KeyField(String value) {
    super(NAME);

    m_field = value;
  }

  /**
   * Encodes the field body into a String
   *
   * @return String the field body
   */
  public String encodeBody() {
    // Cached after the first call. Later changes to the method, URI or key are not reflected.
    if (m_field != null) {
      return m_field;
    }

    StringBuilder sb = new StringBuilder();

    sb.append(m_method);

    // With no key, only the method is written, even for "uri". For example method "prompt" gives
    // "prompt".
    if (m_key != null) {
      sb.append(":");

      // The "uri" method puts the URI and a space before the key, giving "uri:<uri> <key>". Other
      // methods give "<method>:<key>", e.g. "clear:abc".
      if (m_method.equals("uri")) {
        sb.append(m_uri);
        sb.append(" ");
      }

      sb.append(m_key);
    }

    m_field = sb.toString();

    return m_field;

  }

  /**
   * Returns the Key
   *
   * @return the Key
   */
  public String getKey() {
    return m_key;
  }

  /**
   * Returns the Method
   *
   * @return the Method
   */
  public String getMethod() {
    return m_method;
  }

  /**
   * Returns the URI
   *
   * @return the URI
   */
  public String getURI() {
    return m_uri;
  }

  /**
   * Sets the Key
   *
   * @param key
   *          the Key
   */
  public void setKey(String key) {
    // Unlike the other setters, null is accepted here. It makes encodeBody emit the method alone.
    m_key = key;
  }

  /**
   * Sets the Method
   *
   * @param method
   *          the Method
   */
  public void setMethod(String method) {
    if (method == null) {
      throw new IllegalArgumentException("KeyField.setMethod: null method");
    }

    m_method = method;
  }

  /**
   * Sets the URI
   *
   * @param uri
   *          the URI
   */
  public void setURI(String uri) {
    if (uri == null) {
      throw new IllegalArgumentException("KeyField.setURI: null URI");
    }

    m_uri = uri;
  }

}
