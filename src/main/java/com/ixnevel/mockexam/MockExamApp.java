/*
 * Initializes Fresco once per process before any activity inflates a drawee view. TestMockExamApp
 * extends this class and must set SoLoader test mode before calling this onCreate.
 */
package com.ixnevel.mockexam;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class MockExamApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 每个 SimpleDraweeView 都需要 Fresco；图片用系统解码，不加载 native 库
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true).build());
    }
}
