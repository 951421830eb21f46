package es.dalrelio.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.clientco.movilidadelectrica";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionClientco";
  public static final int VERSION_CODE = 235;
  public static final String VERSION_NAME = "1.0.1";
  public static final String FLAVOR_client = "clientco";
  public static final String FLAVOR_enviroment = "production";
}
