/*
 * Vertical layout rebuilt from a BlanksEntity on each udpateView call. It holds an optional icon,
 * a 48dp square loaded through Fresco, followed by one full-width EditText per blank.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.ui.utils.DisplayUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.entity.blanks.BlanksEntity;

/**
 * 填空题：图标（有地址时）+ 每个空格一个输入框
 */
public class FillInTheBlanksView extends LinearLayout {

    public FillInTheBlanksView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void udpateView(BlanksEntity blanksEntity) {
        // Clearing first makes repeated calls replace the content rather than append to it; text
        // typed into earlier boxes is discarded.
        removeAllViews();
        if (!TextUtils.isEmpty(blanksEntity.iconUrl)) {
            SimpleDraweeView iconView = new SimpleDraweeView(getContext());
            // 48dp comes to 96 pixels at density 2.0.
            int size = DisplayUtil.dip2px(getContext(), 48);
            addView(iconView, new LayoutParams(size, size));
            ImageLoaderUtils.loadImage(iconView, blanksEntity.iconUrl);
        }
        // An empty list adds no boxes.
        for (int i = 0; i < blanksEntity.blanksItems.size(); i++) {
            addView(new EditText(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
