/*
 * Static argument checks that throw IllegalArgumentException with the given message, for a null
 * object or for a number of zero or below.
 */
package com.dorsatia.withmusic.fragment;

public class Preconditions {
    public static void checkNotNull(Object obj, String msg) {
        if (obj == null) {
            throw new IllegalArgumentException(msg);
        }
    }

    public static void checkIfPositive(int number, String msg) {
        if (number <= 0) {
            throw new IllegalArgumentException(msg);
        }
    }
}
