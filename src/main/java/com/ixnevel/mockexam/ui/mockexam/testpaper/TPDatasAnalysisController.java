/*
 * Flattens a nested exam-paper tree (root, big questions, splits or sections, questions) into
 * mFinalTestPaperL in display order. Each converter appends chosen entities and rewrites their
 * fields in place, linking each appended entity back to its parents through fields such as
 * bigQuestion, bigQuestionDes, description, promptChilds and isPlayer. createBaseViewForChild
 * picks a converter for each big question from the category of its first usable child.
 * createBaseViewForChildNew sends every big question through buildQuestion, which converts only
 * category 161. Both entry points append to the shared list without clearing it, so running one
 * twice on the same tree appends the entities again.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.util.Log;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷各类型数据解析处理类，都是封装各个题型的数据逻辑处理过程
 */

public class TPDatasAnalysisController {

    /**
     * Used only as the log tag for the Log.w calls throughout the class.
     */
    private static final String TAG = "DatasAnalysisController";


    /**
     * Output list supplied by the caller. Every converter only appends to it and never clears it.
     * It must be non-null whenever mBigPart is non-null, because createBaseViewForChild reads its
     * size at the end.
     */
    private List<TestPaperEntity> mFinalTestPaperL;
    /**
     * Root entity whose child list holds the big questions. If it is null, both entry points
     * return without touching the output list.
     */
    private TestPaperEntity mBigPart;

    /**
     * The converters rewrite fields of the entities in bigPart in place and also append them to
     * finalTestPaperL, so the same objects live in both.
     */
    public TPDatasAnalysisController(TestPaperEntity bigPart, List<TestPaperEntity> finalTestPaperL) {
        this.mBigPart = bigPart;
        this.mFinalTestPaperL = finalTestPaperL;
    }

    /**
     * 重新赋值一遍数据，将子题中重复的数据删掉，放到一起统一处理，方便后面操作
     */
    public void createBaseViewForChild() {

        // A null root skips everything, including the final log line.
        if (mBigPart == null) return;
        List<TestPaperEntity> bigQuestionChildL = mBigPart.child;
        if (bigQuestionChildL != null && bigQuestionChildL.size() > 0) {
            for (int i = 0; i < bigQuestionChildL.size(); i++) {
                TestPaperEntity bigQuestionE = bigQuestionChildL.get(i);
                //题的下面 split , question list
                List<TestPaperEntity> childQuestionL = bigQuestionE.child;
                // Becomes true only when the first child is a title entity (stitleType 2 or 3)
                // that is taken out of the child list below.
                boolean isTitle = false;
                // Starts as a new empty entity, so a big question with no children still has a
                // non-null descriptionE and currentE for the dispatch below.
                TestPaperEntity descriptionE = new TestPaperEntity();
                if (childQuestionL != null && childQuestionL.size() >= 1) {
                    // Whatever its type, the first child is taken as the candidate description.
                    descriptionE = childQuestionL.get(0);
                    //没有 split 层级  如果有 section需要将 有2个层级
                    if (descriptionE.stitleType == 3
                            || descriptionE.stitleType == 2) {
                        isTitle = true;
                        // The flag is prefixed once here. For example, flag "A" with astring
                        // "Listening" becomes "A Listening". The title links back to its big
                        // question through sectionStr. convertFor174 and the 171020 branch check
                        // this to avoid prefixing again.
                        bigQuestionE.astring = bigQuestionE.flag + " " + bigQuestionE.astring;
                        descriptionE.sectionStr = bigQuestionE;
                        // childQuestionL is the same list object as bigQuestionE.child, so this
                        // removal changes the tree itself, not a copy.
                        childQuestionL.remove(0);
                    }
                }

                // Picks the entity whose category decides the converter. After a title is removed,
                // a following child of category 171, 173 or 174 leaves the title itself in charge.
                // Any other following child takes over. Without a title, the first child is used.
                TestPaperEntity currentE = null;
                if (isTitle) {
                    //有title
                    if (childQuestionL.size() >= 1) {
                        TestPaperEntity e = childQuestionL.get(0);
                        if (e.category == 171 || e.category == 174 ||
                                e.category == 173) {
                            currentE = descriptionE;
                        } else {
                            currentE = childQuestionL.get(0);
                        }
                    } else {
                        currentE = descriptionE;
                    }
                } else {
                    currentE = descriptionE;
                }

                // Only reachable when childQuestionL.get(0) returned a null element.
                if (currentE == null) continue;
                // A category other than 106, 160, 161, 162, 171, 173 or 174 appends nothing for
                // this big question.
                if (currentE.category == 106) {
                    convertChoiceQuestionsDatasFor106(currentE, childQuestionL, descriptionE);
                } else if (currentE.category == 160) {
                    // The 160 converter ignores currentE and uses only the remaining children and
                    // the description.
                    convertReadAloudQuestionsDatasFor160(childQuestionL, descriptionE);
                } else if (currentE.category == 161) {
                    // buildQuestion checks the category of the first remaining child again. It
                    // converts only when that child is itself category 161.
                    buildQuestion(bigQuestionE, childQuestionL);
                } else if (currentE.category == 162) {
                    convertOralExpressionQuestionsDatasFor162(currentE, childQuestionL, descriptionE);
                } else if (currentE.category == 171) {
                    // Big questions with flag 171020 go to the grouping converter, which orders
                    // their children by category, instead of going through convertFor171.
                    if (currentE.categoryFlag == 171020) {/** 171-020 一个大题中包含多篇小文章 **/
                        // A section title has put the flag in front already.
                        if (!isTitle) bigQuestionE.astring = bigQuestionE.flag + " " + bigQuestionE.astring;
                        // currentE is passed as bigQuestionDes. convertFor173, however, sets each
                        // section as its own bigQuestionDes unless addViewFlag is set.
                        convertFor173With174(bigQuestionE, currentE, childQuestionL);
                    } else {
                        convertFor171(bigQuestionE, currentE, childQuestionL);
                    }
                } else if (currentE.category == 174) {
                    // currentE is passed as bigQuestionDes so that convertFor174 can compare its
                    // sectionStr with bigQuestionE and skip a second flag prefix.
                    convertFor174(bigQuestionE, currentE, childQuestionL);
                } else if (currentE.category == 173) {
                    convertFor173With174(bigQuestionE, currentE, childQuestionL);
                }
            }
        }
        // Logs the size and the string form of every entity appended so far, not just those added
        // by this call.
        Log.w(TAG, "size: " + mFinalTestPaperL.size() + "  content: " + mFinalTestPaperL);
    }

