/*
 * Robolectric tests that launch TestPaperActivity with a paper URI as the intent data, then gather
 * the texts under core_layout to see which question is shown. One test steps from the first
 * question to the second with the next button; the other expects the activity to finish when there
 * is no usable paper.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.ixnevel.mockexam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestPaperActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so a finish() during startup
     * already shows in isFinishing().
     */
    private static TestPaperActivity start(Uri paper) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestPaperActivity.class).setData(paper);
        return Robolectric.buildActivity(TestPaperActivity.class, intent).setup().get();
    }

    private static List<String> texts(TestPaperActivity activity) {
        List<String> texts = new ArrayList<>();
        ExamRun.collectTexts(activity.findViewById(R.id.core_layout), texts);
        return texts;
    }

    @Test
    public void showsTheFirstQuestionAndNextShowsTheSecond() {
        // The relative path resolves against the working directory, so examples/paper.json must
        // exist under it.
        TestPaperActivity activity = start(Uri.fromFile(new File("examples/paper.json").getAbsoluteFile()));
        assertFalse(activity.isFinishing());
        assertTrue(texts(activity).contains("1. Where are the speakers?"));

        activity.findViewById(R.id.next).performClick();
        List<String> second = texts(activity);
        assertTrue(second.contains("2. What time does the film start?"));
        // This checks that the first question is replaced rather than kept alongside the second.
        assertFalse(second.contains("1. Where are the speakers?"));
    }

    @Test
    public void aMissingOrUnreadablePaperFinishesTheActivity() {
        assertTrue(start(null).isFinishing());
        assertTrue(start(Uri.fromFile(new File("no-such-paper.json").getAbsoluteFile())).isFinishing());
        // pom.xml exists but is not a paper, so this covers unreadable content apart from the
        // missing file above.
        assertTrue(start(Uri.fromFile(new File("pom.xml").getAbsoluteFile())).isFinishing());
    }
}
