/*
 * Tells whether a string is null, empty or only whitespace, e.g. "\t " counts as blank.
 */
package com.fendatro.sdk.utils;

public class StringHelper {
    /** null、空串或只有空白 */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