    /**
     * 转换出来 106 的数据
     *
     * @param currentE     当前的数据 questionL 里面的
     * @param childE       split 层级 对象
     * @param descriptionE section 层级 对象
     */
    private void convertChoiceQuestionsDatasFor106(TestPaperEntity currentE, List<TestPaperEntity> childE, TestPaperEntity descriptionE) {
        //106选择 split子题各不一样
        if (currentE.stitleType != 21) {
            // A non-21 currentE means every child is one question. Its astring is numbered, so
            // flag "3" with astring "Where is he?" becomes "3. Where is he?". childE must be
            // non-null, because size() is called on it directly.
            for (int i = 0; i < childE.size(); i++) {
                TestPaperEntity prentE = childE.get(i);
                //每组第一个小题目，要展现音频条
                prentE.isPlayer = i == 0;
                // Every question in the loop shares the same description object.
                prentE.description = descriptionE;
                prentE.astring = prentE.flag + ". " + prentE.astring;
                // The category is forced to 106, so each appended child counts as category 106
                // whatever it carried before.
                prentE.category = 106;
                mFinalTestPaperL.add(prentE);
                Log.w(TAG, "smallQuestionL: " + prentE.isPlayer);
            }
        } else {
            //section 1  section 下 split  小题
            for (int i = 0; i < childE.size(); i++) {
                // With stitleType 21, each child is a group. Its child list is rebuilt into l
                // before the group itself is appended.
                TestPaperEntity smallQuestionE = childE.get(i);
                smallQuestionE.description = descriptionE;
                //每group第一个小题目，要展现音频条
                smallQuestionE.isPlayer = i == 0;
                List<TestPaperEntity> l = new ArrayList<>();
                // A stitleType 3 group becomes the only entry of its own child list.
                if (smallQuestionE.stitleType == 3) {
                    l.add(smallQuestionE);
                } else if (smallQuestionE.stitleType == 21) {
                    // The group's children are read in order. The most recent stitleType 6 entity
                    // becomes the description of every following question until the next 6
                    // appears. Questions before the first 6 get a null description. The 6 entities
                    // themselves are left out of l.
                    List<TestPaperEntity> ssQustions = smallQuestionE.child;
                    TestPaperEntity tp6E = null;
                    for (int j = 0; j < ssQustions.size(); j++) {
                        TestPaperEntity ssEntity = ssQustions.get(j);
                        if (ssEntity.stitleType == 6) {
                            //stitle 6  原文
                            tp6E = ssEntity;
                        } else {
                            //stitle 这个是变量需要重新赋值为tp6E
                            ssEntity.description = tp6E;
                            ssEntity.astring = ssEntity.flag + ". " + ssEntity.astring;
                            l.add(ssEntity);
                        }
                    }
                }
                // The old child list is replaced. A group whose stitleType is neither 3 nor 21
                // ends up with an empty list.
                smallQuestionE.child = l;
                mFinalTestPaperL.add(smallQuestionE);
            }
        }
        Log.w(TAG, "convertChoiceQuestionsDatasFor106");
    }

