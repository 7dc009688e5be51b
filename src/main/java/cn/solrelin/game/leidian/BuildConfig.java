package cn.solrelin.game.leidian;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
