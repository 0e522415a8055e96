package com.telsafen.fitnesssquats;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
