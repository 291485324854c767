package com.zalnerex.provider;

public final class R {

    public static final class drawable {

        public static final int touxiang_zwf_icon = 2130837792;
        public static final int zhongxing = 2130837796;
    }
}
