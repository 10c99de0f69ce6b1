/*
 * Either field may be null or empty; ListeningChoiceView then leaves out that text or that
 * picture.
 */
package com.ixnevel.mockexam.entity.choice;

/**
 * 选项：文字和/或图片地址
 */
public class ChoiceItemEntity {
    public String name;
    public String pic;
}
