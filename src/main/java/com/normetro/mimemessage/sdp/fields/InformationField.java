package com.normetro.mimemessage.sdp.fields;

/**
 * Class representing SDP protocol information fields
 */
public class InformationField extends SDPField {
  /*
   * i=<session description>
   */

  /** Field Name Identifier for a Information Field */
  public static final String NAME = "i";

  public String m_information;

  /**
   * Constructor
   */
  public InformationField() {
    super(NAME);
  }

  /**
   * Constructor
   * 
   * @param value
   *          the initial text containing the field's value
   */
  public InformationField(String value) {
    super(NAME);

    m_information = value;
  }

  /**
   * Encodes the field body into a String
   *
   * @return String the field body
   */
  public String encodeBody() {
    // Returned as stored. After the no-argument constructor this is null until setInformation is
    // called.
    return m_information;
  }

  /**
   * Returns the Information
   *
   * @return Information
   */
  public String getInformation() {
    return m_information;
  }

  /**
   * Sets the Information
   * 
   * @param information
   *          the Information
   * 
   * @exception IllegalArgumentException
   *              if the Information is null
   */
  public void setInformation(String information) {
    if (information == null) {
      throw new IllegalArgumentException(
          "InformationField::setInformation: null information");
    }

    m_information = information;
  }

}
