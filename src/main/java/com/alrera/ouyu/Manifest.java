/*
 * Holds the app's custom permission names as string constants, each prefixed with the package
 * name.
 */
package com.alrera.ouyu;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.alrera.ouyu.permission.C2D_MESSAGE";

    public static final String JPUSH_MESSAGE = "com.alrera.ouyu.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.alrera.ouyu.permission.MIPUSH_RECEIVE";
  }
}
