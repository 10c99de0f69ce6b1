/*
 * Builds the on-screen views for one test-paper question at a time inside a caller-supplied
 * FrameLayout. The caller gives a context, the container and the list of TestPaperEntity
 * questions, then calls createBaseViewForType with an index. That method picks a builder from the
 * entry's category (and, for some categories, its categoryFlag or addViewFlag), usually clearing
 * the container and inflating a fresh root first. Each builder adds title, description, picture,
 * sentence, choice or edit rows and gives many of them view ids parsed from entity ids. Most
 * builders finish by handing the entity and the filled view group to the registered callback.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.utils.DeviceUtil;
import com.example.ui.utils.DisplayUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.blanks.BlanksEntity;
import com.ixnevel.mockexam.entity.blanks.BlanksItemEntity;
import com.ixnevel.mockexam.entity.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;
import com.ixnevel.mockexam.widget.FillInTheBlanksView;
import com.ixnevel.mockexam.widget.ListeningChoiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no view state of its own between calls; every call to createBaseViewForType reads whatever
 * is currently inside mCoreLayout, so the category 174 append path depends on what the previous
 * call left there.
 */
public class TPViewController {
    /**
     * 题目视图创建完成后的回调
     */
    public interface TPViewControllerCallback {
        /**
         * Receives the rendered entity and the group its rows were added to: the inner item_list
         * group for slide roots, the whole inflated view for plain roots.
         */
        void tpViewController(TestPaperEntity testPaperEntity, View view);
    }

    /**
     * 必要参数:
     * --FrameLayout mCoreLayout
     * --context
     * --题目列表
     */
    private Context mContext;
    /*核心内容*/
    private FrameLayout mCoreLayout;
    /*最终显示的列表*/
    private List<TestPaperEntity> mFinalTestPaperLists = new ArrayList<>();
    /**
     * Optional; each builder checks it for null before calling, so leaving it unset only skips the
     * notification.
     */
    private TPViewControllerCallback mTPViewControllerCallback;

    /**
     * Stores the caller's list reference itself rather than a copy, so entries the caller adds or
     * changes later are seen by createBaseViewForType.
     */
    public TPViewController(Context context, FrameLayout coreLayout, List<TestPaperEntity> finalTestPaperLists) {
        mContext = context;
        mCoreLayout = coreLayout;
        mFinalTestPaperLists = finalTestPaperLists;
    }

    /**
     * Can be set or replaced at any time; only calls made after it is set are notified.
     */
    public void setTPViewControllerCallback(TPViewControllerCallback TPViewControllerCallback) {
        mTPViewControllerCallback = TPViewControllerCallback;
    }

