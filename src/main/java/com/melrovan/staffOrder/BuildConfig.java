package com.melrovan.staffOrder;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
