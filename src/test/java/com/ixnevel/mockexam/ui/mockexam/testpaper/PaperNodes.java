/*
 * Test helpers that build TestPaperEntity trees in code and flatten them with
 * TPDatasAnalysisController exactly as TestPaperActivity does.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds paper trees for the tests and flattens them as the Activity does.
 */
final class PaperNodes {

    /**
     * child becomes a mutable ArrayList so the conversion and the tests can change it; passing no
     * children gives an empty list, not null.
     */
    static TestPaperEntity node(String id, int category, int stitleType, String astring, TestPaperEntity... child) {
        TestPaperEntity entity = new TestPaperEntity();
        entity.id = id;
        entity.category = category;
        entity.stitleType = stitleType;
        entity.astring = astring;
        entity.child = new ArrayList<>(Arrays.asList(child));
        return entity;
    }

    /**
     * Sets the flag (letter or question number) and categoryFlag, which selects a form of a
     * category such as 161010 or 171020; returns the same node so calls can nest.
     */
    static TestPaperEntity flagged(TestPaperEntity entity, String flag, int categoryFlag) {
        entity.flag = flag;
        entity.categoryFlag = categoryFlag;
        return entity;
    }

    static List<TestPaperEntity> flatten(TestPaperEntity... bigQuestions) {
        List<TestPaperEntity> finalTestPaperL = new ArrayList<>();
        // Wraps the arguments in one part node, id "1" and "Part 1", so each argument is a big
        // question of a single part, as in a paper file.
        new TPDatasAnalysisController(node("1", 0, 0, "Part 1", bigQuestions), finalTestPaperL).createBaseViewForChild();
        return finalTestPaperL;
    }
}
