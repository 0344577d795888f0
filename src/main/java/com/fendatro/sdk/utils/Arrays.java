/*
 * Checks whether a string array holds a value, treating a null array as holding nothing.
 */
package com.fendatro.sdk.utils;

public class Arrays {
    /** 数组中是否有与 value 相同的元素 */
    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String s : array) {
            // Null elements are skipped, so a null value never matches.
            if (s != null && s.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
