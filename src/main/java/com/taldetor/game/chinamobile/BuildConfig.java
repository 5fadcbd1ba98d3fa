package com.taldetor.game.chinamobile;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
