/*
 * Holds the fixed strings that RTSP parsing matches against: method names, URL schemes,
 * lower-transport names, and month, weekday and time-zone abbreviations. Extending ParameterNames
 * means one implementing type gets both sets of names. The fields of an interface are constants,
 * so they act as shared keyword spellings, not state.
 */
package com.normetro.rtsp.parser;

import com.normetro.http.util.ParameterNames;

/**
 * Keywords recognised while parsing RTSP messages: method names, protocols,
 * months, days of the week and the time zone.
 *
 */
public interface TokenNames extends ParameterNames
{
 
    // Method Names
    public static final String OPTIONS      = "OPTIONS";

    /**
     * Method names are upper case, and the spelling must match the request line exactly.
     */
    public static final String DESCRIBE     = "DESCRIBE";

    public static final String ANNOUNCE     = "ANNOUNCE";

    public static final String SETUP        = "SETUP";

    public static final String PLAY         = "PLAY";

    public static final String PAUSE        = "PAUSE";

    public static final String TEARDOWN     = "TEARDOWN";

    /**
     * GET_PARAMETER and SET_PARAMETER keep the underscore as part of the method name.
     */
    public static final String GET_PARAMETER = "GET_PARAMETER";

    public static final String SET_PARAMETER = "SET_PARAMETER";

    public static final String REDIRECT     = "REDIRECT";

    public static final String RECORD       = "RECORD";

    // Protocols
    public static final String RTSP         = "rtsp";

    public static final String RTSPU        = "rtspu";

    public static final String RTSPS        = "rtsps";

    /**
     * These are the names that can follow the profile in a transport spec, for example the "TCP"
     * in "RTP/AVP/TCP".
     */
    public static final String UDP          = "UDP";

    public static final String TCP          = "TCP";

    public static final String TLS          = "TLS";

    // Months of the year - help with DATE parsing
    public static final String JAN          = "Jan";

    /**
     * Months are three-letter abbreviations with only the first letter upper case, as they appear
     * in date headers.
     */
    public static final String FEB          = "Feb";

    public static final String MAR          = "Mar";

    public static final String APR          = "Apr";

    public static final String MAY          = "May";

    public static final String JUN          = "Jun";

    public static final String JUL          = "Jul";

    public static final String AUG          = "Aug";

    public static final String SEP          = "Sep";

    public static final String OCT          = "Oct";

    public static final String NOV          = "Nov";

    public static final String DEC          = "Dec";

    // Days of the week
    public static final String MON          = "Mon";

    /**
     * Weekdays use the same capitalised three-letter form as the months.
     */
    public static final String TUE          = "Tue";

    public static final String WED          = "Wed";

    public static final String THU          = "Thu";

    public static final String FRI          = "Fri";

    public static final String SAT          = "Sat";

    public static final String SUN          = "Sun";

    // Time zone
    public static final String GMT          = "GMT";
}
