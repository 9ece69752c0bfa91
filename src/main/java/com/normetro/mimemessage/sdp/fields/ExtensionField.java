package com.normetro.mimemessage.sdp.fields;

/**
 * Class representing SDP protocol extension fields
 */
public class ExtensionField extends SDPField {
  /*
   * x=<extension-name>:<extension-value>
   */

  public String m_value;

  /**
   * Constructor
   *
   * @param name
   *          the field name
   */
  public ExtensionField(String name) {
    super(name);
  }

  /**
   * Encodes the field body into a String
   *
   * @return String the field body
   */
  public String encodeBody() {
    // When no value has been set, it is derived from encode() by dropping everything up to and
    // including the first '=' and trimming. For example "x=foo: bar " gives "foo: bar". The result
    // is cached in m_value.
    if (m_value == null) {

      String s;
      try {
        s = encode();
      } catch (Exception ex) {
        // If encode() fails, null is returned and nothing is cached, so the next call tries again.
        return null;
      }

      StringBuilder name = new StringBuilder(s);

      // Strip off name:

      while ((name.length() > 0) && (name.charAt(0) != '=')) {
        name.deleteCharAt(0);
      }

      name.deleteCharAt(0); // Remove =

      m_value = name.toString();

      m_value = m_value.trim();
    }

    return m_value;
  }

  /**
   * Sets the Extension Value
   *
   * @param value
   *          the Extension Value
   * 
   * @exception IllegalArgumentException
   *              if the value is null
   */
  public void setValue(String value) {
    if (value == null) {
      throw new IllegalArgumentException(
          "ExtensionField::setValue: null value");
    }

    m_value = value;
  }

}
