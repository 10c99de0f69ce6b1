/*
 * Sets SoLoader's test mode first and only then runs MockExamApp's Fresco initialization.
 */
package com.ixnevel.mockexam;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric 用它代替 MockExamApp：测试中没有 native 库目录，SoLoader 走测试模式
 */
public class TestMockExamApp extends MockExamApp {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
