/*
 * Checks how TPDatasAnalysisController flattens a part into the display list for each question
 * category, and which fields it writes on the nodes. Each test builds a small tree with
 * PaperNodes, flattens it, then asserts the list order and the links by identity, so linking to
 * copies instead of the nodes themselves would fail. The category, stitleType and categoryFlag
 * numbers are the values the conversion reads.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import static com.ixnevel.mockexam.ui.mockexam.testpaper.PaperNodes.flagged;
import static com.ixnevel.mockexam.ui.mockexam.testpaper.PaperNodes.flatten;
import static com.ixnevel.mockexam.ui.mockexam.testpaper.PaperNodes.node;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TPDatasAnalysisControllerTest {

    /**
     * A 106 title (stitleType 3) is not listed; it becomes the description of the questions after
     * it, and the big question becomes its sectionStr.
     */
    @Test
    public void choice106UnderASectionTitleNumbersEachQuestion() {
        TestPaperEntity title = node("11", 106, 3, "Choose the best answer.");
        TestPaperEntity q1 = flagged(node("12", 106, 5, "Where are they?", node("121", 0, 0, "In a park")), "1", 0);
        TestPaperEntity q2 = flagged(node("13", 0, 5, "When?"), "2", 0);
        TestPaperEntity big = flagged(node("10", 0, 0, "Listening", title, q1, q2), "A", 0);

        assertEquals(asList(q1, q2), flatten(big));
        assertEquals("A Listening", big.astring);
        assertSame(big, title.sectionStr);
        // The number comes from the question's flag: flag "1" and "Where are they?" give "1. Where
        // are they?".
        assertEquals("1. Where are they?", q1.astring);
        assertSame(title, q2.description);
        // q2 was built with category 0 and takes 106 from the title it follows.
        assertEquals(106, q2.category);
        // Only the first question after the title gets isPlayer.
        assertTrue(q1.isPlayer);
        assertFalse(q2.isPlayer);
    }

    /**
     * A 106 group (stitleType 21) is listed once as a whole. Its stitleType 6 passage is removed
     * from child and becomes the description of the questions after it, so the question before it
     * has none.
     */
    @Test
    public void choice106GroupHangsEachPassageOnTheQuestionsAfterIt() {
        TestPaperEntity early = flagged(node("21", 0, 5, "Before"), "1", 0);
        TestPaperEntity passage = node("22", 0, 6, "Passage");
        TestPaperEntity late = flagged(node("23", 0, 5, "After"), "2", 0);
        TestPaperEntity group = node("20", 106, 21, "Group", early, passage, late);

        assertEquals(Collections.singletonList(group), flatten(node("2", 0, 0, "B", group)));
        assertEquals(asList(early, late), group.child);
        // The group is its own description.
        assertSame(group, group.description);
        assertNull(early.description);
        assertSame(passage, late.description);
        assertEquals("2. After", late.astring);
        assertTrue(group.isPlayer);
    }

    @Test
    public void readAloud160AndOralExpression162KeepTheirOwnType() {
        TestPaperEntity readTitle = node("31", 160, 2, "Read aloud.");
        TestPaperEntity readPrompt = node("32", 160, 2, "Prepare.");
        TestPaperEntity read = node("33", 160, 5, "Good morning.");
        TestPaperEntity talkTitle = node("41", 162, 2, "Talk.");
        TestPaperEntity talk = node("43", 162, 5, "My place.");

        List<TestPaperEntity> list = flatten(node("3", 0, 0, "C", readTitle, readPrompt, read),
                node("4", 0, 0, "D", talkTitle, talk));

        assertEquals(asList(read, talk), list);
        assertEquals(160, read.category);
        // The first stitleType 2 node becomes the description and later ones become promptChilds;
        // 162 has only the description.
        assertEquals(Collections.singletonList(readPrompt), read.promptChilds);
        assertSame(readTitle, read.description);
        assertEquals(162, talk.category);
        assertSame(talkTitle, talk.description);
        assertTrue(read.isPlayer && talk.isPlayer);
    }

    /**
     * categoryFlag 0 lists the questions directly, while categoryFlag 1 inserts a heading entry
     * before its questions.
     */
    @Test
    public void situational161Flags0And1EachBigQuestionOnceInOrder() {
        TestPaperEntity des0 = node("51", 0, 3, "Listen.");
        TestPaperEntity prompt0 = node("52", 0, 2, "Tom and his teacher.");
        TestPaperEntity q1 = node("53", 161, 5, "Why?");
        TestPaperEntity q2 = node("54", 161, 5, "What?");
        TestPaperEntity des1 = node("56", 0, 3, "Ask.");
        TestPaperEntity q3 = node("57", 161, 5, "Where?");
        TestPaperEntity big = node("5", 0, 0, "Situational", flagged(node("50", 161, 21, "One", des0, prompt0, q1, q2), null, 0));
        TestPaperEntity big2 = node("6", 0, 0, "Situational", flagged(node("55", 161, 21, "Two", des1, q3), null, 1));

        List<TestPaperEntity> list = flatten(big, big2);

        // Two questions from the first big question, then the heading and q3 from the second, make
        // 4.
        assertEquals(4, list.size());
        assertEquals(asList(q1, q2), list.subList(0, 2));
        assertSame(des0, q2.bigQuestionDes);
        assertSame(big, q2.bigQuestion);
        // stitleType 2 nodes before the questions go to questionDesFor161 of the first question.
        assertEquals(Collections.singletonList(prompt0), q1.questionDesFor161);
        assertTrue(q1.isPlayer);
        assertFalse(q2.isPlayer);
        // flag 1: a heading entry for the title, then the question
        TestPaperEntity heading = list.get(2);
        assertEquals(161, heading.category);
        assertEquals(1, heading.categoryFlag);
        assertSame(des1, heading.bigQuestionDes);
        assertTrue(heading.isPlayer);
        assertSame(q3, list.get(3));
        // Without a stitleType 2 node the list is empty, not null.
        assertTrue(q3.questionDesFor161.isEmpty());
    }

    @Test
    public void situational161010MarksTheFirstQuestionOfEachSplit() {
        TestPaperEntity description = node("61", 0, 2, "Complete it.");
        TestPaperEntity dialogue = node("62", 0, 6, "A: Hi. B: Hello.");
        TestPaperEntity q1 = node("63", 161, 5, "1");
        TestPaperEntity q2 = node("64", 161, 5, "2");
        TestPaperEntity q3 = node("66", 161, 5, "3");
        TestPaperEntity q4 = node("67", 161, 5, "4");
        TestPaperEntity split1 = flagged(node("60", 161, 21, "One", description, dialogue, q1, q2), null, 161010);
        TestPaperEntity split2 = flagged(node("65", 161, 21, "Two", q3, q4), null, 161010);

        assertEquals(asList(q1, q2, q3, q4), flatten(node("6", 0, 0, "F", split1, split2)));
        assertTrue(q1.isPlayer);
        assertFalse(q2.isPlayer);
        assertTrue(q3.isPlayer);
        assertFalse(q4.isPlayer);
        // In each 161010 split the first question gets isPlayer and the split itself as
        // bigQuestionDes.
        assertSame(split1, q1.bigQuestionDes);
        assertSame(description, q2.description);
        assertSame(dialogue, q2.dialogueFor171);
        // The dialogue (stitleType 6) is linked only to questions of the split that contains it.
        assertNull(q3.dialogueFor171);
    }

    /**
     * 171 sections are listed whole; their questions are gathered in questionFor171, and the
     * stitleType 6 node becomes the dialogue.
     */
    @Test
    public void listenAndChoose171AndIts171020Form() {
        TestPaperEntity dialogue = node("71", 0, 6, "Welcome.");
        TestPaperEntity q1 = node("72", 0, 5, "What?");
        TestPaperEntity q2 = node("73", 0, 5, "Who?");
        TestPaperEntity section = node("70", 171, 21, "Listen.", dialogue, q1, q2);
        TestPaperEntity big = flagged(node("7", 0, 0, "Choose", section), "E", 0);
        TestPaperEntity newQuestion = node("76", 0, 5, "Why?");
        TestPaperEntity newSection = flagged(node("75", 171, 21, "Listen again.", newQuestion), null, 171020);
        TestPaperEntity newBig = flagged(node("8", 0, 0, "Choose", newSection), "F", 0);

        assertEquals(asList(section, newSection), flatten(big, newBig));
        assertEquals(asList(q1, q2), section.questionFor171);
        assertSame(dialogue, section.dialogueFor171);
        assertSame(section, section.bigQuestionDes);
        // For plain 171 the title keeps no prefix although the flag is "E"; the 171020 form below
        // does prefix it.
        assertEquals("Choose", big.astring);
        assertTrue(section.isPlayer);
        // 171020 takes the 173 form
        assertEquals("F Choose", newBig.astring);
        assertEquals(Collections.singletonList(newQuestion), newSection.questionFor173);
        assertSame(newBig, newSection.bigQuestion);
        assertSame(newSection, newSection.bigQuestionDes);
    }

    /**
     * All 174 sections of a big question are listed after its 173 sections, giving first, second,
     * appended. A 173 node that is not a stitleType 21 section is left out.
     */
    @Test
    public void listenAndAnswer173PutsAppended174SectionsAfterItsOwn() {
        TestPaperEntity first = node("81", 173, 21, "Notes", node("811", 0, 5, "7.###"));
        TestPaperEntity appended = node("82", 174, 21, "More", node("821", 0, 5, "8.###"));
        TestPaperEntity second = node("83", 173, 21, "Notes 2");
        TestPaperEntity skipped = node("84", 173, 5, "Not a section");
        TestPaperEntity big = node("9", 0, 0, "Answer", first, appended, second, skipped);

        assertEquals(asList(first, second, appended), flatten(big));
        // questionFor173 holds the same children as the section's child list.
        assertEquals(first.child, first.questionFor173);
        assertTrue(appended.addViewFlag);
        // The appended section gets no bigQuestion, while the second 173 section does.
        assertNull(appended.bigQuestion);
        assertSame(big, second.bigQuestion);
        assertTrue(first.isPlayer && appended.isPlayer);
        // isPlayer goes to the first 173 section and to the appended one, not to the second.
        assertFalse(second.isPlayer);
    }

    /**
     * In the first 174 part, stitleType 3 becomes bigQuestionDes2, 2 becomes promptFor174, the
     * first 6 becomes originalFor174 and 5 becomes questionFor174. Later parts take their first
     * child as prompt and group the rest by pageFlag, each group listed as its head. A 161 section
     * in the same big question gets categoryFlag 161020.
     */
    @Test
    public void listenAndWrite174FirstPartLaterPartsAnd161Part() {
        TestPaperEntity des2 = node("911", 0, 3, "Write.");
        TestPaperEntity prompt = node("912", 0, 2, "Listen first.");
        TestPaperEntity original = node("913", 0, 6, null);
        TestPaperEntity original2 = node("914", 0, 6, null);
        original2.sense = "Last weekend.";
        TestPaperEntity requirement = node("915", 0, 5, "60 words.");
        TestPaperEntity part1 = node("91", 174, 0, "Part one", des2, prompt, original, original2, requirement);
        TestPaperEntity prompt2 = node("921", 0, 0, "Notes.");
        TestPaperEntity head = node("922", 0, 0, "Question 10");
        TestPaperEntity follow = node("923", 0, 0, "What did he buy?");
        TestPaperEntity nextHead = node("924", 0, 0, "Question 11");
        head.pageFlag = follow.pageFlag = 1;
        nextHead.pageFlag = 2;
        TestPaperEntity part2 = node("92", 174, 0, "Part two", prompt2, head, follow, nextHead);
        TestPaperEntity part161 = node("93", 161, 21, "Answer.", node("931", 0, 5, "11.###"));
        TestPaperEntity big = flagged(node("900", 0, 0, "Write", part1, part2, part161), "G", 0);

        assertEquals(asList(part1, head, nextHead, part161), flatten(big));
        assertEquals("G Write", big.astring);
        assertSame(des2, part1.bigQuestionDes2);
        assertSame(prompt, part1.promptFor174);
        assertSame(requirement, part1.questionFor174);
        assertSame(original, part1.originalFor174);
        // The sense of the second stitleType 6 node is copied onto the first, which is the one
        // kept as originalFor174.
        assertEquals("Last weekend.", original.sense);
        assertTrue(part1.isPlayer);
        // a later part: the first child is the prompt, the rest are grouped by pageFlag
        assertEquals("923", head.id);
        // Inside a group the head takes the next node's id, and that node gets "90" appended: 922
        // becomes 923, and 923 becomes 92390.
        assertEquals("92390", follow.id);
        assertSame(follow, head.questionFor174);
        assertSame(part2, head.bigQuestionDes);
        // The head of the pageFlag 2 group links the part's prompt as bigQuestionDes2.
        assertSame(prompt2, nextHead.bigQuestionDes2);
        assertEquals(174, nextHead.category);
        assertTrue(head.isPlayer);
        assertFalse(nextHead.isPlayer);
        // The 161 section here takes the 161020 form, with its children as questionFor173.
        assertEquals(161020, part161.categoryFlag);
        assertEquals(part161.child, part161.questionFor173);
    }

    @Test
    public void noPartOrAnEmptyBigQuestionAddsNothing() {
        List<TestPaperEntity> list = new ArrayList<>();
        new TPDatasAnalysisController(null, list).createBaseViewForChild();
        new TPDatasAnalysisController(null, list).createBaseViewForChildNew();
        TestPaperEntity empty = node("99", 106, 0, "Empty");
        // Set after node() has filled an empty list, so this case covers a null child rather than
        // an empty one.
        empty.child = null;
        assertTrue(list.isEmpty());
        assertTrue(flatten(empty, node("98", 0, 0, "No children")).isEmpty());
    }
}
