package com.synetec.mi;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
