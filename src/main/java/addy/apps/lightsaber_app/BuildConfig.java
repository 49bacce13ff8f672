package addy.apps.lightsaber_app;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
