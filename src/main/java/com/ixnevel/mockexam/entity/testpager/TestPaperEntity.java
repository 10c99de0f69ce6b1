/*
 * One node type serves the whole paper tree: Gson fills it from the JSON, then the conversion
 * annotates nodes in place. It may rewrite astring, category, id and child, and it sets the link
 * fields below to other nodes of the same tree, which the tests check by identity.
 */
package com.ixnevel.mockexam.entity.testpager;

import java.util.List;

/**
 * 试卷节点：part -> 大题 -> section/split -> 小题，字段名即试卷 JSON 的键名。
 * 后面的字段由 TPDatasAnalysisController 转换时填写，供 TPViewController 使用。
 */
public class TestPaperEntity {

    public String id;
    /**
     * Display text; for some forms the conversion prepends the big question's flag, e.g. flag "A"
     * and "Listening" become "A Listening".
     */
    public String astring;
    public String flag;
    public String pic;
    public String picUrl;
    public String sense;
    public String soundEng;
    public String engUrl;
    public String soundEngUrl;
    public String describeTitle;
    /*用户作答*/
    public String answer;

    /*题型*/
    public int category;
    public int categoryFlag;
    public int stitleType;
    public int pageFlag;
    public int display;
    public int playnumber;
    public int playtime;

    /**
     * Set by the conversion on the first entry of a group, e.g. the first question under a 106
     * title, and left false on the ones after it.
     */
    public boolean isPlayer;
    /**
     * Set on a 174 section listed after the 173 sections; its row is then added below the earlier
     * rows.
     */
    public boolean addViewFlag;

    /**
     * Children as read from JSON; the conversion may replace them, e.g. a 106 group keeps only its
     * sub-questions.
     */
    public List<TestPaperEntity> child;

    // 以下由转换填写
    public List<TestPaperEntity> promptChilds;
    public List<TestPaperEntity> questionDesFor161;
    public List<TestPaperEntity> questionFor171;
    public List<TestPaperEntity> questionFor173;
    public TestPaperEntity description;
    public TestPaperEntity sectionStr;
    public TestPaperEntity bigQuestion;
    public TestPaperEntity bigQuestionDes;
    public TestPaperEntity bigQuestionDes2;
    public TestPaperEntity questionFor174;
    public TestPaperEntity promptFor174;
    public TestPaperEntity originalFor174;
    public TestPaperEntity dialogueFor171;
}