    /**
     * 转换出来 160 的数据
     */
    private void convertReadAloudQuestionsDatasFor160(List<TestPaperEntity> childQuestionL, TestPaperEntity descriptionE) {
        //160朗读
        List<TestPaperEntity> promptL = new ArrayList<>();
        // One prompt list is shared by every question of this call and is filled as the loop goes.
        // For children ordered [prompt a, question x, prompt b], x.promptChilds ends as [a, b].
        // Entities of any other stitleType are skipped.
        for (int i = 0; i < childQuestionL.size(); i++) {
            TestPaperEntity prentEntity = childQuestionL.get(i);
            if (prentEntity.stitleType == 2) {
                promptL.add(prentEntity);
            } else if (prentEntity.stitleType == 5) {
                prentEntity.promptChilds = promptL;
                prentEntity.description = descriptionE;
                // Every question here gets the player, unlike 106, where only the first child
                // does.
                prentEntity.isPlayer = true;
                // The category is forced to 160 whatever the entity carried before.
                prentEntity.category = 160;
                mFinalTestPaperL.add(prentEntity);
            }
        }
    }

    /**
     * 按每一大题的第一个子题类型分别构建题目数据
     */
    public void createBaseViewForChildNew() {

        // A null root appends nothing and skips the log.
        if (mBigPart == null) return;
        //一级标题 : 161、171小题大类等
        List<TestPaperEntity> bigQuesttionChildL = mBigPart.child;
        if (bigQuesttionChildL != null && bigQuesttionChildL.size() > 0) {
            for (int i = 0; i < bigQuesttionChildL.size(); i++) {
                TestPaperEntity bigQuestionE = bigQuesttionChildL.get(i);
                //题的下面 split , question list
                List<TestPaperEntity> childQuestionL = bigQuestionE.child;
                // Unlike createBaseViewForChild, this path removes no title and prefixes no flag.
                // Every big question goes straight to buildQuestion with its full child list.
                buildQuestion(bigQuestionE, childQuestionL);

            }
        }
        // Logs the whole output list, including anything it held before this call.
        Log.w(TAG, "buildQuestion：" + mFinalTestPaperL);
    }

    /**
     * Decides by the first child only. Categories 106, 160 and 162 just log and append nothing, so
     * 161 is the only category converted here.
     */
    private void buildQuestion(TestPaperEntity bigQuestion, List<TestPaperEntity> childQuestions) {
        if (childQuestions != null && childQuestions.size() > 0) {
            //二级标题 :  至少包含一个问题question
            TestPaperEntity childQuestion = childQuestions.get(0);
            // A null first child stops the whole big question, even when later children are
            // non-null.
            if (childQuestion != null) {
                switch (childQuestion.category) {
                    case 106:
                        Log.w(TAG, "106 -- 选择题：" + childQuestion.id);
                        break;
                    case 160:
                        Log.w(TAG, "160 -- 口语朗读：" + childQuestion.id);
                        break;
                    case 161:
                        Log.w(TAG, "161 -- 情景问答：" + childQuestion.id);
                        convertFor161(bigQuestion, childQuestions);
                        break;
                    case 162:
                        Log.w(TAG, "162 -- 口头表达：" + childQuestion.id);
                        break;
                }
            }
        }
    }

