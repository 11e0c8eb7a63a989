package com.welreria.mathematics;

public class HttpUtils {
    /** Whether showAD may request an ad. */
    public static boolean isAdState = true;
}
