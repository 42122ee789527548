/*
 * Holds the app-specific JPush message permission name as a constant.
 */
package com.dorraria.r2;

public final class Manifest {
  public static final class permission{
    public static final String JPUSH_MESSAGE="com.dorraria.r2.permission.JPUSH_MESSAGE";
  }
}
