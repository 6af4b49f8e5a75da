/*
 * Exposes one custom permission name, under the app's package prefix, as a string constant.
 */
package com.lanlavia.yxmaster.onepiceman;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.lanlavia.yxmaster.onepiceman.permission.JPUSH_MESSAGE";
  }
}
