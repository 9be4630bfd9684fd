package nl.welvodor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "nl.welvodor.oosterveld";
  public static final String BUILD_TYPE = "beta";
  public static final String FLAVOR = "oosterveld";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.03";
}
