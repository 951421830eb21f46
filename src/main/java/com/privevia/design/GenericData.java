/*
 * Process-wide default font asset path; empty disables DelegateViewFont's fallback.
 */
package com.privevia.design;

public class GenericData {
    public static String GENERIC_FONT="";
}
