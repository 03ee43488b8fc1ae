package com.lornelin.postman;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
