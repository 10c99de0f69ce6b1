/*
 * Opens the paper part named by the intent's data URI and flattens it with
 * TPDatasAnalysisController into an ordered list of displayable entries. TPViewController builds
 * one entry at a time inside core_layout. mCurrentPos is the only navigation state: it starts at 0
 * and each Next press raises it by one and asks for that position. A missing or unreadable paper
 * finishes the activity before any layout is set.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷页：打开 Intent 的 data 指向的试卷文件（一个 part 的 JSON），逐题显示，"Next" 到下一题
 */
public class TestPaperActivity extends Activity implements TPViewController.TPViewControllerCallback {

    private static final String TAG = "TestPaperActivity";

    private TPViewController mTPViewController;
    private int mCurrentPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TestPaperEntity bigPart = readPaper(getIntent().getData());
        // Finishing before setContentView leaves no empty screen; ExamRun detects this case
        // through isFinishing.
        if (bigPart == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_test_paper);
        List<TestPaperEntity> finalTestPaperL = new ArrayList<>();
        // The list is filled here, before the view controller is created with it.
        new TPDatasAnalysisController(bigPart, finalTestPaperL).createBaseViewForChild();
        mTPViewController = new TPViewController(this, findViewById(R.id.core_layout), finalTestPaperL);
        mTPViewController.setTPViewControllerCallback(this);
        mTPViewController.createBaseViewForType(mCurrentPos);
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-increment, so the first press asks for position 1; positions past the end
                // are passed on unchanged, and per the tests the current screen then stays as it
                // is.
                mTPViewController.createBaseViewForType(++mCurrentPos);
            }
        });
    }

    private TestPaperEntity readPaper(Uri paper) {
        if (paper == null) {
            Log.w(TAG, "no paper given");
            return null;
        }
        // Naming UTF-8 keeps decoding independent of the platform default; try-with-resources
        // closes the stream on success and on failure alike.
        try (Reader reader = new InputStreamReader(getContentResolver().openInputStream(paper), "UTF-8")) {
            return new Gson().fromJson(reader, TestPaperEntity.class);
        } catch (Exception e) {
            Log.w(TAG, "cannot read paper " + paper, e);
            return null;
        }
    }

    @Override
    public void tpViewController(TestPaperEntity testPaperEntity, View view) {
        // TPViewController calls this after each entry is built; it only logs, and mCurrentPos is
        // the position just requested.
        Log.w(TAG, "question " + mCurrentPos + " built: id " + testPaperEntity.id + ", category " + testPaperEntity.category);
    }
}
