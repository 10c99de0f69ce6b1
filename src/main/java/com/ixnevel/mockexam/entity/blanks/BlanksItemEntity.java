package com.ixnevel.mockexam.entity.blanks;

/**
 * 一个空格，每项对应一个输入框
 */
public class BlanksItemEntity {
}
