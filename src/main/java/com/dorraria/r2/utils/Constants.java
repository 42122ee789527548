/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorraria.r2.utils;

public class Constants {
}
