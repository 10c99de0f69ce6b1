/*
 * Builds a single-choice question inside this vertical layout: an optional title, then one
 * RadioGroup of lettered RadioButtons, one per choice item. Both update methods begin with
 * addTitleAndOptionGroup, which clears earlier content, so each call fully replaces the question.
 * udpateView stacks options vertically with their text and pictures, while updateViewSort puts
 * bare letters in one row. All buttons are direct children of one RadioGroup, so checking one
 * unchecks the others.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.ui.utils.DisplayUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.entity.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.choice.ChoiceItemEntity;

import java.util.List;

/**
 * 听后选择：题目 + 选项 A、B、C…，单选
 */
public class ListeningChoiceView extends LinearLayout {

    public ListeningChoiceView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * 每个选项一行：字母和文字，有图片时图片在下面
     */
    public void udpateView(ChoiceEntity choiceEntity) {
        RadioGroup optionGroup = addTitleAndOptionGroup(choiceEntity, VERTICAL);
        List<ChoiceItemEntity> items = choiceEntity.choiceItems;
        for (int i = 0; i < items.size(); i++) {
            ChoiceItemEntity item = items.get(i);
            RadioButton option = addOption(optionGroup, i);
            if (!TextUtils.isEmpty(item.name)) {
                // append keeps the letter set by addOption, e.g. index 0 with name " In a park "
                // gives "A. In a park"; without a name the option shows the letter alone.
                option.append(". " + item.name.trim());
            }
            if (!TextUtils.isEmpty(item.pic)) {
                SimpleDraweeView picView = new SimpleDraweeView(getContext());
                // The picture goes into the RadioGroup right after its button, so it sits below
                // that option. Because it is not a RadioButton, it plays no part in the checked
                // state.
                optionGroup.addView(picView, new LayoutParams(
                        DisplayUtil.dip2px(getContext(), 160), DisplayUtil.dip2px(getContext(), 120)));
                ImageLoaderUtils.loadImage(picView, item.pic);
            }
        }
    }

    /**
     * 选项只是编码（无图无字）时，字母排成一行
     */
    public void updateViewSort(ChoiceEntity choiceEntity) {
        RadioGroup optionGroup = addTitleAndOptionGroup(choiceEntity, HORIZONTAL);
        for (int i = 0; i < choiceEntity.choiceItems.size(); i++) {
            addOption(optionGroup, i);
        }
    }

    /**
     * removeAllViews lets a second call replace the previous question. The title is trimmed and
     * left out when null or empty, so the RadioGroup is child 1 with a title and child 0 without
     * one.
     */
    private RadioGroup addTitleAndOptionGroup(ChoiceEntity choiceEntity, int orientation) {
        removeAllViews();
        if (!TextUtils.isEmpty(choiceEntity.title)) {
            TextView titleView = new TextView(getContext());
            titleView.setText(choiceEntity.title.trim());
            addView(titleView);
        }
        RadioGroup optionGroup = new RadioGroup(getContext());
        optionGroup.setOrientation(orientation);
        addView(optionGroup);
        return optionGroup;
    }

    private RadioButton addOption(RadioGroup optionGroup, int index) {
        RadioButton option = new RadioButton(getContext());
        // The letter comes from the index: 0 gives 'A', 2 gives 'C'.
        option.setText(String.valueOf((char) ('A' + index)));
        optionGroup.addView(option);
        return option;
    }
}
