/*
 * Plain holder read by FillInTheBlanksView, which adds one input box per blanksItems entry, so
 * that list must not be null there.
 */
package com.ixnevel.mockexam.entity.blanks;

import java.util.List;

/**
 * 填空题：图标地址和空格
 */
public class BlanksEntity {
    public String iconUrl;
    public List<BlanksItemEntity> blanksItems;
}
