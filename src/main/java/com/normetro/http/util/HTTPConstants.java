package com.normetro.http.util;

/**
 * HTTPConstants - Constants
 */
public class HTTPConstants {

    /** "TCP" text string. */
    public static final String TCP = "TCP";
    
    /** "UDP" text string. */
    public static final String UDP = "UDP";
    
    /** "HTTP/1.0" text string. */
    public static final String HTTP_VERSION_STRING_1_0 = "HTTP/1.0";
    
    /** "HTTP/1.1" text string. */
    public static final String HTTP_VERSION_STRING_1_1 = "HTTP/1.1";
    
}