    /**
     * 161 逻辑处理
     *
     * @param bigQuestion
     * @param childQuestions
     */
    private void convertFor161(TestPaperEntity bigQuestion, List<TestPaperEntity> childQuestions) {
        // A null or empty list appends nothing.
        if (childQuestions != null && childQuestions.size() > 0) {
            for (int i = 0; i < childQuestions.size(); i++) {
                TestPaperEntity split = childQuestions.get(i);
                if (split != null) {
                    // Each split is laid out by its own categoryFlag (0, 1 or 161010). A split
                    // with any other flag is skipped.
                    int categoryFlag = split.categoryFlag;
                    // In this layout, a stitleType 3 child becomes the shared description (the
                    // last one wins), stitleType 2 children collect as prompts, and stitleType 5
                    // children are the questions. Other children are ignored.
                    if (categoryFlag == 0) {
                        //对话形式不是一问一答
                        TestPaperEntity bigQuestionDes = null;
                        List<TestPaperEntity> questions = new ArrayList<>();
                        List<TestPaperEntity> questionDes = new ArrayList<>();
                        List<TestPaperEntity> secChildQues = split.child;
                        if (secChildQues != null && secChildQues.size() > 0) {
                            for (int j = 0; j < secChildQues.size(); j++) {
                                TestPaperEntity secChildQue = secChildQues.get(j);
                                if (secChildQue != null) {
                                    if (secChildQue.stitleType == 3) {
                                        bigQuestionDes = secChildQue;
                                    }
                                    if (secChildQue.stitleType == 2) {
                                        questionDes.add(secChildQue);
                                    }
                                    if (secChildQue.stitleType == 5) {
                                        questions.add(secChildQue);
                                    }
                                }
                            }
                        }
                        // All questions of the split share the same prompt list and description.
                        // Only the first question in the split gets the player.
                        if (questions.size() > 0) {
                            for (int j = 0; j < questions.size(); j++) {
                                TestPaperEntity question = questions.get(j);
                                if (question != null) {
                                    question.bigQuestion = bigQuestion;
                                    question.bigQuestionDes = bigQuestionDes;
                                    question.questionDesFor161 = questionDes;
                                    question.isPlayer = j == 0;
                                }
                                // questions holds only non-null entries, so the null check above
                                // always passes and every question is appended.
                                mFinalTestPaperL.add(question);
                                Log.w(TAG, "question: " + question);
                            }
                        }
                    } else if (categoryFlag == 1) {
                        //对话形式一问一答
                        TestPaperEntity bigQuestionDes = null;
                        List<TestPaperEntity> questions = new ArrayList<>();
                        List<TestPaperEntity> questionDes = new ArrayList<>();
                        List<TestPaperEntity> secChildQues = split.child;
                        if (secChildQues != null && secChildQues.size() > 0) {
                            for (int j = 0; j < secChildQues.size(); j++) {
                                TestPaperEntity secChildQue = secChildQues.get(j);
                                if (secChildQue != null) {
                                    if (secChildQue.stitleType == 3) {
                                        bigQuestionDes = secChildQue;
                                        // The new header is not part of the tree. It carries the
                                        // split's categoryFlag, category 161 and the player, so
                                        // the first real question also has isPlayer set and two
                                        // entries of the split show a player.
                                        TestPaperEntity questionEntity = new TestPaperEntity();
                                        questionEntity.bigQuestion = bigQuestion;
                                        questionEntity.bigQuestionDes = bigQuestionDes;
                                        questionEntity.categoryFlag = split.categoryFlag;
                                        questionEntity.category = 161;
                                        questionEntity.isPlayer = true;
                                        mFinalTestPaperL.add(questionEntity);
                                    }
                                    if (secChildQue.stitleType == 2) {
                                        questionDes.add(secChildQue);
                                    }
                                    if (secChildQue.stitleType == 5) {
                                        questions.add(secChildQue);
                                    }
                                }
                            }
                        }
                        if (questions.size() > 0) {
                            for (int j = 0; j < questions.size(); j++) {
                                TestPaperEntity question = questions.get(j);
                                if (question != null) {
                                    question.bigQuestion = bigQuestion;
                                    question.bigQuestionDes = bigQuestionDes;
                                    question.questionDesFor161 = questionDes;
                                    question.isPlayer = j == 0;
                                }
                                mFinalTestPaperL.add(question);
                                Log.w(TAG, "question: " + question);
                            }
                        }
                    } else if (categoryFlag == 161010) {
                        //带原文的对话形式
                        TestPaperEntity bigQuestionDes = null;
                        // The split itself becomes bigQuestionDes only when its stitleType is 21.
                        // Otherwise every question gets a null bigQuestionDes.
                        if (split.stitleType == 21) {
                            bigQuestionDes = split;
                        }
                        List<TestPaperEntity> questions = new ArrayList<>();
                        // Nothing is added to this list in this layout, so every question gets an
                        // empty prompt list rather than null.
                        List<TestPaperEntity> questionDes = new ArrayList<>();
                        // The last stitleType 2 or 3 child becomes the description, and the last
                        // stitleType 6 child becomes the dialogue. Either stays null if no such
                        // child exists.
                        TestPaperEntity description = null;
                        TestPaperEntity dialogue = null;
                        List<TestPaperEntity> secChildQues = split.child;
                        if (secChildQues != null && secChildQues.size() > 0) {
                            for (int j = 0; j < secChildQues.size(); j++) {
                                TestPaperEntity secChildQue = secChildQues.get(j);
                                if (secChildQue != null) {
                                    if (secChildQue.stitleType == 3 || secChildQue.stitleType == 2) {
                                        description = secChildQue;
                                    }
                                    if (secChildQue.stitleType == 6) {
                                        dialogue = secChildQue;
                                    }
                                    if (secChildQue.stitleType == 5) {
                                        questions.add(secChildQue);
                                    }
                                }
                            }
                        }
                        if (questions.size() > 0) {
                            for (int j = 0; j < questions.size(); j++) {
                                TestPaperEntity question = questions.get(j);
                                if (question != null) {
                                    question.bigQuestion = bigQuestion;
                                    question.bigQuestionDes = bigQuestionDes;
                                    question.questionDesFor161 = questionDes;
                                    question.dialogueFor171 = dialogue;
                                    question.description = description;
                                    // The first question of each split gets the player.
                                    question.isPlayer = j == 0;
                                }
                                mFinalTestPaperL.add(question);
                                Log.w(TAG, "question: " + question);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 171 逻辑处理
     *
     * @param bigQuestion
     * @param bigQuestionDes
     * @param childQuestions
     */
    private void convertFor171(TestPaperEntity bigQuestion, TestPaperEntity bigQuestionDes, List<TestPaperEntity> childQuestions) {
        // Only section children (stitleType 21) are appended. Each section entity becomes the list
        // entry and carries its questions and dialogue.
        if (childQuestions != null && childQuestions.size() > 0) {
            for (int i = 0; i < childQuestions.size(); i++) {
                TestPaperEntity section = childQuestions.get(i);
                if (section.stitleType == 21) { //section 3级标题
                    List<TestPaperEntity> secQuestions = section.child;
                    TestPaperEntity dialogue = null;
                    List<TestPaperEntity> questions = new ArrayList<>();
                    // Each section's child list must be non-null, because its size is read
                    // directly.
                    for (int j = 0; j < secQuestions.size(); j++) {
                        TestPaperEntity secQuestion = secQuestions.get(j);
                        if (secQuestion.stitleType == 6) {
                            dialogue = secQuestion;
                        } else if (secQuestion.stitleType == 5) {
                            questions.add(secQuestion);
                        }
                    }
                    // bigQuestionDes is the currentE chosen by the caller. That is the title
                    // entity when a title was removed, otherwise the first child itself.
                    section.bigQuestion = bigQuestion;
                    section.bigQuestionDes = bigQuestionDes;
                    section.questionFor171 = questions;
                    section.dialogueFor171 = dialogue;
                    // isPlayer uses the index among all children, not among sections. If child 0
                    // is not a section, no section gets the player.
                    section.isPlayer = i == 0;
                    mFinalTestPaperL.add(section);
                }
            }
        }
    }


    /**
     * 171-020 逻辑处理
     *
     * @param bigQuestion
     * @param bigQuestionDes
     * @param childQuestions
     */
    private void convertFor171_020(TestPaperEntity bigQuestion, TestPaperEntity bigQuestionDes, List<TestPaperEntity> childQuestions) {
        // questionIndex counts only sections and is 1-based, so the first section gets 1 even if
        // it is not child 0.
        if (childQuestions != null && childQuestions.size() > 0) {
            int questionIndex = 0;
            for (int i = 0; i < childQuestions.size(); i++) {
                TestPaperEntity section = childQuestions.get(i);
                if (section.stitleType == 21) { //section 3级标题
                    questionIndex += 1;
                    List<TestPaperEntity> secQuestions = section.child;
                    TestPaperEntity dialogue = null;
                    List<TestPaperEntity> questions = new ArrayList<>();
                    List<TestPaperEntity> questionDes = new ArrayList<>();
                    for (int j = 0; j < secQuestions.size(); j++) {
                        TestPaperEntity secQuestion = secQuestions.get(j);
                        // Prompt flags: in the first section, a prompt at position 0 gets the
                        // player. In every section, a prompt at position 1 does too. Section 1
                        // with [2, 2, 5] flags both prompts, and section 2 with [2, 2, 5] flags
                        // only the second. These flags are only ever set to true, never cleared.
                        if (secQuestion.stitleType == 2) {
                            if (questionIndex == 1 && j == 0)
                                secQuestion.isPlayer = true;
                            if (j == 1)
                                secQuestion.isPlayer = true;
                            questionDes.add(secQuestion);
                        } else if (secQuestion.stitleType == 6) {
                            dialogue = secQuestion;
                        } else if (secQuestion.stitleType == 5) {
                            questions.add(secQuestion);
                        }
                    }
                    section.bigQuestion = bigQuestion;
                    section.bigQuestionDes = bigQuestionDes;
                    section.questionFor171 = questions;
                    section.dialogueFor171 = dialogue;
                    section.questionDesFor161 = questionDes;
                    // Only the first section gets the player, wherever it sits among the children.
                    section.isPlayer = questionIndex == 1;
                    mFinalTestPaperL.add(section);
                }
            }
        }
    }

    /**
     * 173,174 逻辑处理
     *
     * @param bigQuestion
     * @param bigQuestionDes
     * @param childQuestions
     */
    private void convertFor173With174(TestPaperEntity bigQuestion, TestPaperEntity bigQuestionDes, List<TestPaperEntity> childQuestions) {
        // Children are sorted into buckets by category, keeping their order within each bucket.
        // They are then emitted as all 173, then 174, 171 and 161. Categories [174, 173, 161, 173]
        // come out as 173, 173, 174, 161. Null children and other categories are dropped.
        if (childQuestions != null && childQuestions.size() > 0) {
            //重新排一遍顺序
            List<TestPaperEntity> questions173 = new ArrayList<>();
            List<TestPaperEntity> questions174 = new ArrayList<>();
            List<TestPaperEntity> questions171 = new ArrayList<>();
            List<TestPaperEntity> questions161 = new ArrayList<>();
            for (int i = 0; i < childQuestions.size(); i++) {
                TestPaperEntity question = childQuestions.get(i);
                if (question != null) {
                    if (question.category == 173) {
                        questions173.add(question);
                    } else if (question.category == 174) {
                        // Marks 174 children so that convertFor173 keeps their bigQuestion and
                        // bigQuestionDes as they are.
                        question.addViewFlag = true;
                        questions174.add(question);
                    } else if (question.category == 171) {
                        questions171.add(question);
                    } else if (question.category == 161) {
                        questions161.add(question);
                    }
                }
            }
            // Each bucket is a separate call with its own index, so the first section in each
            // bucket gets the player.
            convertFor173(bigQuestion, bigQuestionDes, questions173);
            convertFor173(bigQuestion, bigQuestionDes, questions174);
            convertFor173(bigQuestion, bigQuestionDes, questions171);
            convertFor173(bigQuestion, bigQuestionDes, questions161);
        }
    }

    /**
     * 173 逻辑处理
     *
     * @param bigQuestion
     * @param bigQuestionDes
     * @param childQuestions
     */
    private void convertFor173(TestPaperEntity bigQuestion, TestPaperEntity bigQuestionDes, List<TestPaperEntity> childQuestions) {
        // A null or empty list appends nothing. Entries whose stitleType is not 21 are skipped.
        if (childQuestions != null && childQuestions.size() > 0) {
            for (int i = 0; i < childQuestions.size(); i++) {
                TestPaperEntity question = childQuestions.get(i);
                if (question != null) {
                    List<TestPaperEntity> questions = new ArrayList<>();
                    if (question.stitleType == 21) { //section 3级标题
                        // The entries are collected into a new list of the same entity objects.
                        // The section's child list must be non-null.
                        List<TestPaperEntity> questionInners = question.child;
                        for (int x = 0; x < questionInners.size(); x++) {
                            TestPaperEntity questionInner = questionInners.get(x);
                            questions.add(questionInner);
                        }
                        question.questionFor173 = questions;
                        // Without addViewFlag, the section gets the big question, and the section
                        // itself becomes its bigQuestionDes.
                        if (!question.addViewFlag) {
                            question.bigQuestion = bigQuestion;
                            question.bigQuestionDes = question;
                        }
                        // The index counts every entry in this list, including skipped ones, so
                        // the player goes to the section only if it is entry 0.
                        question.isPlayer = i == 0;
                        mFinalTestPaperL.add(question);
                    }
                }
            }
        }
    }

    /**
     * 174 逻辑处理
     *
     * @param bigQuestion
     * @param bigQuestionDes
     * @param childQuestions
     */
    private void convertFor174(TestPaperEntity bigQuestion, TestPaperEntity bigQuestionDes, List<TestPaperEntity> childQuestions) {
        // Category 174 children are laid out by position. Category 161 children are passed on as
        // single sections. Any other category is skipped.
        if (childQuestions != null && childQuestions.size() > 0) {
            for (int i = 0; i < childQuestions.size(); i++) {
                TestPaperEntity partQuestions = childQuestions.get(i);
                if (partQuestions.category == 174) { //section 2级标题
                    // Only a 174 child at position 0 gets the full layout. A 174 child at any
                    // later position gets the page-grouped layout below.
                    if (i == 0) {
                        // Unless a section title (sectionStr) has put the flag in front already.
                        if (bigQuestionDes.sectionStr != bigQuestion) bigQuestion.astring = bigQuestion.flag + " " + bigQuestion.astring;
                        //三级标题
                        TestPaperEntity bigQuestionDes2 = null;
                        TestPaperEntity promptFor174 = null;
                        TestPaperEntity originalFor174 = null;
                        TestPaperEntity questionFor174 = null;
                        List<TestPaperEntity> questions = partQuestions.child;
                        if (questions != null && questions.size() > 0) {
                            for (int j = 0; j < questions.size(); j++) {
                                TestPaperEntity question = questions.get(j);
                                if (question.stitleType == 3) {
                                    bigQuestionDes2 = question;
                                } else if (question.stitleType == 2) {
                                    promptFor174 = question;
                                } else if (question.stitleType == 6) {
                                    // The first stitleType 6 child stays as the original. Each
                                    // later one overwrites its text, audio and play fields, so the
                                    // first object is kept but ends with the last child's values.
                                    if (originalFor174 == null) {
                                        originalFor174 = question;
                                    } else {
                                        originalFor174.sense = question.sense;
                                        originalFor174.soundEng = question.soundEng;
                                        originalFor174.engUrl = question.engUrl;
                                        originalFor174.soundEngUrl = question.soundEngUrl;
                                        originalFor174.playnumber = question.playnumber;
                                        originalFor174.playtime = question.playtime;
                                    }
                                } else if (question.stitleType == 5) {
                                    questionFor174 = question;
                                }
                            }
                        }
                        // The part itself is appended and carries the pieces found above. isPlayer
                        // is always true here, because this branch runs only at position 0.
                        partQuestions.bigQuestion = bigQuestion;
                        partQuestions.bigQuestionDes = bigQuestionDes;
                        partQuestions.bigQuestionDes2 = bigQuestionDes2;
                        partQuestions.promptFor174 = promptFor174;
                        partQuestions.originalFor174 = originalFor174;
                        partQuestions.isPlayer = i == 0;
                        partQuestions.questionFor174 = questionFor174;
                        Log.w(TAG, "partQuestions: " + partQuestions.id);
                        mFinalTestPaperL.add(partQuestions);
                    } else {
                        // In this layout, the part is not appended itself. Its children are.
                        TestPaperEntity promptFor174 = null;
                        TestPaperEntity parentQuestion = null;
                        // -1 acts as a sentinel, so the first child after the prompt starts a new
                        // group unless its own pageFlag is also -1.
                        int pageFlag = -1;
                        List<TestPaperEntity> questions = partQuestions.child;
                        if (questions != null && questions.size() > 0) {
                            for (int j = 0; j < questions.size(); j++) {
                                TestPaperEntity question = questions.get(j);
                                // The child at position 0 is always taken as the prompt, whatever
                                // its stitleType.
                                if (j == 0) {
                                    promptFor174 = question;
                                } else {//并列题型 或者  一个问题一段子材料
                                    // A child whose pageFlag differs from the previous group's
                                    // starts a new group and is appended with the part and the
                                    // prompt as its descriptions. Later children with the same
                                    // pageFlag attach to it.
                                    if (question.pageFlag != pageFlag) {
                                        parentQuestion = question;
                                        pageFlag = question.pageFlag;
                                        parentQuestion.bigQuestion = bigQuestion;
                                        parentQuestion.bigQuestionDes = partQuestions;
                                        parentQuestion.bigQuestionDes2 = promptFor174;
                                        // Only the child at position 1 gets the player, which is
                                        // the first group of this part.
                                        parentQuestion.isPlayer = j == 1;
                                        parentQuestion.category = 174;
                                        Log.w(TAG, "parentQuestion: " + parentQuestion.id);
                                        mFinalTestPaperL.add(parentQuestion);
                                    } else {
                                        if (parentQuestion != null) {
                                            // Ids are swapped on attach. With [prompt, a (page 1,
                                            // id "11"), b (page 1, id "12")], a keeps its list
                                            // entry but takes id "12", b becomes "1290", and
                                            // a.questionFor174 is b. Further same-page children
                                            // replace questionFor174 (the last one wins) and a's
                                            // id again.
                                            parentQuestion.id = question.id;
                                            question.id = question.id + "90";
                                            parentQuestion.questionFor174 = question;

                                            Log.w(TAG, "parentQuestion: " + parentQuestion.id);
                                            Log.w(TAG, "question: " + question.id);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (partQuestions.category == 161) {
                    // The 161 child is re-flagged 161020 and handled alone by convertFor173. It is
                    // appended only if its stitleType is 21, and then always with the player.
                    partQuestions.categoryFlag = 161020;
                    List<TestPaperEntity> ques = new ArrayList<>();
                    ques.add(partQuestions);
                    convertFor173(bigQuestion, bigQuestionDes, ques);
                }
            }
        }
    }


    /**
     * Groups one split the same way as layout 1 of convertFor161, but adds no header entries.
     * bigQuestionDes falls back to the split itself when no stitleType 3 child exists.
     */
    private void converFor161with171(TestPaperEntity bigQuestion, TestPaperEntity split) {
        //对话形式一问一答
        TestPaperEntity bigQuestionDes = split;
        List<TestPaperEntity> questions = new ArrayList<>();
        List<TestPaperEntity> questionDes = new ArrayList<>();
        List<TestPaperEntity> secChildQues = split.child;
        if (secChildQues != null && secChildQues.size() > 0) {
            for (int j = 0; j < secChildQues.size(); j++) {
                TestPaperEntity secChildQue = secChildQues.get(j);
                if (secChildQue != null) {
                    if (secChildQue.stitleType == 3) {
                        bigQuestionDes = secChildQue;
                    }
                    if (secChildQue.stitleType == 2) {
                        // A prompt gets the player only when it is the split's first child.
                        // Otherwise its flag is explicitly set to false.
                        secChildQue.isPlayer = j == 0;
                        questionDes.add(secChildQue);
                    }
                    if (secChildQue.stitleType == 5) {
                        questions.add(secChildQue);
                    }
                }
            }
        }
        if (questions.size() > 0) {
            // Every question shares the prompt list and description. Only the first gets the
            // player, and each is appended in order.
            for (int j = 0; j < questions.size(); j++) {
                TestPaperEntity question = questions.get(j);
                if (question != null) {
                    question.bigQuestion = bigQuestion;
                    question.bigQuestionDes = bigQuestionDes;
                    question.questionDesFor161 = questionDes;
                    question.isPlayer = j == 0;
                }
                mFinalTestPaperL.add(question);
                Log.w(TAG, "question: " + question);
            }
        }
    }


    /**
     * 转换出来 162 的数据
     *
     * @param currentEntity      当前的数据 questionL 里面的
     * @param childE             split 层级 对象
     * @param descriptionEntity section 层级 对象
     */
    private void convertOralExpressionQuestionsDatasFor162(TestPaperEntity currentEntity, List<TestPaperEntity> childE, TestPaperEntity descriptionEntity) {
        //162口语表达
        List<TestPaperEntity> promptL = new ArrayList<>();
        // Same shape as the 160 converter: one prompt list shared by all questions and filled as
        // the loop goes. currentEntity is not read. childE must be non-null.
        for (int i = 0; i < childE.size(); i++) {
            TestPaperEntity prentEntity = childE.get(i);
            if (prentEntity.stitleType == 2) {
                promptL.add(prentEntity);
            } else if (prentEntity.stitleType == 5) {
                prentEntity.promptChilds = promptL;
                prentEntity.description = descriptionEntity;
                // Every question gets the player, and its category is forced to 162.
                prentEntity.isPlayer = true;
                prentEntity.category = 162;
                mFinalTestPaperL.add(prentEntity);
            }
        }
        // The log marks only that this converter ran. It does not record how many entries were
        // appended.
        Log.w(TAG, "convertOralExpressionQuestionsDatasFor162");
    }


}
