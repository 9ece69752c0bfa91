/*
 * Declares one shared constant, the parameter name "mode".
 */
package com.normetro.mimemessage;

public interface ParameterNames
{
    public static final String MODE = "mode";
}
