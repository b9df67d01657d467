package norradex.zionseong;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
