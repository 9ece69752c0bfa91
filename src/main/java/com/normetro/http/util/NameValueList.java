package com.normetro.http.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 
 * NameValueList implements a list of Name-Value pairs.
 * 
 * 
 */
public class NameValueList implements Cloneable {

    /**
     * List of parameter name/value pairs.
     */
    public Map<String, Object> m_map = new HashMap<String, Object>();

    /** Header parameters. */
    public static final String HEADER_PARAMS = "hdrParams";

    /** Separator used to separate items. */
    public String m_separator;

    /**
     * 
     * Constructor.
     * 
     * 
     * @param parameterName the name of the parameter.
     * @param separator the separator to use between multiple parameters.
     */
    public NameValueList(String parameterName, String separator) {
        // parameterName is not stored. Only the separator is kept.
        m_separator = separator;
    }

    /**
     * 
     * Clone the stuff.
     * 
     * 
     * @return Object
     */
    public Object clone() {
        try {
            NameValueList retval = (NameValueList) super.clone();
            // The clone gets its own map, so put and remove on it leave this list unchanged. The
            // values themselves are the same references.
            retval.m_map = new HashMap<String, Object>();
            Set<Map.Entry<String, Object>> set = this.m_map.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                retval.m_map.put(entry.getKey(), entry.getValue());
            }
            return retval;

        } catch (CloneNotSupportedException ex) {
            // Since the class implements Cloneable, super.clone does not throw here.
            throw new Error("Cannot clone NameValueList");
        }
    }

    /**
     * 
     * Encodes this list into a string.
     * 
     * 
     * @return encoded name values.
     */
    public String encode() {
        // The order follows HashMap iteration, not insertion. With separator ";" and entries a="1"
        // and b="", the result is "a=1;b" or "b;a=1".
        if (m_map.isEmpty()) {
            return "";
        }
        
        StringBuilder retval = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, Object> entry : m_map.entrySet()) {
            if(first) {
                first = false;
            } else {
                retval.append(m_separator);                
            }
            retval.append(entry.getKey());
            // An empty value writes the name alone, with no "=".
            String value = entry.getValue().toString();
            if (value.length() != 0) {
                retval.append("=");
                retval.append(value);
            }
        }
        return retval.toString();
    }

    /**
     * 
     * Compares the name/value pairs with those of another list.
     * 
     * 
     * @param other object to compare to.
     * @return true if equal, false if different.
     */
    public boolean equals(Object other) {
        // Only the exact class matches, so a subclass instance is never equal.
        if (!other.getClass().equals(NameValueList.class)) {
            return false;
        }

        NameValueList that = (NameValueList) other;
        // Equal size plus every key being present with an equal value means the two maps hold the
        // same pairs.
        if (m_map.size() != that.m_map.size()) {
            return false;
        }

        Set<Map.Entry<String, Object>> myMap = m_map.entrySet();
        for (Map.Entry<String, Object> entry : myMap) {
            if (!that.m_map.containsKey(entry.getKey())) {
                return false;
            }
            Object val = that.m_map.get(entry.getKey());
            if (!val.equals(m_map.get(entry.getKey()))) {
                return false;
            }
        }

        return true;
    }

    /**
     * 
     * Returns a hash code based on the name/value pairs, consistent with equals.
     * 
     * 
     * @return hash code.
     */
    public int hashCode() {
        return m_map.hashCode();
    }

    /**
     * 
     * Returns an iterator of names.
     * 
     * 
     * @return iterator of names.
     */
    public Iterator<String> getNames() {
        // Names come back lowercased, because setValue stores them that way.
        return m_map.keySet().iterator();
    }

    /**
     * 
     * Returns the value.
     * 
     * 
     * @param name the name whose value is requested.
     * @return value.
     */
    public Object getValue(String name) {
        // Keys are lowercased with Locale.ROOT on both store and lookup, so "Charset" and
        // "charset" find the same entry in any default locale.
        if (m_map.containsKey(name.toLowerCase(Locale.ROOT))) {
            return m_map.get(name.toLowerCase(Locale.ROOT));
        } else {
            return null;
        }
    }

    /**
     * 
     * Gets the value as a string.
     * 
     * 
     * @param name the name to query.
     * @return value.
     */
    public String getValueAsString(String name) {
        // An absent name gives null rather than an exception.
        if (!m_map.containsKey(name.toLowerCase(Locale.ROOT))) {
            return null;
        }
        Object val = m_map.get(name.toLowerCase(Locale.ROOT));
        return val.toString();
    }

    /**
     * 
     * Checks if has name.
     * 
     * 
     * @param name the name to check.
     * @return true if exists, false if doesn't.
     */
    public boolean hasName(String name) {
        return m_map.containsKey(name.toLowerCase(Locale.ROOT));
    }

    /**
     * 
     * Checks is empty.
     * 
     * 
     * @return true if empty, false if not.
     */
    public boolean isEmpty() {
        return m_map.isEmpty();
    }

    /**
     * 
     * Removes a name.
     * 
     * 
     * @param name name to remove.
     */
    public void removeName(String name) {
        if (m_map.containsKey(name.toLowerCase(Locale.ROOT))) {
            m_map.remove(name.toLowerCase(Locale.ROOT));
        }
    }

    /**
     * 
     * Sets the value.
     * 
     * 
     * @param name the name for the value.
     * @param value the Object valued.
     */
    public void setValue(String name, Object value) {
        // A later set with the same name in any case replaces the earlier value.
        m_map.put(name.toLowerCase(Locale.ROOT), value);
    }

    /**
     * 
     * Encodes into a string.
     * 
     * 
     * @return string.
     */
    public String toString() {
        return encode();
    }
}