    /**
     * Chooses a layout root and a builder from the category of the entry at currentPos, e.g.
     * category 106 gets a slide root and choice rows, 160 gets a plain root and a read-aloud
     * block.
     */
    public void createBaseViewForType(int currentPos) {
        int paperSize = mFinalTestPaperLists.size();
        // An index at or past the end renders nothing and leaves the container as it was; a
        // category matching none of the branches below does the same.
        if (currentPos < paperSize) {
            TestPaperEntity rootEntity = mFinalTestPaperLists.get(currentPos);

            if (rootEntity.category == 106) {
                ViewGroup addView = addSlideRootView();
                createChoiceViewFor106(rootEntity, addView);
            } else if (rootEntity.category == 160) {  ////读稿
                ViewGroup addView = addRootView();
                createReadAloudViewFor160(rootEntity, addView);
            } else if (rootEntity.category == 161) {  ////补全对话
                ViewGroup addView = addRootView();
                createReadAloudViewFor161(rootEntity, addView);
            } else if (rootEntity.category == 162) {  ////口语表达
                ViewGroup addView = addRootView();
                createOralExpressionViewFor162(rootEntity, addView);
            } else if (rootEntity.category == 171) { //// 听后选择
                // Within category 171, categoryFlag 171020 is rendered by the 173 builder with its
                // description; any other flag uses the 171 builder.
                if (rootEntity.categoryFlag == 171020) {
                    //听后选择－改新
                    ViewGroup addView = addSlideRootView();
                    createViewFor173(rootEntity, addView, true);
                } else {
                    ViewGroup addView = addSlideRootView();
                    createViewFor171(rootEntity, addView);
                }
            } else if (rootEntity.category == 174) {//听后作文
                // With addViewFlag set, the container is not cleared: new rows are appended to the
                // item_list already on screen, so the previous call must have left a slide root
                // holding R.id.item_list and R.id.nsv_root.
                if (rootEntity.addViewFlag) {
                    ViewGroup itemListLayout = mCoreLayout.findViewById(R.id.item_list);
                    final int childCount = itemListLayout.getChildCount();
                    // Locks every answer box already shown: createEditView stores each row's
                    // EditText as the row's tag, so a tag that is an EditText marks an earlier
                    // editable answer, which is greyed and made unfocusable.
                    for (int x = 0; x < childCount; x++) {
                        View childView = itemListLayout.getChildAt(x);
                        if (null != childView && null != childView.getTag()) {
                            Object tag = childView.getTag();
                            if (tag instanceof EditText) {
                                ((EditText) tag).setTextColor(Color.GRAY);
                                ((EditText) tag).setFocusable(false);
                                ((EditText) tag).setFocusableInTouchMode(false);
                            }
                        }
                    }
                    // Passes false so no second description header is appended under the existing
                    // rows.
                    createViewFor173(rootEntity, itemListLayout, false);
                    // The delay gives the new rows time to be measured before scrolling; run at
                    // once, getMeasuredHeight could still reflect the old content.
                    mCoreLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NestedScrollView nsv = mCoreLayout.findViewById(R.id.nsv_root);
                            // Scrolls so the bottom of the list meets the bottom of the scroll
                            // view, e.g. a 2000 px list in a 1200 px view scrolls to y = 800.
                            nsv.scrollTo(0, itemListLayout.getMeasuredHeight() - nsv.getHeight());
                        }
                    }, 500);

                } else {
                    // Without addViewFlag a fresh slide root is built and the full 174 layout,
                    // description included, is drawn.
                    ViewGroup addView = addSlideRootView();
                    createViewFor174(rootEntity, addView, true);
                }
            } else if (rootEntity.category == 173) {
                ViewGroup addView = addSlideRootView();
                createViewFor173(rootEntity, addView, true);
            }
        }
    }

    /**
     * 创建items根布局--有侧滑
     */
    private ViewGroup addSlideRootView() {
        // Removes the previous question's views first, so each call shows one question unless the
        // 174 append path is taken.
        mCoreLayout.removeAllViews();
        ViewGroup coreChoiceView = (ViewGroup) LayoutInflater.from(mContext)
                .inflate(R.layout.view_core_choice, null);
        // Rows go into the inner item_list group, not the inflated root, which is why builders
        // using this root receive item_list.
        ViewGroup itemListLayout = coreChoiceView.findViewById(R.id.item_list);
        mCoreLayout.addView(coreChoiceView);
        return itemListLayout;
    }

    /**
     * 创建items根布局--不带侧滑
     */
    private ViewGroup addRootView() {
        // Clears the container just like addSlideRootView, but returns the inflated root itself as
        // the group rows are added to.
        mCoreLayout.removeAllViews();
        ViewGroup coreChoiceView = (ViewGroup) LayoutInflater.from(mContext)
                .inflate(R.layout.view_core_oral_language, null);
        mCoreLayout.addView(coreChoiceView);
        return coreChoiceView;
    }

    /**
     * Builds choice rows for category 106 in one of two shapes chosen by stitleType, then notifies
     * the callback with the filled group.
     */
    private void createChoiceViewFor106(TestPaperEntity rootEntity, ViewGroup itemListLayout) {
        // Any stitleType but 21 is treated as one question: its children are the answer options of
        // a single choice view.
        if (rootEntity.stitleType != 21) { //普通
            //----DESCRIPTION
            if (rootEntity.description != null) itemListLayout.addView(createDescriptionView(rootEntity.description));
            addPicView(itemListLayout, rootEntity);//----选择题中的图片
            //----CHOICE ITEMS
            ChoiceEntity choiceEntity = new ChoiceEntity();
            choiceEntity.id = rootEntity.id;
            choiceEntity.title = rootEntity.astring;
            boolean isOpenSort = false;

            // Each child becomes one option with the text from getName and a full picture address
            // from getPicUrl; a null child list here would throw on size().
            List<TestPaperEntity> childTPEntitys = rootEntity.child;
            List<ChoiceItemEntity> entities = new ArrayList<>();
            for (int i = 0; i < childTPEntitys.size(); i++) {
                TestPaperEntity answer = childTPEntitys.get(i);
                ChoiceItemEntity entityA = new ChoiceItemEntity();
                entityA.name = getName(answer);
                entityA.pic = getPicUrl(answer);
                entities.add(entityA);
                // Reassigned on every pass, so the sort layout is chosen by the last option alone:
                // it is true only when that option has neither picture nor text.
                isOpenSort = isOpenSortChoiceView(answer);
            }
            choiceEntity.choiceItems = entities;
            //----ADD VIEW
            itemListLayout.addView(createChoiceView(choiceEntity, isOpenSort));
        } else {
            //----新增基本的数据结构，一个大的item，各个小的item是相互独立的item（答案可能是图或者文字，答案数量不唯一）
            List<TestPaperEntity> childTPEntitys = rootEntity.child;

            //----题目
            if (rootEntity.description != null) itemListLayout.addView(createDescriptionView(rootEntity.description));//----填充描述文
            // Adds a small heading from astring only when it is non-empty, since
            // createSmallDescriptionView returns null for empty text.
            View descriptView = createSmallDescriptionView(rootEntity.astring);
            if (descriptView != null) {
                itemListLayout.addView(descriptView);//----填充--小标题描述文
            }

            // With no children nothing more is drawn and the callback below is not reached for
            // this entry.
            if (childTPEntitys == null) {
                return;
            }

            //----图片
            if (childTPEntitys.size() > 0) {
                // The shared picture comes from the first child's description; addPicView adds
                // nothing when that description is null or has no picture.
                TestPaperEntity picEntity = childTPEntitys.get(0).description; //--图片
                addPicView(itemListLayout, picEntity);
            }

            //----答案选择区
            boolean isOpenSort = false;//判断是否合排序（当答案中的内容既不是图也不是字的时候，知识答案是编码的形式）

            // In this shape each child is its own question: it gets its own choice view, id and
            // title, and its children become that view's options.
            for (int i = 0; i < childTPEntitys.size(); i++) {
                TestPaperEntity cchildTp = childTPEntitys.get(i);
                //创建一个数据源
                ChoiceEntity choiceEntity = new ChoiceEntity();
                choiceEntity.id = cchildTp.id;
                choiceEntity.title = cchildTp.astring;    //--题目

                //答案
                List<TestPaperEntity> cchildTPEntitys = cchildTp.child;
                List<ChoiceItemEntity> entities = new ArrayList<>();
                for (int j = 0; j < cchildTPEntitys.size(); j++) {
                    TestPaperEntity answer = cchildTPEntitys.get(j);
                    ChoiceItemEntity entityA = new ChoiceItemEntity();
                    entityA.name = getName(answer);
                    entityA.pic = getPicUrl(answer);
                    entities.add(entityA);
                    // As above, the sort flag for each child's view follows its last option only.
                    isOpenSort = isOpenSortChoiceView(answer);
                }
                choiceEntity.choiceItems = entities;
                itemListLayout.addView(createChoiceView(choiceEntity, isOpenSort));
            }
        }
        // Reached by both shapes, except when the stitleType 21 shape returns early for a null
        // child list.
        if (mTPViewControllerCallback != null) {
            mTPViewControllerCallback.tpViewController(rootEntity, itemListLayout);
        }
    }

    /**
     * Adds an image row only when the entity exists and yields a non-empty address; otherwise
     * nothing is added and no empty frame is left behind.
     */
    private void addPicView(ViewGroup itemListLayout, TestPaperEntity entity) {
        if (entity != null) {
            FrameLayout baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_mm_item_image, null);
            SimpleDraweeView paperPicView = baseView.findViewById(R.id.paper_pic);
            if (paperPicView != null) {
                String choicePic = getPicUrl(entity);
                if (!TextUtils.isEmpty(choicePic)) {
                    paperPicView.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadImage(paperPicView, choicePic);
                    // Fixes the displayed width to the screen width less
                    // DisplayUtil.dip2px(mContext, 40), and lets the height follow the image's
                    // aspect ratio once it loads.
                    TPViewController.setControllerListener(
                            paperPicView
                            , choicePic
                            , DeviceUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 40)
                    );
                    itemListLayout.addView(baseView);
                }
            }
        }
    }

    /**
     * True only when the entity has neither a picture address nor text, the case the option is
     * shown with the sort layout.
     */
    private boolean isOpenSortChoiceView(TestPaperEntity entity) {
        return TextUtils.isEmpty(getPicUrl(entity))
                && TextUtils.isEmpty(getName(entity));
    }

    /**
     * Prefers pic over picUrl and prefixes a fixed base address; a null entity or two empty fields
     * give "", which callers test with TextUtils.isEmpty.
     */
    private String getPicUrl(TestPaperEntity entity) {
        String picUrl = "";
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.pic)) {
                picUrl = "http://data.exam-assets.example" + entity.pic;
            } else if (!TextUtils.isEmpty(entity.picUrl)) {
                picUrl = "http://data.exam-assets.example" + entity.picUrl;
            }
        }
        return picUrl;
    }

    /**
     * Returns "" for a null entity so option names are never null from here, though a null astring
     * is passed through as is.
     */
    private String getName(TestPaperEntity entity) {
        return entity == null ? "" : entity.astring;
    }

    /**
     * todo 读稿
     */
    private void createReadAloudViewFor160(TestPaperEntity rootEntity, ViewGroup itemListLayout) {
        //----DESCRIPTION
        if (rootEntity.description != null) itemListLayout.addView(createDescriptionView(rootEntity.description));//----填充描述文

        //----填充数据
        itemListLayout.addView(createReadAloudView(rootEntity)); //---- 要填充的数据

        // Called after the description and read-aloud block are added, so the callback sees the
        // finished group.
        if (mTPViewControllerCallback != null) {
            mTPViewControllerCallback.tpViewController(rootEntity, itemListLayout);
        }
    }

    /**
     * todo 161问答
     */
    private void createReadAloudViewFor161(TestPaperEntity question, ViewGroup itemListLayout) {
        // Selects among four layouts: flags 0, 1 and 161010 get the branches below, any other flag
        // falls to the 173 builder.
        int categoryFlag = question.categoryFlag;

        // Flag 0 always shows the numbered header, then the split question text if any, then the
        // question row.
        if (categoryFlag == 0) { //说明;
            //----DESCRIPTION
            itemListLayout.addView(createDescriptionViewNew(true, question));//----填充描述文

            //----填充问题数据
            List<TestPaperEntity> questionDesFor161 = question.questionDesFor161;
            // The first entry becomes the bold title of the block and every later entry becomes a
            // line in its content, e.g. [T, A, B] shows T over "A\nB".
            if (questionDesFor161 != null && questionDesFor161.size() > 0) {
                TestPaperEntity questionDes = new TestPaperEntity();
                List<TestPaperEntity> childQuestionDes = new ArrayList<>();

                for (int i = 0; i < questionDesFor161.size(); i++) {
                    if (i == 0) {
                        questionDes = questionDesFor161.get(i);
                    } else {
                        childQuestionDes.add(questionDesFor161.get(i));
                    }
                }
                itemListLayout.addView(createDescriptionViewFor161(questionDes, childQuestionDes)); //---- 要填充的数据
            }

            //----要回答的问题
            View baseView = LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_item_content, null);
            // View ids come from Integer.parseInt, so question.id must be a numeric string or a
            // NumberFormatException is thrown while building.
            baseView.setId(Integer.parseInt(question.id));
            TextView paperTitleView = baseView.findViewById(R.id.paper_title);
            // Shows the trimmed text when display is 1, otherwise the flag text, in which case
            // astring is not read at all.
            paperTitleView.setText(question.display == 1 ? question.astring.trim() : question.flag);
            // The title takes the container's id plus one, e.g. id "4021" gives the row 4021 and
            // its title 4022.
            paperTitleView.setId(Integer.parseInt(question.id) + 1);
            itemListLayout.addView(baseView);

            if (mTPViewControllerCallback != null) {
                mTPViewControllerCallback.tpViewController(question, itemListLayout);
            }
        } else if (categoryFlag == 1) { ///问句
            // Without question text only the numbered header is shown; with it the header is left
            // out and the question text plus the question row are shown instead.
            if (question.questionDesFor161 == null) {
                //----DESCRIPTION
                itemListLayout.addView(createDescriptionViewNew(true, question));//----填充描述文
            } else {
                //----填充问题数据
                List<TestPaperEntity> questionDesFor161 = question.questionDesFor161;
                if (questionDesFor161 != null && questionDesFor161.size() > 0) {
                    TestPaperEntity questionDes = new TestPaperEntity();
                    List<TestPaperEntity> childQuestionDes = new ArrayList<>();
                    for (int i = 0; i < questionDesFor161.size(); i++) {
                        if (i == 0) {
                            questionDes = questionDesFor161.get(i);
                        } else {
                            childQuestionDes.add(questionDesFor161.get(i));
                        }
                    }
                    itemListLayout.addView(createDescriptionViewFor161(questionDes, childQuestionDes)); //---- 要填充的数据
                }

                //----要回答的问题
                View baseView = LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_item_content, null);
                baseView.setId(Integer.parseInt(question.id));
                TextView paperTitleView = baseView.findViewById(R.id.paper_title);
                paperTitleView.setText(question.display == 1 ? question.astring.trim() : question.flag);
                paperTitleView.setId(Integer.parseInt(question.id) + 1);
                itemListLayout.addView(baseView);
            }

            if (mTPViewControllerCallback != null) {
                mTPViewControllerCallback.tpViewController(question, itemListLayout);
            }
        } else if (categoryFlag == 161010) { ///填空
            //作答说明
            itemListLayout.addView(createDescriptionViewNew(true, question));

            // The optional small description row is added only when its text is non-empty; its
            // content view takes the description's id, which must parse as an integer.
            if (question.description != null) {
                View view = createSmallDescriptionView(question.description.astring);
                if (view != null) {
                    //加上ID
                    View contentView = view.findViewById(R.id.paper_content_small);
                    contentView.setId(Integer.parseInt(question.description.id));
                    itemListLayout.addView(view);
                }
            }

            View baseView = LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_item_content, null);
            baseView.setId(Integer.parseInt(question.id));
            TextView paperTitleView = baseView.findViewById(R.id.paper_title);
            paperTitleView.setText(question.display == 1 ? question.astring.trim() : question.flag);
            paperTitleView.setId(Integer.parseInt(question.id) + 1);
            itemListLayout.addView(baseView);

            if (mTPViewControllerCallback != null) {
                mTPViewControllerCallback.tpViewController(question, itemListLayout);
            }
        } else {
            // Every other flag, including flags not named here, is built as a 173-style list with
            // its description.
            createViewFor173(question, itemListLayout, true);
        }
    }

    /**
     * todo 开放表达
     */
    private void createOralExpressionViewFor162(TestPaperEntity rootEntity, ViewGroup itemListLayout) {
        //----DESCRIPTION
        if (rootEntity.description != null) itemListLayout.addView(createDescriptionView(rootEntity.description));//----填充描述文

        //----填充数据
        itemListLayout.addView(createReadAloudView(rootEntity)); //---- 要填充的数据

        if (mTPViewControllerCallback != null) {
            mTPViewControllerCallback.tpViewController(rootEntity, itemListLayout);
        }
    }

    /**
     * todo 听后选择
     */
    private void createViewFor171(TestPaperEntity question, ViewGroup itemListLayout) {
        //----DESCRIPTION
        itemListLayout.addView(createDescriptionViewNew(false, question));//----填充描述文
        FrameLayout baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title, null);
        TextView paperTitleView = baseView.findViewById(R.id.paper_title);
        TextView paperContentView = baseView.findViewById(R.id.paper_content);
        paperTitleView.setVisibility(View.GONE);
        paperContentView.setText(question.astring.trim());
        paperContentView.setId(Integer.parseInt(question.id));
        itemListLayout.addView(baseView);

        // Each follow-up question becomes its own row with the title hidden; a null questionFor171
        // list throws here, before the callback is reached.
        List<TestPaperEntity> questionFor171s = question.questionFor171;
        for (int i = 0; i < questionFor171s.size(); i++) {
            TestPaperEntity questionFor171 = questionFor171s.get(i);
            FrameLayout baseView1 = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title, null);
            TextView paperTitleView1 = baseView1.findViewById(R.id.paper_title);
            TextView paperContentView1 = baseView1.findViewById(R.id.paper_content);
            paperTitleView1.setVisibility(View.GONE);
            paperContentView1.setText(questionFor171.astring.trim());
            paperContentView1.setId(Integer.parseInt(questionFor171.id));
            itemListLayout.addView(baseView1);
        }

        if (mTPViewControllerCallback != null) {
            mTPViewControllerCallback.tpViewController(question, itemListLayout);
        }
    }

    /**
     * todo 听后选择 --改新
     */
    private void createViewFor171_020(TestPaperEntity question, ViewGroup itemListLayout) {
        //----DESCRIPTION
        itemListLayout.addView(createDescriptionViewNew(false, question));//----填充描述文
        List<TestPaperEntity> questionFor171s = question.questionFor171;
        //----填充问题
        List<TestPaperEntity> questionDess = question.questionDesFor161;
        if (questionDess != null) {
            for (int i = 0; i < questionDess.size(); i++) {
                TestPaperEntity questionDes = questionDess.get(i);
                FrameLayout baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title, null);
                TextView paperTitleView = baseView.findViewById(R.id.paper_title);
                TextView paperContentView = baseView.findViewById(R.id.paper_content);
                paperTitleView.setVisibility(View.GONE);
                paperContentView.setText(questionDes.astring.trim());
                paperContentView.setId(Integer.parseInt(questionDes.id));
                itemListLayout.addView(baseView);
            }
        }

        for (int i = 0; i < questionFor171s.size(); i++) {
            TestPaperEntity questionFor171 = questionFor171s.get(i);
            FrameLayout baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title, null);
            TextView paperTitleView = baseView.findViewById(R.id.paper_title);
            TextView paperContentView = baseView.findViewById(R.id.paper_content);
            paperTitleView.setVisibility(View.GONE);
            paperContentView.setText(questionFor171.astring.trim());
            paperContentView.setId(Integer.parseInt(questionFor171.id));
            itemListLayout.addView(baseView);
        }

        if (mTPViewControllerCallback != null) {
            mTPViewControllerCallback.tpViewController(question, itemListLayout);
        }
    }

    /**
     * todo 听后回答问题173
     */
    private void createViewFor173(TestPaperEntity question, ViewGroup itemListLayout, boolean isDescrition) {
        //----DESCRIPTION
        if (isDescrition) {
            itemListLayout.addView(createDescriptionViewNew(false, question));//----填充描述文
        }

        // With no questionFor173 list only the description (if asked for) is drawn and the
        // callback is not called.
        if (question.questionFor173 != null) {
            for (int x = 0; x < question.questionFor173.size(); x++) {
                TestPaperEntity item = question.questionFor173.get(x);
                // Row kind follows each item's stitleType; types other than 2, 3, 5, 6 and 21 add
                // nothing.
                switch (item.stitleType) {
                    case 2:///适应题型（句子）
                        // A sentence row is added when at least one of the text, two sound and
                        // English address fields is non-empty; an item with all four empty is
                        // skipped.
                        if (!(TextUtils.isEmpty(item.astring)
                                && TextUtils.isEmpty(item.soundEng)
                                && TextUtils.isEmpty(item.soundEngUrl)
                                && TextUtils.isEmpty(item.engUrl))
                                ) {
                            itemListLayout.addView(createCellView(item));
                        }
                        break;
                    case 3:///得分题（句子）
                        if (!(TextUtils.isEmpty(item.astring)
                                && TextUtils.isEmpty(item.soundEng)
                                && TextUtils.isEmpty(item.soundEngUrl)
                                && TextUtils.isEmpty(item.engUrl))
                                ) {
                            itemListLayout.addView(createCellView(item));
                        }
                        break;
                    case 5:///编辑框
                        if (!(TextUtils.isEmpty(item.astring)
                                && TextUtils.isEmpty(item.soundEng)
                                && TextUtils.isEmpty(item.soundEngUrl)
                                && TextUtils.isEmpty(item.engUrl))
                                ) {
                            // Text with the "###" marker becomes an editable answer row. Any other
                            // row, one with sound only too, is shown as a plain sentence.
                            if (item.astring != null && item.astring.contains("###")) {
                                itemListLayout.addView(createEditView(item));
                            } else {
                                itemListLayout.addView(createCellView(item));
                            }
                        }
                        break;
                    // A picture row needs a non-empty pic; an item with only picUrl is skipped
                    // here even though createPicView could use it.
                    case 6://大图
                        if (!TextUtils.isEmpty(item.pic)) {
                            itemListLayout.addView(createPicView(item));
                        }
                        break;
                    case 21: ///听音选择题型（句子）
                        if (!(TextUtils.isEmpty(item.astring)
                                && TextUtils.isEmpty(item.soundEng)
                                && TextUtils.isEmpty(item.soundEngUrl)
                                && TextUtils.isEmpty(item.engUrl))
                                ) {
                            itemListLayout.addView(createCellView(item));
                        }
                        break;
                }
            }

            // Notifies once after all rows are added, so the callback sees the complete list.
            if (mTPViewControllerCallback != null) {
                mTPViewControllerCallback.tpViewController(question, itemListLayout);
            }
        }
    }

    /*创建编辑框*/
    private View createEditView(TestPaperEntity entity) {
        // Builds one editable answer row; the label comes from the text before the first '#', and
        // typed text is written back into the entity.
        FrameLayout baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_edit_text, null);

        TextView paperTitleView = baseView.findViewById(R.id.answer_num);
        final EditText paperContentView = baseView.findViewById(R.id.answer_text);
        // Splits on single '#' characters, so "(3)###" gives ["(3)"] and the label "(3)"; text
        // that is only "###" gives an empty array because trailing empty strings are dropped.
        String[] split = entity.astring.trim().split("#");
        if (split.length > 0) {
            paperTitleView.setText(split[0]);
            // The label and its id are set only when something precedes the marker, and entity.id
            // must then parse as an integer.
            paperTitleView.setId(Integer.parseInt(entity.id));
        }

        // The EditText is stored as the row's tag so the category 174 append path can find and
        // lock earlier answers.
        baseView.setTag(paperContentView);

        paperContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so entity.answer always holds the current full text of
                // the box, not just the last change.
                entity.answer = s.toString();
            }
        });
        return baseView;
    }

    /*创建PIC(添加可动态改变图片大小的方法)*/
    private View createPicView(TestPaperEntity entity) {
        FrameLayout baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_mm_item_image, null);
        SimpleDraweeView paperPicView = baseView.findViewById(R.id.paper_pic);
        // The image view itself, not its frame, carries the entity id, which must parse as an
        // integer.
        paperPicView.setId(Integer.parseInt(entity.id));
        String choicePic = "";
        if (!TextUtils.isEmpty(entity.pic)) {
            choicePic = "http://data.exam-assets.example" + entity.pic;
        } else if (!TextUtils.isEmpty(entity.picUrl)) {
            choicePic = "http://data.exam-assets.example" + entity.picUrl;
        }
        ImageLoaderUtils.loadImage(paperPicView, choicePic);
        TPViewController.setControllerListener(
                paperPicView
                , choicePic
                , DeviceUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 40)
        );
        return baseView;
    }

    /*创建句子*/
    private View createCellView(TestPaperEntity entity) {
        FrameLayout baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title, null);
        TextView paperTitleView = baseView.findViewById(R.id.paper_title);
        TextView paperContentView = baseView.findViewById(R.id.paper_content);
        paperTitleView.setVisibility(View.GONE);
        // Text and id are set only for non-empty text, so a row kept for its sound fields alone
        // shows an empty line and keeps its layout id.
        if (entity != null && !TextUtils.isEmpty(entity.astring)) {
            paperContentView.setText(entity.astring.trim());
            paperContentView.setId(Integer.parseInt(entity.id));
        }
        return baseView;
    }

    /**
     * todo 听后作文
     */
    private void createViewFor174(TestPaperEntity question, ViewGroup itemListLayout, boolean isDescrition) {
        // When isDescrition is false the numbered header is left out; only the 174 fresh-root path
        // passes true.
        if (isDescrition) {
            //----DESCRIPTION
            itemListLayout.addView(createDescriptionViewNew(false, question));//----填充描述文
        }

        // From createBaseViewForType this is reached only with category 174; a 161 entry goes to
        // the 173 builder, and any other category adds nothing and skips the callback.
        if (question.category == 174) {
            // A pageFlag of zero or less shows prompt, picture and requirement, each only if
            // present; a positive pageFlag shows the question's own text and then questionFor174.
            if (question.pageFlag <= 0) {
                //----获取提示语
                TestPaperEntity promptFor174 = question.promptFor174;
                if (promptFor174 != null) {
                    FrameLayout baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title_only, null);
                    TextView paperContentView = baseView.findViewById(R.id.paper_content);
                    paperContentView.setId(Integer.parseInt(promptFor174.id));
                    paperContentView.setText(promptFor174.astring.trim());
                    itemListLayout.addView(baseView);
                }
                //----获取题干(图片)
                TestPaperEntity originalFor174 = question.originalFor174;
                if (originalFor174 != null) {
                    FrameLayout baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_mm_item_image, null);
                    SimpleDraweeView paperPicView = baseView.findViewById(R.id.paper_pic);
                    paperPicView.setId(Integer.parseInt(originalFor174.id));
                    String choicePic = "";
                    if (!TextUtils.isEmpty(originalFor174.pic)) {
                        choicePic = "http://data.exam-assets.example" + originalFor174.pic;
                    } else if (!TextUtils.isEmpty(originalFor174.picUrl)) {
                        choicePic = "http://data.exam-assets.example" + originalFor174.picUrl;
                    }
                    // The image frame is added even without an address, with the picture hidden,
                    // so the row still takes the entity id.
                    if (TextUtils.isEmpty(choicePic)) {
                        paperPicView.setVisibility(View.GONE);
                    } else {
                        paperPicView.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.loadImage(paperPicView, choicePic);
                        TPViewController.setControllerListener(
                                paperPicView
                                , choicePic
                                , DeviceUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 40)
                        );
                    }
                    itemListLayout.addView(baseView);
                }
                //----获取要求
                TestPaperEntity questionFor174 = question.questionFor174;
                if (questionFor174 != null) {
                    FrameLayout baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title_only, null);
                    TextView paperContentView = baseView.findViewById(R.id.paper_content);
                    paperContentView.setId(Integer.parseInt(questionFor174.id));
                    paperContentView.setText(questionFor174.astring.trim());
                    itemListLayout.addView(baseView);
                }
            } else if (question.pageFlag > 0) {
                //获取--说明（本身）
                FrameLayout baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title_only, null);
                // The question's own text is shown first and its id must parse as an integer.
                TextView paperContentView = baseView.findViewById(R.id.paper_content);
                paperContentView.setId(Integer.parseInt(question.id));
                paperContentView.setText(question.astring.trim());
                itemListLayout.addView(baseView);
                //获取--提示语和要求
                TestPaperEntity questionFor174 = question.questionFor174;

                // In this branch questionFor174 is read without a null check, so a positive
                // pageFlag requires it to be present.
                FrameLayout baseView1 = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title_only, null);
                TextView paperContentView1 = baseView1.findViewById(R.id.paper_content);
                paperContentView1.setId(Integer.parseInt(questionFor174.id));
                paperContentView1.setText(questionFor174.astring.trim());
                itemListLayout.addView(baseView1);
            }

            // Called for both pageFlag branches once their rows are added.
            if (mTPViewControllerCallback != null) {
                mTPViewControllerCallback.tpViewController(question, itemListLayout);
            }
        } else if (question.category == 161) { ///对话＋问题
            createViewFor173(question, itemListLayout, true);
        }
    }

    /**
     * todo 放置描述文
     */
    private View createDescriptionViewNew(boolean isFlag, TestPaperEntity question) {
        // Builds the header shared by most layouts: a title from bigQuestion and a description
        // from bigQuestionDes and bigQuestionDes2, each used only when non-null.
        FrameLayout baseView = null;
        if (question != null) {
            baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title, null);
            TextView bigQuestionView = baseView.findViewById(R.id.paper_title); //前括号中的内容
            TextView bigQuestionDesView = baseView.findViewById(R.id.paper_content);   //大标题下的描述

            TestPaperEntity bigQuestion = question.bigQuestion; //前括号中的内容
            TestPaperEntity bigQuestionDes = question.bigQuestionDes; //大标题下的描述
            TestPaperEntity bigQuestionDes2 = question.bigQuestionDes2;

            if (bigQuestion != null) {
                // With isFlag the title is flag, a space, then the untrimmed text; without it only
                // the trimmed text, e.g. flag "II" and text "Read" give "II Read".
                bigQuestionView.setText(isFlag ? bigQuestion.flag + " " + bigQuestion.astring : bigQuestion.astring.trim());
            }

            String des = "";
            if (bigQuestionDes != null) {
                des = bigQuestionDes.astring.trim();
            }
            // The second description is always joined with a newline, so when only bigQuestionDes2
            // exists the text starts with "\n".
            if (bigQuestionDes2 != null) {
                des = des + "\n" + bigQuestionDes2.astring.trim();
            }

            // Set even when both parts are null, which leaves the description empty rather than
            // showing the layout's default text.
            bigQuestionDesView.setText(des);
        }

        return baseView;
    }

    /**
     * todo 放置描述文161
     */
    private View createDescriptionViewFor161(TestPaperEntity questionDes, List<TestPaperEntity> childQuestionDes) {
        // Shows one heading and a block of lines: questionDes goes in the title view and every
        // child line in the content view.
        FrameLayout baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title, null);
        TextView questionDesView = baseView.findViewById(R.id.paper_title); //前括号中的内容
        TextView childQuestionDesView = baseView.findViewById(R.id.paper_content);   //大标题下的描述

        // The heading and its id are set only for a non-null first entry; callers pass a fresh
        // empty entity when none was found, whose id and text must still be usable.
        if (questionDes != null) {
            questionDesView.setId(Integer.parseInt(questionDes.id));
            questionDesView.setText(questionDes.astring.trim());
        }

        // The content view takes the first child's id; an empty or null child list leaves the
        // content blank.
        if (childQuestionDes != null && childQuestionDes.size() > 0) {
            childQuestionDesView.setId(Integer.parseInt(childQuestionDes.get(0).id));
            String aString = "";
            for (int i = 0; i < childQuestionDes.size(); i++) {
                TestPaperEntity cQuestionDes = childQuestionDes.get(i);
                // Empty child texts add nothing, and every non-empty one but the last gets a
                // newline, e.g. ["A", "B", ""] builds "A\nB\n" before trimming.
                aString = aString + (TextUtils.isEmpty(cQuestionDes.astring) ? "" : (cQuestionDes.astring + (((childQuestionDes.size() - 1) == i) ? "" : "\n")));
            }
            // Trimming drops the newline left when the last children are empty, turning "A\nB\n"
            // into "A\nB".
            childQuestionDesView.setText(aString.trim());
        }

        return baseView;
    }

    /**
     * todo 放置描述文
     */
    private View createDescriptionView(TestPaperEntity testPaperEntity) {
        // Returns null for a null entity; every caller here checks description for null before
        // adding the result.
        FrameLayout baseView = null;
        if (testPaperEntity != null) {
            baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title, null);
            TextView paperTitleView = baseView.findViewById(R.id.paper_title);
            TextView paperContentView = baseView.findViewById(R.id.paper_content);
            // The section title is shown only when sectionStr exists; the content always uses the
            // entity's own trimmed text.
            TestPaperEntity tpE = testPaperEntity.sectionStr;
            if (tpE != null) {
                paperTitleView.setText(tpE.astring.trim());
            }
            paperContentView.setText(testPaperEntity.astring.trim());
        }
        return baseView;
    }

    /**
     * todo 放置描述文(语言运用和写作中使用)----表示

     */
    private View createDescriptionViewLang(TestPaperEntity testPaperEntity) {
        FrameLayout baseView = null;
        if (testPaperEntity != null) {
            baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title, null);
            TextView paperTitleView = baseView.findViewById(R.id.paper_title);
            TextView paperContentView = baseView.findViewById(R.id.paper_content);
            paperTitleView.setText(testPaperEntity.astring.trim());
            paperContentView.setText(testPaperEntity.describeTitle.trim());
        }
        return baseView;
    }

    /**
     * todo 添加一个描述文(小题)
     */
    private View createSmallDescriptionView(String title) {
        // Returns null for empty or null text, so callers must check the result before adding it
        // to a group.
        FrameLayout baseView = null;
        if (!TextUtils.isEmpty(title)) {
            baseView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_title_small, null);
            TextView paperTitleView = baseView.findViewById(R.id.paper_title_small);
            TextView paperContentView = baseView.findViewById(R.id.paper_content_small);
            paperTitleView.setVisibility(View.GONE);
            paperContentView.setText(title.trim());
        }
        return baseView;
    }

    /**
     * todo 创建 读稿 view视图
     */
    private View createReadAloudView(TestPaperEntity rootEntity) {
        // Stacks an optional prompt block above the main block in a vertical LinearLayout that
        // fills the width and wraps its height.
        LinearLayout rootLayout = new LinearLayout(mContext);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        MarginLayoutParams rootLp = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootLp);
        List<TestPaperEntity> paperL = rootEntity.promptChilds;
        // The prompt block appears only for a non-empty promptChilds list; its picture is hidden
        // and its text joins each child's trimmed text with newlines.
        if (paperL != null && paperL.size() > 0) {
            ViewGroup topView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_content, null);
            MarginLayoutParams topViewLp = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
            topView.setLayoutParams(topViewLp);
            SimpleDraweeView topChoicePicView = topView.findViewById(R.id.choice_pic);
            topChoicePicView.setVisibility(View.GONE);
            TextView topPaperContent = topView.findViewById(R.id.paper_content);
            StringBuilder topContent = new StringBuilder();
            // The newline goes after every child but the last, e.g. three prompts "a", "b", "c"
            // give "a\nb\nc".
            for (int i = 0; i < paperL.size(); i++) {
                topContent.append(paperL.get(i).astring.trim()).append(i == paperL.size() - 1 ? "" : "\n");
            }
            topPaperContent.setText(topContent.toString());
            // The joined prompt text takes the id of the first prompt child.
            topPaperContent.setId(Integer.parseInt(paperL.get(0).id));
            rootLayout.addView(topView);
        }

        ViewGroup baseView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_test_pager_content, null);
        MarginLayoutParams baseViewLp = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        baseView.setLayoutParams(baseViewLp); // 放一张图片
        SimpleDraweeView choicePicView = baseView.findViewById(R.id.choice_pic);
        String choicePic = "";
        // The main picture uses pic before picUrl; with neither, the picture view is hidden and
        // only the text shows.
        if (!TextUtils.isEmpty(rootEntity.pic)) {
            choicePic = "http://data.exam-assets.example" + rootEntity.pic;
        } else if (!TextUtils.isEmpty(rootEntity.picUrl)) {
            choicePic = "http://data.exam-assets.example" + rootEntity.picUrl;
        }
        if (TextUtils.isEmpty(choicePic)) {
            choicePicView.setVisibility(View.GONE);
        } else {
            choicePicView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadImage(choicePicView, choicePic);
            TPViewController.setControllerListener(
                    choicePicView
                    , choicePic
                    , DeviceUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 40)
            );
        }
        //放描述文
        TextView paperContent = baseView.findViewById(R.id.paper_content);
        paperContent.setId(Integer.parseInt(rootEntity.id));
        // The main text is parsed as HTML, so markup in astring is rendered instead of shown
        // literally; unlike other rows it is not trimmed.
        paperContent.setText(Html.fromHtml(rootEntity.astring));

        rootLayout.addView(baseView);
        return rootLayout;
    }


    /**
     * Sets a new controller on the view for imagePath and, once the final image arrives, resizes
     * the view to imageWidth wide with the image's own aspect ratio.
     */
    public static void setControllerListener(final SimpleDraweeView simpleDraweeView, String imagePath
            , final int imageWidth) {
        // The layout params are read once here and changed in place later, so the view must
        // already have params when this is called.
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // Height is width times the image's height over its width, e.g. imageWidth 1000
                // and an 800×600 image give 750; no resize happens if no image info arrives.
                if (imageInfo != null) {
                    int height = imageInfo.getHeight();
                    int width = imageInfo.getWidth();
                    layoutParams.width = imageWidth;
                    layoutParams.height = (int) ((float) (imageWidth * height) / (float) width);
                    simpleDraweeView.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };

        // The controller is built from the same address passed to ImageLoaderUtils, so the loaded
        // image and the resize listener belong to one request.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(imagePath))
                .build();
        simpleDraweeView.setController(controller);
    }

    /**
     * todo 创建 选择题 视图数据
     */
    private View createChoiceView(ChoiceEntity cEntity, boolean isHor) {
        // The choice view is wrapped in a plain LinearLayout so the margins set below act inside
        // that wrapper.
        ViewGroup baseLayout = new LinearLayout(mContext);
        ListeningChoiceView choiceView = new ListeningChoiceView(mContext);
        baseLayout.addView(choiceView);
        // The id comes from the entity's id and must be a numeric string.
        choiceView.setId(Integer.parseInt(cEntity.id));
        LinearLayout.LayoutParams choiceLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Side and top margins are 8 converted by DisplayUtil.dip2px, with no bottom margin, so
        // stacked choice views are spaced only above.
        int margins = DisplayUtil.dip2px(mContext, 8);
        choiceLp.setMargins(margins, margins, margins, 0);
        choiceView.setLayoutParams(choiceLp);
        // isHor set means the options carry neither picture nor text, and the sort layout is used
        // instead of the normal one.
        if (isHor) {
            choiceView.updateViewSort(cEntity);
        } else {
            choiceView.udpateView(cEntity);
        }
        return baseLayout;
    }

    /**
     * todo 创建填写题视图数据
     */
    private View createBlanksView(BlanksEntity bEntity) {
        //model-填空题数据
        BlanksEntity blanksEntity = new BlanksEntity();
        blanksEntity.iconUrl = "";

        List<BlanksItemEntity> blanksItemEntities = new ArrayList<>();
        BlanksItemEntity blanksItemEntity1 = new BlanksItemEntity();
        blanksItemEntities.add(blanksItemEntity1);

        BlanksItemEntity blanksItemEntity2 = new BlanksItemEntity();
        blanksItemEntities.add(blanksItemEntity2);

        BlanksItemEntity blanksItemEntity3 = new BlanksItemEntity();
        blanksItemEntities.add(blanksItemEntity3);
        blanksEntity.blanksItems = blanksItemEntities;

        FillInTheBlanksView fillView = new FillInTheBlanksView(mContext);
        MarginLayoutParams fillLp = new MarginLayoutParams(
                MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        int margins = DisplayUtil.dip2px(mContext, 16);
        fillLp.setMargins(margins, margins, margins, 0);
        fillView.setLayoutParams(fillLp);
        fillView.udpateView(blanksEntity);
        return fillView;
    }
}
