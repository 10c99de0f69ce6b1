/*
 * Drives TestPaperActivity through a whole paper under Robolectric and reports each screen. Each
 * round idles the main looper until the visible drawee pictures have images or five seconds pass,
 * then collects the visible texts. It stops when those equal the previous screen's; otherwise it
 * prints them, draws the decor view twice into a bitmap, saves a PNG and clicks Next. collectTexts
 * is also used by TPViewControllerTest to read what a screen shows.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.mockexam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app on a paper file under Robolectric, as a user would:
 * mvn test -Dtest=ExamRun -Dpaper=examples/paper.json
 * Prints the texts of each screen and saves it as target/screens/screen-N.png once its pictures
 * have arrived (or after a few seconds), pressing Next until the screen stops changing. Not a
 * test: plain `mvn test` does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class ExamRun {

    @Test
    public void run() throws Exception {
        // Made absolute so the file URI carries the full path whatever the working directory.
        File paper = new File(System.getProperty("paper", "examples/paper.json")).getAbsoluteFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestPaperActivity.class)
                .setData(Uri.fromFile(paper));
        // setup() runs onCreate through resume; an unreadable paper makes onCreate call finish,
        // which shows here as isFinishing.
        TestPaperActivity activity = Robolectric.buildActivity(TestPaperActivity.class, intent).setup().get();
        if (activity.isFinishing()) {
            System.out.println("The paper could not be read: " + paper);
            // Prints the activity's own warnings, including the exception from readPaper, so the
            // reason is visible.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TestPaperActivity")) {
                System.out.println(item.msg + (item.throwable == null ? "" : ": " + item.throwable));
            }
            return;
        }
        File screens = new File("target/screens");
        screens.mkdirs();
        String shown = null;
        View coreLayout = activity.findViewById(R.id.core_layout);
        // screen starts at 1 and names the files; the loop also ends when the activity finishes.
        for (int screen = 1; !activity.isFinishing(); screen++) {
            waitForPictures(coreLayout);
            List<String> texts = new ArrayList<>();
            collectTexts(coreLayout, texts);
            // Compares the lists' string forms: Next past the last entry leaves the screen
            // unchanged, so matching texts mark the end. Two different screens with identical
            // texts would stop the run too.
            if (texts.toString().equals(shown)) {
                break;
            }
            shown = texts.toString();
            System.out.println("== screen " + screen);
            for (String text : texts) {
                System.out.println(text);
            }
            View decor = activity.getWindow().getDecorView();
            // Sized from the decor view, which setup() has already measured and laid out at the
            // configured 400x800dp.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Fresco's fade moves on only when the view is drawn: draw once, then let it end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // This second draw captures the state after the fade, so the saved picture is fully
            // shown.
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(screens, "screen-" + screen + ".png"))) {
                // The quality value is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Runs the activity's listener, which raises mCurrentPos and builds the next entry.
            activity.findViewById(R.id.next).performClick();
        }
    }

    /**
     * Fresco decodes off the main thread, so this waits in real time against a 5000 ms wall-clock
     * deadline and idles the looper to deliver results. The first idle runs already-posted work
     * even when no picture is pending.
     */
    private static void waitForPictures(View coreLayout) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!picturesArrived(coreLayout) && System.currentTimeMillis() < until) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean picturesArrived(View coreLayout) {
        List<View> views = new ArrayList<>();
        collectVisible(coreLayout, views);
        for (View view : views) {
            // Only drawees with a controller, that is with an address set, are waited on; one
            // still without an image keeps the wait going.
            if (view instanceof SimpleDraweeView && ((SimpleDraweeView) view).getController() != null
                    && !((SimpleDraweeView) view).getHierarchy().hasImage()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Package-private for TPViewControllerTest. Views come in depth-first order with parents
     * before children; empty texts are skipped, and EditText and RadioButton count as TextView.
     */
    static void collectTexts(View coreLayout, List<String> texts) {
        List<View> views = new ArrayList<>();
        collectVisible(coreLayout, views);
        for (View view : views) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
    }

    private static void collectVisible(View view, List<View> views) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectVisible(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }
}
