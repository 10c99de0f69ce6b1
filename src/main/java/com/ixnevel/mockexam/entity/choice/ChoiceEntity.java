/*
 * Plain holder read by ListeningChoiceView: an empty title is skipped, and each choiceItems entry
 * gets one lettered option.
 */
package com.ixnevel.mockexam.entity.choice;

import java.util.List;

/**
 * 选择题：题目和选项
 */
public class ChoiceEntity {
    public String id;
    public String title;
    public List<ChoiceItemEntity> choiceItems;
}
