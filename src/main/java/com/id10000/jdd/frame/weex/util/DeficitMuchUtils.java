/*
 * Declares an empty utility class with no fields or methods.
 */
package com.id10000.jdd.frame.weex.util;

public class DeficitMuchUtils {
}
