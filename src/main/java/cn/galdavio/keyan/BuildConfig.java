/**
 * Automatically generated file. DO NOT MODIFY
 */
package cn.galdavio.keyan;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
}
