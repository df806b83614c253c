package com.rennolia.leimingzhanji;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
