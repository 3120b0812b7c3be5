package cn.jalmetia.chargeclient.fourgrid_5470;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
