package com.normetro.mimemessage.sdp.fields;

/**
 * Class representing SDP protocol bandwidth fields
 */
public class BandwidthField extends SDPField {
  /*
   * b=<bwtype>:<bandwidth>
   */

  /** Field Name Identifier for a Bandwidth Field */
  public static final String NAME = "b";

  public String m_field;

  public int m_bandwidth;

  public String m_bwType;

  /**
   * Constructor
   */
  public BandwidthField() {
    super(NAME);

    // Only the no-argument constructor sets this default. A field made from text leaves the type
    // null and relies on the cached text.
    m_bwType = "AS"; // Application-specific
  }

  /**
   * Constructor
   * 
   * @param value
   *          the initial text containing the field's value
   */
  public BandwidthField(String value) {
    super(NAME);

    m_field = value;
  }

  /**
   * Encodes the field body into a String
   *
   * @return String the field body
   */
  public String encodeBody() {
    // The body is cached after the first call. Later setBandwidth or setType calls do not change
    // what is returned.
    if (m_field != null) {
      return m_field;
    }

    // Example: type "AS" and bandwidth 128 give "AS:128".
    m_field = m_bwType + ":" + Integer.toString(m_bandwidth);

    return m_field;

  }

  /**
   * Gets the Bandwidth
   * 
   * @return the Bandwidth
   */
  public int getBandwidth() {
    return m_bandwidth;
  }

  /**
   * Gets the Bandwidth type
   * 
   * @return the Bandwidth type
   */
  public String getType() {
    return m_bwType;
  }

  /**
   * Sets the Bandwidth
   * 
   * @param bandwidth
   *          the Bandwidth
   * 
   * @exception IllegalArgumentException
   *              if the Bandwidth is negative
   */
  public void setBandwidth(int bandwidth) {
    // Zero is accepted; only negative values are refused.
    if (bandwidth < 0) {
      throw new IllegalArgumentException(
          "BandwidthField::setBandwidth: negative bandwidth: " + bandwidth);
    }

    m_bandwidth = bandwidth;
  }

  /**
   * Sets the Bandwidth type
   * 
   * @param type
   *          the Bandwidth type
   * 
   * @exception IllegalArgumentException
   *              if the Bandwidth type is null
   */
  public void setType(String type) {
    if (type == null) {
      throw new IllegalArgumentException("BandwidthField::setType: null type");
    }

    m_bwType = type;
  }

}
