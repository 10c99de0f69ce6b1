/*
 * Renders flattened entries with TPViewController into a plain FrameLayout and checks the visible
 * texts, the view ids, the host callback and widget behaviour. mBuilt records every entry the
 * controller reports as built, so a test can tell a built screen from one left untouched. The
 * controller gives views numeric ids taken from node ids, e.g. 12 for node "12". Texts are read
 * with ExamRun.collectTexts, in depth-first order of visible views.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import static com.ixnevel.mockexam.ui.mockexam.testpaper.PaperNodes.flagged;
import static com.ixnevel.mockexam.ui.mockexam.testpaper.PaperNodes.flatten;
import static com.ixnevel.mockexam.ui.mockexam.testpaper.PaperNodes.node;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;
import com.ixnevel.mockexam.widget.ListeningChoiceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.Reader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TPViewControllerTest {

    private Activity mActivity;
    private FrameLayout mCoreLayout;
    /**
     * Collects across one test; tests that build several screens count cumulatively or clear it.
     */
    private final List<TestPaperEntity> mBuilt = new ArrayList<>();

    @Before
    public void setUp() {
        // A bare Activity is enough: the controller needs only a context and a container, not
        // TestPaperActivity's layout.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mCoreLayout = new FrameLayout(mActivity);
        mActivity.setContentView(mCoreLayout);
    }

    private TPViewController controller(List<TestPaperEntity> list) {
        TPViewController controller = new TPViewController(mActivity, mCoreLayout, list);
        controller.setTPViewControllerCallback(new TPViewController.TPViewControllerCallback() {
            @Override
            public void tpViewController(TestPaperEntity testPaperEntity, View view) {
                mBuilt.add(testPaperEntity);
            }
        });
        return controller;
    }

    /**
     * Builds position 0 only; the entries must already be flattened or linked by hand.
     */
    private View show(TestPaperEntity... list) {
        controller(asList(list)).createBaseViewForType(0);
        return mCoreLayout;
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        ExamRun.collectTexts(mCoreLayout, texts);
        return texts;
    }

    private String text(int id) {
        return ((TextView) mCoreLayout.findViewById(id)).getText().toString();
    }

    /**
     * Reads examples/paper.json relative to the working directory and builds every position in
     * order, checking that the callback gets exactly the listed entry each time.
     */
    @Test
    public void everyQuestionOfTheExamplePaperIsBuiltAndHandedToTheHost() throws Exception {
        TestPaperEntity part;
        try (Reader reader = new FileReader("examples/paper.json")) {
            part = new Gson().fromJson(reader, TestPaperEntity.class);
        }
        List<TestPaperEntity> list = new ArrayList<>();
        new TPDatasAnalysisController(part, list).createBaseViewForChild();
        TPViewController controller = controller(list);
        List<String> builtIds = new ArrayList<>();
        List<Integer> builtCategories = new ArrayList<>();
        for (int pos = 0; pos < list.size(); pos++) {
            controller.createBaseViewForType(pos);
            TestPaperEntity built = mBuilt.get(mBuilt.size() - 1);
            assertSame(list.get(pos), built);
            builtIds.add(built.id);
            builtCategories.add(built.category);
        }
        assertEquals(asList("102", "104", "204", "316", "318", null, "324", "334", "404", "510", "610", "620",
                "710", "723", "730"), builtIds);
        assertEquals(asList(106, 106, 160, 161, 161, 161, 161, 161, 162, 171, 173, 174, 174, 174, 161), builtCategories);
        // Only the last screen's texts remain, since each build replaces the one before.
        assertEquals(asList("G Listen and write", "Listen and answer.", "11."), texts());
    }

    @Test
    public void choiceOptionsAreLetteredWithTextOrPictureAndOneIsChosen() {
        TestPaperEntity picture = node("123", 0, 0, null);
        picture.pic = "/b.png";
        TestPaperEntity question = flagged(node("12", 106, 5, "Where?", node("121", 0, 0, "In a park"), picture), "1", 0);
        TestPaperEntity codes = flagged(node("13", 106, 5, "Order?", node("131", 0, 0, null), node("132", 0, 0, null)), "2", 0);
        List<TestPaperEntity> list = flatten(flagged(node("1", 0, 0, "Listening", node("11", 106, 3, "Choose."), question, codes), "A", 0));
        TPViewController controller = controller(list);

        controller.createBaseViewForType(0);
        ListeningChoiceView choiceView = mCoreLayout.findViewById(12);
        // The picture option has no name, so it shows the letter "B" alone.
        assertEquals(asList("A Listening", "Choose.", "1. Where?", "A. In a park", "B"), texts());
        // Child 1, because the title TextView is child 0.
        RadioGroup options = (RadioGroup) choiceView.getChildAt(1);
        assertEquals(LinearLayout.VERTICAL, options.getOrientation());
        RadioButton optionA = (RadioButton) options.getChildAt(0);
        RadioButton optionB = (RadioButton) options.getChildAt(1);
        // Child 2 is the picture view placed after button B.
        assertEquals(View.VISIBLE, options.getChildAt(2).getVisibility());
        // Clicking A and then B leaves only B checked, since all buttons share one RadioGroup.
        optionA.performClick();
        optionB.performClick();
        assertFalse(optionA.isChecked());
        assertTrue(optionB.isChecked());

        // options with neither text nor picture: the letters in one row
        controller.createBaseViewForType(1);
        RadioGroup sorted = (RadioGroup) ((ViewGroup) mCoreLayout.findViewById(13)).getChildAt(1);
        assertEquals(LinearLayout.HORIZONTAL, sorted.getOrientation());
        // Skips the three header texts; the letters follow without the ". " suffix.
        assertEquals(asList("A", "B"), texts().subList(3, 5));
    }

    /**
     * Flattening runs here only for the fields it writes on the group (child, description,
     * numbering); show then builds the group directly.
     */
    @Test
    public void choiceGroupShowsItsTitlePictureAndSubQuestions() {
        TestPaperEntity passage = node("21", 0, 6, "Passage");
        passage.pic = "/p.png";
        TestPaperEntity sub = flagged(node("22", 0, 5, "Which?", node("221", 0, 0, "Yes"), node("222", 0, 0, "No")), "1", 0);
        TestPaperEntity group = node("20", 106, 21, "Look at the picture.", passage, sub);
        flatten(node("2", 0, 0, "B", group));

        show(group);
        // The title shows twice, once as the heading and once as the group's own description.
        assertEquals(asList("Look at the picture.", "Look at the picture.", "1. Which?", "A. Yes", "B. No"), texts());
        assertNotNull(mCoreLayout.findViewById(R.id.paper_pic));
        assertEquals(Collections.singletonList(group), mBuilt);

        // an empty title adds no small description; with no sub-questions the host is not called
        mBuilt.clear();
        group.astring = "";
        group.child = null;
        show(group);
        assertNull(mCoreLayout.findViewById(R.id.paper_content_small));
        assertTrue(mBuilt.isEmpty());
    }

    @Test
    public void readAloudAndOralExpressionJoinThePromptsAndRenderTheTextAsHtml() {
        TestPaperEntity read = node("33", 160, 5, "Good <b>morning</b>.");
        read.pic = "/r.png";
        TestPaperEntity talk = node("43", 162, 5, "My place.");
        List<TestPaperEntity> list = flatten(
                flagged(node("3", 0, 0, "Reading", node("31", 160, 2, "Read aloud."), node("32", 160, 2, " Prepare. "),
                        node("34", 160, 2, "Breathe."), read), "C", 0),
                flagged(node("4", 0, 0, "Talking", node("41", 162, 2, "Talk."), talk), "D", 0));
        TPViewController controller = controller(list);

        controller.createBaseViewForType(0);
        // Prompts after the description are trimmed and joined with newlines into one TextView
        // carrying the first prompt's id, 32. The question text is rendered as HTML, so the tags
        // do not show.
        assertEquals(asList("C Reading", "Read aloud.", "Prepare.\nBreathe.", "Good morning."), texts());
        assertEquals("Prepare.\nBreathe.", text(32));
        // Child 0 of the question's parent is the picture slot: visible for the question with a
        // picture and GONE for the one without.
        assertEquals(View.VISIBLE, ((ViewGroup) mCoreLayout.findViewById(33).getParent()).getChildAt(0).getVisibility());

        controller.createBaseViewForType(1);
        assertEquals(asList("D Talking", "Talk.", "My place."), texts());
        assertEquals(View.GONE, ((ViewGroup) mCoreLayout.findViewById(43).getParent()).getChildAt(0).getVisibility());
        assertEquals(162, mBuilt.get(1).category);

        // a question with no description shows its text alone
        show(node("35", 160, 5, "Hello"));
        assertEquals(asList("Hello"), texts());
    }

    @Test
    public void situationalQuestionsPerFlag() {
        TestPaperEntity q1 = flagged(node("54", 161, 5, "Why?"), "1", 0);
        TestPaperEntity q2 = flagged(node("58", 161, 5, "Where?"), null, 1);
        TestPaperEntity q3 = flagged(node("64", 161, 5, "B: ___"), null, 161010);
        q2.display = q3.display = 1;
        TestPaperEntity big = flagged(node("5", 0, 0, "Situational",
                flagged(node("50", 161, 21, "One", node("51", 0, 3, "Listen."), node("52", 0, 2, "Tom is late."),
                        node("53", 0, 2, "Answer briefly."), q1), null, 0),
                flagged(node("56", 161, 21, "Two", node("57", 0, 3, "Ask."), q2), null, 1),
                flagged(node("60", 161, 21, "Three", node("63", 0, 2, "Complete it."), q3), null, 161010)), "C", 0);
        TPViewController controller = controller(flatten(big));

        controller.createBaseViewForType(0);
        // The flag appears as a separate text "1" with id 55, and the question text "Why?" is not
        // among the visible texts.
        assertEquals(asList("C Situational", "Listen.", "Tom is late.", "Answer briefly.", "1"), texts());
        assertEquals("1", text(55));
        assertEquals("Answer briefly.", text(53));
        // Position 1 is the heading entry for the flag 1 big question, and position 2 its question
        // shown alone.
        controller.createBaseViewForType(1);
        assertEquals(asList("C Situational", "Ask."), texts());
        controller.createBaseViewForType(2);
        assertEquals(Collections.singletonList("Where?"), texts());
        controller.createBaseViewForType(3);
        assertEquals(asList("C Situational", "Three", "Complete it.", "B: ___"), texts());
        assertEquals("Complete it.", text(63));
        // Four builds, each reported once.
        assertEquals(4, mBuilt.size());
    }

    @Test
    public void listenAndChooseRowsAndThe171020Form() {
        TestPaperEntity section = node("70", 171, 21, "Listen.", node("71", 0, 6, "Welcome."),
                node("72", 0, 5, "5. What?"), node("73", 0, 5, "6. Who?"));
        TestPaperEntity newSection = flagged(node("75", 171, 21, "Again.", node("76", 0, 5, "7. Why?")), null, 171020);
        TPViewController controller = controller(flatten(node("7", 0, 0, "Choose", section),
                flagged(node("8", 0, 0, "Choose more", newSection), "F", 0)));

        controller.createBaseViewForType(0);
        // Without a flag the big title stays "Choose", and the section title shows twice.
        assertEquals(asList("Choose", "Listen.", "Listen.", "5. What?", "6. Who?"), texts());
        assertEquals("5. What?", text(72));
        controller.createBaseViewForType(1);
        // The 171020 form carries the big question's flag "F" as a prefix.
        assertEquals(asList("F Choose more", "Again.", "7. Why?"), texts());
        assertEquals("7. Why?", text(76));
    }

    @Test
    public void answerBoxesKeepTheTypedTextAndAppendedRowsLockTheEarlierOnes() {
        TestPaperEntity box = node("811", 0, 5, " 7.###");
        TestPaperEntity soundOnly = node("814", 0, 3, null);
        soundOnly.soundEng = "a.mp3";
        TestPaperEntity soundOnlyBox = node("818", 0, 5, null);
        soundOnlyBox.soundEng = "b.mp3";
        TestPaperEntity picture = node("815", 0, 6, null);
        picture.pic = "/x.png";
        TestPaperEntity picUrlOnly = node("816", 0, 6, null);
        picUrlOnly.picUrl = "/y.png";
        TestPaperEntity first = node("81", 173, 21, "Notes", box, node("812", 0, 5, "###"),
                node("813", 0, 2, "It meets on Friday."), soundOnly, soundOnlyBox, picture, picUrlOnly, node("817", 0, 21, ""));
        for (int i = 0; i < 20; i++) {
            first.child.add(node("83" + i, 0, 2, "Line " + i));
        }
        TestPaperEntity appended = node("82", 174, 21, "More", node("821", 0, 5, "9.###"));
        TPViewController controller = controller(flatten(node("8", 0, 0, "Answer", first, appended)));

        controller.createBaseViewForType(0);
        // The leading space and "###" are removed, so the first box label reads "7."; a label that
        // is only "###" leaves an empty text, which is skipped.
        assertEquals(asList("Answer", "Notes", "7.", "It meets on Friday.", "Line 0"), texts().subList(0, 5));
        assertEquals("7.", text(811));
        assertNotNull(mCoreLayout.findViewById(815));
        // A stitleType 6 node shows a picture only from pic; picUrl alone adds no view.
        assertNull(mCoreLayout.findViewById(816));
        EditText answer = mCoreLayout.findViewById(R.id.answer_text);
        // Typing writes straight into the node's answer field, so answers live on the entities
        // rather than in the views.
        answer.setText("library");
        assertEquals("library", box.answer);

        // The appended 174 section adds its row below the existing rows instead of replacing the
        // screen, and the earlier boxes become unfocusable and grey.
        controller.createBaseViewForType(1);
        assertFalse(answer.isFocusable());
        assertEquals(Color.GRAY, answer.getCurrentTextColor());
        ViewGroup itemList = mCoreLayout.findViewById(R.id.item_list);
        // The new row's EditText is reached through the row view's tag.
        EditText newAnswer = (EditText) itemList.getChildAt(itemList.getChildCount() - 1).getTag();
        assertTrue(newAnswer.isFocusable());
        assertEquals("9.", text(821));
        assertEquals(asList(first, appended), mBuilt);
        View scroll = mCoreLayout.findViewById(R.id.nsv_root);
        // The scroll toward the new row is posted: it is still 0 right after the build and moves
        // once the looper has run for 500 ms.
        assertEquals(0, scroll.getScrollY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(scroll.getScrollY() > 0);
    }

    @Test
    public void listenAndWriteShowsPromptPictureAndRequirementOrTheGroupedQuestion() {
        TestPaperEntity original = node("913", 0, 6, null);
        original.pic = "/o.png";
        TestPaperEntity head = node("922", 0, 0, "Question 10");
        TestPaperEntity follow = node("923", 0, 0, "What did he buy?");
        head.pageFlag = follow.pageFlag = 1;
        TPViewController controller = controller(flatten(flagged(node("9", 0, 0, "Write",
                node("91", 174, 0, "Part one", node("911", 0, 3, "Write."), node("912", 0, 2, "Listen first."),
                        original, node("915", 0, 5, "60 words.")),
                node("92", 174, 0, "Part two", node("921", 0, 0, "Notes."), head, follow)), "G", 0)));

        controller.createBaseViewForType(0);
        // Part one's title and its stitleType 3 description are joined by a newline into one text.
        assertEquals(asList("G Write", "Part one\nWrite.", "Listen first.", "60 words."), texts());
        // The original's picture view takes id 913 and is shown because pic is set.
        assertEquals(View.VISIBLE, mCoreLayout.findViewById(913).getVisibility());
        controller.createBaseViewForType(1);
        assertEquals(asList("G Write", "Part two\nNotes.", "Question 10", "What did he buy?"), texts());
        // These ids are the ones rewritten by the conversion: the head now carries 923 and the
        // follower 92390.
        assertEquals("Question 10", text(923));
        assertEquals("What did he buy?", text(92390));
    }

    @Test
    public void aPositionPastTheEndOrAnUnknownTypeLeavesTheScreenAsItIs() {
        TestPaperEntity read = node("33", 160, 5, "Hello");
        read.description = node("30", 0, 2, "Read.");
        // read.description is set by hand because this list is never flattened; category 999
        // matches no known type.
        TPViewController controller = controller(asList(read, node("34", 999, 5, "?")));
        controller.createBaseViewForType(0);
        List<String> shown = texts();
        controller.createBaseViewForType(1);
        controller.createBaseViewForType(2);
        // Position 1 (unknown type) and position 2 (past the end) leave both the texts and mBuilt
        // unchanged.
        assertEquals(asList("Read.", "Hello"), shown);
        assertEquals(shown, texts());
        assertEquals(Collections.singletonList(read), mBuilt);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureTakesTheGivenWidthAndItsOwnAspectRatio() throws Exception {
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View frame = LayoutInflater.from(mActivity).inflate(R.layout.view_mm_item_image, mCoreLayout);
        SimpleDraweeView picture = frame.findViewById(R.id.paper_pic);
        // A zero fade sets the image without waiting for an animation.
        picture.getHierarchy().setFadeDuration(0);

        TPViewController.setControllerListener(picture, Uri.fromFile(file).toString(), 1000);
        picture.getTopLevelDrawable().setVisible(true, false);
        // Up to 500 rounds of 10 ms, about five seconds, while decoding runs off the main thread
        // and results reach the looper.
        for (int i = 0; i < 500 && picture.getLayoutParams().width != 1000; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1000, picture.getLayoutParams().width);
        assertEquals(500, picture.getLayoutParams().height);
    }
}
