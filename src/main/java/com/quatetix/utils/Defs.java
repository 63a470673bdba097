/*
 * Constants for the custom link scheme and the query parameter used to build title and mention
 * links.
 */
package com.quatetix.utils;

@SuppressWarnings("unused")
public class Defs {
    public static final String TRENDS_SCHEMA = "devdiv://sina_profile1";
    public static final String MENTIONS_SCHEMA = "devdiv://sina_profile";
    public final static String PARAM_UID = "uid";
 
}
