package com.normetro.http.parser;

import com.normetro.http.util.ParameterNames;

/**
 * <p>
 * Names of Manager basic element of the syntax rules.
 * </p>
 * 
 * <p>
 * Used by the following classes:
 * </p>
 * <ol>
 * <li>com.normetro.http.parser.Lexer
 * <li>com.normetro.http.parser.Parser
 * <li>com.normetro.http.parser.URLParser
 * </ol>
 * 
 * 
 */
public interface TokenNames extends ParameterNames {
    /** Method GET keyword. */
    public static final String GET = "GET";

    /** Method POST keyword. */
    public static final String POST = "POST";

    /** HTTP scheme. */
    public static final String HTTP = "http";

    /** HTTPS scheme. */
    public static final String HTTPS = "https";

    /** TCP transport protocol keyword. */
    public static final String TCP = "TCP";

    /** TLS transport protocol keyword. */
    public static final String TLS = "TLS";
}
