package com.normetro.mimemessage.sdp.fields;

/**
 * Class representing SDP protocol connection fields
 */
public class ConnectionField extends SDPField {
  /*
   * c=<nettype> <addrtype> <connection-address>
   */

  /** Field Name Identifier for a Connection Field */
  public static final String NAME = "c";

  public String m_field;

  public String m_nettype;

  public String m_addrtype;

  public String m_addr;

  /**
   * Constructor
   */
  public ConnectionField() {
    super(NAME);

    // Both constructors default to "IN IP4". The address has no default and must be supplied
    // through setAddress.
    m_addrtype = "IP4";
    m_nettype = "IN";
  }

  /**
   * Constructor
   *
   * @param value
   *          the initial text containing the field's value
   */
  public ConnectionField(String value) {
    super(NAME);

    m_field = value;

    m_addrtype = "IP4";
    m_nettype = "IN";
  }

  /**
   * Encodes the field body into a String
   *
   * @return String the field body
   */
  public String encodeBody() {
    // The cached body wins. Setters called after the first encodeBody, or after the String
    // constructor, do not change the result.
    if (m_field != null) {
      return m_field;
    }

    m_field = m_nettype + " " + m_addrtype + " " + m_addr;

    return m_field;

  }

  /**
   * Returns the Address
   *
   * @return the Address
   */
  public String getAddress() {
    return m_addr;
  }

  /**
   * Returns the AddressType
   *
   * @return the AddressType
   */
  public String getAddressType() {
    return m_addrtype;
  }

  /**
   * Returns the NetType
   *
   * @return the NetType
   */
  public String getNetType() {
    return m_nettype;
  }

  /**
   * Sets the Address
   *
   * @param addr
   *          the Address
   */
  public void setAddress(String addr) {
    if (addr == null) {
      throw new IllegalArgumentException(
          "ConnectionField::setAddress: null addr");
    }

    m_addr = addr;
  }

  /**
   * Sets the AddressType
   *
   * @param addrtype
   *          the AddressType
   */
  public void setAddressType(String addrtype) {
    if (addrtype == null) {
      throw new IllegalArgumentException(
          "ConnectionField::setAddressType: null addrtype");
    }

    m_addrtype = addrtype;
  }

  /**
   * Sets the NetType
   *
   * @param nettype
   *          the NetType
   */
  public void setNetType(String nettype) {
    if (nettype == null) {
      throw new IllegalArgumentException(
          "ConnectionField::setNetType: null nettype");
    }

    m_nettype = nettype;
  }

}
