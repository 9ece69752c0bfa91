package com.normetro.mimemessage.sdp.fields;

/**
 * Class representing SDP protocol attribute fields
 */
public class AttributeField extends SDPField {
  /*
   * a=<attribute> a=<attribute>:<value>
   */

  /** Field Name Identifier for a Attribute Field */
  public static final String NAME = "a";

  public static final String ATTR_RTPMAP = "rtpmap";

  public static final String ATTR_FMTP = "fmtp";

  public static final String ATTR_RECVSSRC = "recvssrc";

  public static final String ATTR_RECVONLY = "recvonly";

  public static final String ATTR_SENDONLY = "sendonly";

  public static final String ATTR_SENDRECV = "sendrecv";

  public static final String ATTR_PTIME = "ptime";

  public static final String ATTR_TYPE = "type";

  public static final String ATTR_CONTROL = "control";

  public static final String ATTR_FRAMERATE = "framerate";

  /**
   * Evaluates to "x-framerate".
   */
  public static final String ATTR_X_FRAMERATE = "x-" + ATTR_FRAMERATE;

  /**
   * Cached body text. Once set by the String constructor or by encodeBody, it is returned
   * unchanged and later setter calls no longer affect the encoded body.
   */
  public String m_field;

  public String m_attrField;

  public String m_attrValue;

  public AttrValue m_attrParsedValue;

  /**
   * Inner, non-static classes, so each instance needs an enclosing AttributeField, e.g. field.new
   * AttrValuePTime(20).
   */
  public abstract class AttrValue {
    public abstract String encode();

  }

  public class AttrValueExtension extends AttrValue {
    public String m_attrValue;

    public AttrValueExtension(String attrParsedValue) {
      m_attrValue = attrParsedValue;
    }

    public String encode() {
      return m_attrValue;
    }

    public String getValue() {
      return m_attrValue;
    }

  }

  public class AttrValueFMTP extends AttrValue {
    public int m_format;

    public String m_parameters;

    public AttrValueFMTP(int format, String parameters) {
      m_format = format;
      m_parameters = parameters;
    }

    /**
     * Format number, a space, then the parameter text, e.g. 101 and "0-15" give "101 0-15".
     */
    public String encode() {
      return Integer.toString(m_format) + " " + m_parameters;
    }

    public int getFormat() {
      return m_format;
    }

    public String getParameters() {
      return m_parameters;
    }

  }

  public class AttrValueType extends AttrValue {
    public String m_type;

    public AttrValueType(String type) {
      m_type = type;
    }

    public String encode() {
      return m_type;
    }

    public String getType() {
      return m_type;
    }

  }

  public class AttrValueRecvSSRC extends AttrValue {
    public int m_ssrc;

    public AttrValueRecvSSRC(int ssrc) {
      m_ssrc = ssrc;
    }

    /**
     * Encoded in hex without padding. 255 gives "ff", and a negative SSRC appears as its unsigned
     * value, e.g. -1 gives "ffffffff".
     */
    public String encode() {
      return Integer.toHexString(m_ssrc);
    }

    public int getSSRC() {
      return m_ssrc;
    }

  }

  /**
   * These direction attributes carry no value, so they encode to an empty string.
   */
  public class AttrValueSendRecv extends AttrValue {
    public String encode() {
      return "";
    }
  }

  public class AttrValueSendOnly extends AttrValue {
    public String encode() {
      return "";
    }
  }

  public class AttrValueRecvOnly extends AttrValue {
    public String encode() {
      return "";
    }
  }

  public class AttrValuePTime extends AttrValue {
    public int m_ptime;

    public AttrValuePTime(int ptime) {
      m_ptime = ptime;
    }

    public String encode() {
      return Integer.toString(m_ptime);
    }

    public int getPTime() {
      return m_ptime;
    }

  }

  public class AttrValueRTPMap extends AttrValue {
    public int m_payloadType;

    public int m_clockRate;

    public String m_codec;

    public String m_parameters;

    public AttrValueRTPMap(int payloadType, String codec, int clockRate,
        String parameters) {
      m_payloadType = payloadType;
      m_codec = codec;
      m_clockRate = clockRate;
      m_parameters = parameters;
    }

    /**
     * Example: payload 0, codec "PCMU", rate 8000 gives "0 PCMU/8000". With parameters "1" it
     * gives "0 PCMU/8000/1".
     */
    public String encode() {
      StringBuilder sb = new StringBuilder();

      sb.append(Integer.toString(m_payloadType));
      sb.append(" ");
      sb.append(m_codec);
      sb.append("/");
      sb.append(Integer.toString(m_clockRate));

      if (m_parameters != null) {
        sb.append("/");
        sb.append(m_parameters);
      }

      return sb.toString();
    }

    public int getClockRate() {
      return m_clockRate;
    }

    public String getCodec() {
      return m_codec;
    }

    public String getParameters() {
      return m_parameters;
    }

    public int getPayloadType() {
      return m_payloadType;
    }

  }

  /**
   * Constructor
   */
  public AttributeField() {
    super(NAME);
  }

  /**
   * Constructor
   *
   * @param value
   *          the initial text containing the field's value
   */
  public AttributeField(String value) {
    super(NAME);

    m_field = value;
  }

  /**
   * Encodes the field body into a String
   *
   * @return String the field body
   */
  public String encodeBody() {
    // The attribute name is always written. When both a string value and a parsed value are set,
    // the string value wins and the parsed one is ignored.
    if (m_field != null) {
      return m_field;
    }

    StringBuilder sb = new StringBuilder();

    sb.append(m_attrField);

    if (m_attrValue != null) {
      sb.append(":");
      sb.append(m_attrValue);
    } else if (m_attrParsedValue != null) {
      sb.append(":");
      sb.append(m_attrParsedValue.encode());
    }

    m_field = sb.toString();

    return m_field;

  }

  /**
   * Returns the Attribute Field
   *
   * @return Attribute Field
   */
  public String getAttributeField() {
    return m_attrField;
  }

  /**
   * Gets the Attribute Value as a String
   *
   * @return the Attribute Value as a String
   */
  public String getAttributeValue() {
    return m_attrValue;
  }

  /**
   * Gets the parsed Attribute Value
   *
   * @return the parsed Attribute Value
   */
  public AttrValue getParsedAttributeValue() {
    return m_attrParsedValue;
  }

  /**
   * Sets the Attribute Field
   *
   * @param attrField
   *          the Attribute Field
   *
   * @exception IllegalArgumentException
   *              if the attribute field is null
   */
  public void setAttributeField(String attrField) {
    if (attrField == null) {
      throw new IllegalArgumentException(
          "AttributeField::setAttributeField: null attrField");
    }

    m_attrField = attrField;
  }

  /**
   * Sets the Attribute Value
   *
   * @param attrValue
   *          the Attribute Value
   *
   * @exception IllegalArgumentException
   *              if the attribute value is null
   */
  public void setAttributeValue(String attrValue) {
    if (attrValue == null) {
      throw new IllegalArgumentException(
          "AttributeField::setAttributeValue: null attrValue");
    }

    m_attrValue = attrValue;
  }

  /**
   * Sets the parsed Attribute Value
   *
   * @param attrValue
   *          the parsed Attribute Value
   *
   * @exception IllegalArgumentException
   *              if the attribute value is null
   */
  public void setParsedAttributeValue(AttrValue attrValue) {
    if (attrValue == null) {
      throw new IllegalArgumentException(
          "AttributeField::setParsedAttributeValue: null attrValue");
    }

    m_attrParsedValue = attrValue;
  }

}
