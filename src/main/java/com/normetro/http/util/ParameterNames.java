package com.normetro.http.util;

/**
 * 
 * ParameterNames - names of parameters.
 * 
 * 
 */
public interface ParameterNames {

    /** charset parameter name. */
    public static final String CHARSET = "charset";
    
    /** mode parameter name. */
    public static final String MODE = "mode";
    
    /** q parameter name. */
    public static final String Q = "q";
    
    /** ttl parameter name. */
    public static final String TTL = "ttl";
    
    /** timeout parameter name. */
    public static final String TIMEOUT = "timeout";
    
    /** URL parameter name. */
    public static final String URL = "url";

}
