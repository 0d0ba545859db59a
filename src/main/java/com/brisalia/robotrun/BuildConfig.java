package com.brisalia.robotrun;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
