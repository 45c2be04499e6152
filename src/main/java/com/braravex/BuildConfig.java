package com.braravex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
