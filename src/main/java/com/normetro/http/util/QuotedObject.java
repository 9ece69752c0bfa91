package com.normetro.http.util;

import com.normetro.http.address.URI;
import com.normetro.http.address.URIImpl;

import java.text.ParseException;

/**
 * 
 * The class QuotedObject is meant to provide a means to access objects
 * that originally were encoded with the BNF rule:
 * 
 * <p />
 * 
 * {@tag.block}
 * <p class="preTag">quoted-string  = ( <"> *(qdtext) <"> )</p>
 * 
 * <p />
 * 
 * Quotation is needed because the object is of the TEXT type. The value
 * can be any of the following types:
 * 
 * {@tag.block}
 * <p class="preTag">
 * <ol>
 * <li>java.lang.Boolean</li>
 * <li>java.lang.Integer</li>
 * <li>java.lang.Long</li>
 * <li>java.lang.Float</li>
 * <li>java.lang.String</li>
 * <li>com.normetro.http.address.URI</li>
 * </ol>
 * </p>
 * 
 * <p />
 * 
 * Note that no validation is made. If you get it wrong, the results are unpredictable. You
 * have been warned.
 * 
 * 
 */
public class QuotedObject {

  /** Value of the object. */
  public Object m_value;

  /**
   * 
   * Constructor.
   * 
   * 
   * @param the_value the value of the object.
   */
  public QuotedObject(Object the_value) {
    super();
    // The value is stored as given, with no check of its type.
    m_value = the_value;
  }

  /**
   * 
   * Checks if equal.
   * 
   * 
   * @param obj the object to check.
   * @return true if equal, false if not.
   */
  public boolean equals(Object obj) {
    // Only the exact class matches. Equality depends on the wrapped values alone.
    if(!obj.getClass().equals(QuotedObject.class)) {
      return false;
    }    
    return (((QuotedObject) obj).m_value.equals(this.m_value));
  }

  /**
   * 
   * Gets the hash code, derived from the wrapped value.
   * 
   * 
   * @return the hash code.
   */
  public int hashCode() {
    return (m_value == null) ? 0 : m_value.hashCode();
  }

  /**
   * 
   * Gets the parameter or attribute as a boolean value.
   * 
   * 
   * @return boolean value
   */
  public boolean getAsBoolean() {
    if (m_value instanceof Boolean) {
      return ((Boolean) m_value).booleanValue();
    } else if (m_value instanceof String) {
      // A String gives true only for "true" in any case. Other text such as "yes" gives false.
      return ((String) m_value).equalsIgnoreCase("true");
    } else {
      return false;
    }
  }

  /**
   * 
   * Gets the parameter or attribute as a float.
   * 
   * 
   * @return float value.
   */
  public float getAsFloat() {
    if (m_value instanceof Float) {
      return ((Float) m_value).floatValue();
    } else if (m_value instanceof String) {
      // A non-numeric String throws NumberFormatException. Other types give -1.0f, which cannot be
      // told apart from a stored -1.
      return Float.parseFloat((String) m_value);
    } else {
      return -1.0f;
    }
  }

  /**
   * 
   * Gets the parameter as a hexadecimal int.
   * 
   * 
   * @return int value as basee 16.
   */
  public int getAsHexInt() {
    if (m_value instanceof Integer) {
      return ((Integer) m_value).intValue();
    } else if (m_value instanceof String) {
      // A String is read as base 16, so "ff" gives 255. An Integer is returned unchanged, not
      // reinterpreted.
      return Integer.parseInt((String) m_value, 16);
    } else {
      return -1;
    }
  }

  /**
   * 
   * Gets the parameter or attribute as an integer value.
   * 
   * 
   * @return value as an integer or -1 if of another type.
   */
  public int getAsInt() {
    if (m_value instanceof Integer) {
      return ((Integer) m_value).intValue();
    } else if (m_value instanceof String) {
      // A non-numeric String throws NumberFormatException. Other types give -1.
      return Integer.parseInt((String) m_value);
    } else {
      return -1;
    }
  }

  /**
   * 
   * Gets the parameter or attribute as a long int value.
   * 
   * 
   * @return value as a long int or -1 if of another type.
   */
  public long getAsLong() {
    if (m_value instanceof Long) {
      return ((Long) m_value).longValue();
    } else if (m_value instanceof String) {
      // A non-numeric String throws NumberFormatException. An Integer value is not widened and
      // gives -1.
      return Long.parseLong((String) m_value);
    } else {
      return -1;
    }
  }

  /**
   * 
   * Gets the parameter or attribute as a string.
   * 
   * 
   * @return value as String or null if fails.
   */
  public String getAsString() {
    if (m_value instanceof String) {
      return (String) m_value;
    } else {
      return null;
    }
  }

  /**
   * 
   * Gets the parameter or attribute as a URI.
   * 
   * 
   * @return value as URI.
   * @throws ParseException
   */
  public URI getAsURI() throws ParseException {
    if (m_value instanceof URI) {
      return (URI) m_value;
    } else if (m_value instanceof String) {
      // A String is parsed again on every call and throws ParseException if it is not a URI.
      return new URIImpl((String) m_value);
    } else {
      return null;
    }
  }

  /**
   * @return the value
   */
  public Object getValue() {
    return m_value;
  }

  /**
   * 
   * Returns a string representation of the attribute or parameter with the following format:
   * 
   * <p />
   * 
   * {@tag.block}
   * <p class="preTag">"\"" + value + "\""</p>
   * 
   * 
   * @return String containing quoted-string.
   */
  public String toString() {
    // The value's text is written unchanged between the quotes, so abc gives "abc" with its
    // quotes.
    return "\"" + m_value.toString() + "\"";
  }

}
