/**
 * Automatically generated file. DO NOT MODIFY
 */
package cn.galdavio.keyan;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.1";
}
