/*
 * Hands an image address to a Fresco drawee view, which then fetches, decodes and shows it.
 */
package com.ixnevel.corelib.utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoaderUtils {

    /**
     * 通过 Fresco 显示该地址的图片
     */
    public static void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }
}
