package game.taptap.pocketplants;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "game.taptap.pocketplants";
  public static final int VERSION_CODE = 2121091834;
  public static final String VERSION_NAME = "2.11.9";
}
