/*
 * Reads the current screen width in pixels from the context's display metrics on every call;
 * nothing is cached.
 */
package com.example.ui.utils;

import android.content.Context;

public class DeviceUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
