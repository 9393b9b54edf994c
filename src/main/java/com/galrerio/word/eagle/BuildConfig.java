package com.galrerio.word.eagle;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String OAK ="YOUR_APP_KEY";
  public static final String APPLICATION_ID = "com.galrerio.word.eagle";
  public static final String BUILD_TYPE = "release";
  public static final String UTSVersion = "46393036423535";
  public static final int VERSION_CODE = 148;
  public static final String VERSION_NAME = "1.4.8";
}
