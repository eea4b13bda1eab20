/*
 * Shows one exam question inside the answer screen and keeps its option rows, prev/next buttons
 * and review panel in step with the hosting AnswerActivity. onCreate reads the position, total and
 * type from the arguments and fetches the question from the activity. onCreateView binds the views
 * and calls renderQuestion, which rebuilds the option rows and calls itself again after every tap.
 * onResume then refreshes the navigation buttons and the review panel. Selection state lives in
 * the question's option objects (their select flags), which hasSelectedOption, isAnswerCorrect and
 * the navigation logic all read, so the host must be an AnswerActivity because onCreate casts
 * getActivity() to it directly.
 */
package com.pelvolin.lighthouse.competition.answer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.activity.AnswerActivity;
import com.pelvolin.lighthouse.competition.http.entity.EXAMBean;

import java.util.List;

public class AnswerItemFragment extends Fragment {
    private View rootView;
    private View exitReviewView;
    private View reviewAnswerView;
    private TextView reviewRightAnswerView;
    private View reviewIsErrorView;
    private View multiView;//多项view
    private View singleView;//单项view

    private TextView titleView;
    private View completeIcon;
    private View completeText;
    /**
     * Taken from the activity in onCreate; when null, both option containers are hidden and
     * onResume skips the button and review setup.
     */
    private EXAMBean.DataBean.SubjectInfoListBean subject;//该fragment对应题目
    /**
     * Zero-based index; shown to the user as position + 1, and -1 if the argument is missing.
     */
    private int position;//该fragment对应题目位置
    private int total;//总共几个题目
    /**
     * Compared against "online", "exam" and "imitate"; any other value gets no option colouring
     * and no tap handling in renderQuestion.
     */
    private String type;//答题类型

    /**
     * Values go into the argument bundle rather than fields, so onCreate reads them back from
     * there; position is zero-based and total is the question count.
     */
    public static AnswerItemFragment newInstance(int position, int total, String type) {
        AnswerItemFragment fragment = new AnswerItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        bundle.putInt("total", total);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Button nextButton;
    private Button prevButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults apply only when a key is absent: position -1, total 1, type empty.
        position = getArguments().getInt("pos", -1);
        total = getArguments().getInt("total", 1);
        type = getArguments().getString("type", "");
        // Needs the fragment attached to an AnswerActivity, and must run before onCreateView
        // because every render method reads subject.
        subject = ((AnswerActivity) getActivity()).getSubject(position);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_item, container, false);
        exitReviewView = rootView.findViewById(R.id.exitReview);
        reviewAnswerView = rootView.findViewById(R.id.reviewAnswer);
        reviewIsErrorView = rootView.findViewById(R.id.reviewIsError);
        reviewRightAnswerView = (TextView) rootView.findViewById(R.id.reviewRightAnswer);
        singleView = rootView.findViewById(R.id.single);
        multiView = rootView.findViewById(R.id.multi);
        completeIcon = rootView.findViewById(R.id.ivComplete);
        completeText = rootView.findViewById(R.id.tvComplete);

        rootView.findViewById(R.id.ivTitle).setOnClickListener(clickListener);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        // For position 0 of 10 this shows "1/10"; tapping it opens the navigation sheet.
        titleView.setText((position + 1) + "/" + total);
        titleView.setOnClickListener(clickListener);
        completeIcon.setOnClickListener(clickListener);
        completeText.setOnClickListener(clickListener);
        nextButton = (Button) rootView.findViewById(R.id.next);
        nextButton.setOnClickListener(clickListener);
        prevButton = (Button) rootView.findViewById(R.id.prev);
        prevButton.setOnClickListener(clickListener);

        // Returning true for click and long-click without calling super reports those
        // accessibility actions as handled without clicking the button; every other action falls
        // through to the default handling.
        prevButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                switch (action) {
                    case AccessibilityNodeInfo.ACTION_LONG_CLICK:
                    case AccessibilityNodeInfo.ACTION_CLICK:
                        return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        nextButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                switch (action) {
                    case AccessibilityNodeInfo.ACTION_LONG_CLICK:
                    case AccessibilityNodeInfo.ACTION_CLICK:
                        return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });

        // Subject type "0" renders in the single-choice container and "1" in the multi-choice one;
        // any other type leaves both containers as the layout defines them.
        if (subject != null) {
            //单项
            if ("0".equals(subject.getSubjectType())) {
                singleView.setVisibility(View.VISIBLE);
                multiView.setVisibility(View.GONE);
                renderQuestion(singleView, inflater, false);
            }
            //多项
            else if ("1".equals(subject.getSubjectType())) {
                singleView.setVisibility(View.GONE);
                multiView.setVisibility(View.VISIBLE);
                renderQuestion(multiView, inflater, true);
            }
        } else {
            singleView.setVisibility(View.GONE);
            multiView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here, rather than only when the view is built, picks up review state and
        // selections that changed after onCreateView.
        if (subject != null) {
            //配置"下一题"和"上一题"按钮
            updateNavButtons();
            //配置查看结果
            showReview();
        }
    }

    /**
     * For "online" the review and finish controls are hidden; for "exam"/"imitate" the activity's
     * review flag swaps between the review panel and the finish controls. For every type the error
     * marker and the correct-answer text are then set.
     */
    private void showReview() {
        exitReviewView.setOnClickListener(clickListener);
        if ("online".equals(type)) {
            reviewAnswerView.setVisibility(View.GONE);
            exitReviewView.setVisibility(View.GONE);
            completeIcon.setVisibility(View.GONE);
            completeText.setVisibility(View.GONE);
        } else {
            if ("exam".equals(type) || "imitate".equals(type)) {
                boolean answerView = ((AnswerActivity) getActivity()).isReview();
                if (answerView) {
                    reviewAnswerView.setVisibility(View.VISIBLE);
                    exitReviewView.setVisibility(View.VISIBLE);
                    completeIcon.setVisibility(View.GONE);
                    completeText.setVisibility(View.GONE);
                } else {
                    reviewAnswerView.setVisibility(View.GONE);
                    exitReviewView.setVisibility(View.GONE);
                    completeIcon.setVisibility(View.VISIBLE);
                    completeText.setVisibility(View.VISIBLE);
                }
            }
        }
        // The error marker shows whenever the selection differs from the answer key in any option.
        reviewIsErrorView.setVisibility(isAnswerCorrect() ? View.GONE : View.VISIBLE);
        reviewRightAnswerView.setText(getCorrectAnswerText());
    }


    /**
     * 正确答案
     */
    private String getCorrectAnswerText() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("参考答案：");
        List<EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean> optionInfoList = subject.getOptionInfoList();
        for (EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean optionInfoListBean : optionInfoList) {
            //正确答案
            if ("1".equals(optionInfoListBean.getIsRight())) {
                stringBuilder.append(optionInfoListBean.getOptionType()).append(",");
            }
        }
        int lastIndex = stringBuilder.lastIndexOf(",");
        String result = stringBuilder.substring(0, lastIndex == -1 ? stringBuilder.length() : lastIndex);
        return result;
    }

    /**
     * 答案正确的情况
     */
    private boolean isAnswerCorrect() {
        List<EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean> options = subject.getOptionInfoList();
        for (EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean option : options) {
            if ((option.isSelect() && "0".equals(option.getIsRight()))
                    || (!option.isSelect() && "1".equals(option.getIsRight()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A disabled button is shown as not clickable with activated set to true; an enabled one is
     * the reverse. Prev is disabled only on the first question. On the last question Next is
     * disabled in review and otherwise needs a selection for every type, and it is relabelled "交卷"
     * for exam/imitate. On other questions it reads "下一题" and needs a selection only for
     * exam/imitate.
     */
    private void updateNavButtons() {
        if (prevButton != null && nextButton != null) {
            // Same as position == 0, the first question.
            if (position + 1 == 1) {
                prevButton.setClickable(false);
                prevButton.setActivated(true);
            } else {
                prevButton.setClickable(true);
                prevButton.setActivated(false);
            }
            if (position + 1 == total) {
                //可查看结果
                boolean answerView = ((AnswerActivity) getActivity()).isReview();
                if (answerView) {
                    nextButton.setClickable(false);
                    nextButton.setActivated(true);
                } else {
                    if (hasSelectedOption()) {
                        nextButton.setClickable(true);
                        nextButton.setActivated(false);
                    } else {
                        nextButton.setClickable(false);
                        nextButton.setActivated(true);
                    }
                }
                if ("imitate".equals(type) || "exam".equals(type)) {
                    nextButton.setText("交卷");
                }
            } else {
                nextButton.setText("下一题");
                if ("imitate".equals(type) || "exam".equals(type)) {
                    if (hasSelectedOption()) {
                        nextButton.setClickable(true);
                        nextButton.setActivated(false);
                    } else {
                        nextButton.setClickable(false);
                        nextButton.setActivated(true);
                    }
                } else {
                    nextButton.setClickable(true);
                    nextButton.setActivated(false);
                }
            }
        }
    }

    /**
     * 渲染选项列表
     */
    private void renderQuestion(final View view, final LayoutInflater inflater, final boolean isMulti) {
        // Repeats the Next-button rules without the review check, because this runs again after
        // every option tap: choosing an option enables Next at once, and clearing the only
        // selection disables it again.
        if (position + 1 == total) {
            //已经选择
            if (hasSelectedOption()) {
                nextButton.setClickable(true);
                nextButton.setActivated(false);
            } else {
                nextButton.setClickable(false);
                nextButton.setActivated(true);
            }
            if ("imitate".equals(type) || "exam".equals(type)) {
                nextButton.setText("交卷");
            }
        } else {
            nextButton.setText("下一题");
            if ("imitate".equals(type) || "exam".equals(type)) {
                if (hasSelectedOption()) {
                    nextButton.setClickable(true);
                    nextButton.setActivated(false);
                } else {
                    nextButton.setClickable(false);
                    nextButton.setActivated(true);
                }
            } else {
                nextButton.setClickable(true);
                nextButton.setActivated(false);
            }
        }
        TextView tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        LinearLayout llLayout = (LinearLayout) view.findViewById(R.id.ll_layout);

        String numStr = (position + 1) + ".";
        tvNum.setText(numStr);
        // The six spaces after the number leave room for the type icon. The span covers
        // numStr.length()+2 to numStr.length()+4. For "3." that is characters 4 to 6, so two of
        // the spaces are drawn as the icon.
        SpannableString spanText = new SpannableString(numStr + "      " + subject.getSubjectTitle());
        spanText.setSpan(new CenteredImageSpan(getActivity(), isMulti ? R.drawable.choice_multi : R.drawable.choice_single)
                , numStr.length() + "  ".length(), numStr.length() + "  ".length() * 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvQuestion.setText(spanText);

        // Clears the old rows so that re-rendering after a tap does not append a second set.
        llLayout.removeAllViews();

        for (int j = 0; j < subject.getOptionInfoList().size(); j++) {
            // Inflated with no parent, so layout_* attributes on the item's root are not applied,
            // and addView below gives the row default layout params.
            View inflate = inflater.inflate(R.layout.view_dyjy_test_paper_item, null, false);
            TextView tvOptionSign = (TextView) inflate.findViewById(R.id.tv_option_sign);
            TextView tvOption = (TextView) inflate.findViewById(R.id.tv_option);

            final EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean option = subject.getOptionInfoList().get(j);
            tvOptionSign.setText(option.getOptionType());
            tvOption.setText(option.getOptionTitle());

            // In online mode the correct options are always highlighted in blue and the rest in
            // grey, whatever the user selected.
            if ("online".equals(type)) {
                //正确答案
                if ("1".equals(option.getIsRight())) {
                    tvOptionSign.setTextColor(Color.parseColor("#ffffff"));
                    tvOptionSign.setBackgroundResource(R.drawable.dyjy_test_paper_blue_option_shape);
                    tvOption.setTextColor(Color.parseColor("#65cdf3"));

                }
                //错误答案
                else {
                    tvOptionSign.setTextColor(Color.parseColor("#000000"));
                    tvOptionSign.setBackgroundResource(R.drawable.dyjy_test_paper_gray_option_shape);
                    tvOption.setTextColor(Color.parseColor("#000000"));

                }
            }
            // For exam/imitate, review mode paints selected options red while answering mode
            // paints them blue; unselected options are grey in both.
            if ("imitate".equals(type) || "exam".equals(type)) {
                boolean answerView = ((AnswerActivity) getActivity()).isReview();
                //查看结果
                if (answerView) {
                    //已选择答案
                    if (option.isSelect()) {
                        tvOptionSign.setTextColor(Color.parseColor("#ffffff"));
                        tvOptionSign.setBackgroundResource(R.drawable.dyjy_test_paper_red_option_shape);
                        tvOption.setTextColor(Color.parseColor("#ff0000"));
                    }
                    //未选择答案
                    else {
                        tvOptionSign.setTextColor(Color.parseColor("#000000"));
                        tvOptionSign.setBackgroundResource(R.drawable.dyjy_test_paper_gray_option_shape);
                        tvOption.setTextColor(Color.parseColor("#000000"));
                    }
                }
                //答题
                else {
                    //已选择答案
                    if (option.isSelect()) {
                        tvOptionSign.setTextColor(Color.parseColor("#ffffff"));
                        tvOptionSign.setBackgroundResource(R.drawable.dyjy_test_paper_blue_option_shape);
                        tvOption.setTextColor(Color.parseColor("#65cdf3"));
                    } else {
                        tvOptionSign.setTextColor(Color.parseColor("#000000"));
                        tvOptionSign.setBackgroundResource(R.drawable.dyjy_test_paper_gray_option_shape);
                        tvOption.setTextColor(Color.parseColor("#000000"));
                    }
                }

                // Taps are wired only while answering exam/imitate questions; online questions and
                // review mode never get a row listener.
                if (!((AnswerActivity) getActivity()).isReview()) {
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //单选：先全部置为false
                            if (!isMulti) {
                                // In single choice every flag is cleared first, so the toggle
                                // below always ends selected. Tapping the already-chosen option
                                // therefore keeps it chosen. In multi choice the tap just flips
                                // that one option.
                                for (int i = 0; i < subject.getOptionInfoList().size(); i++) {
                                    EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean optionInfoListBean = subject.getOptionInfoList().get(i);
                                    optionInfoListBean.setSelect(false);
                                }
                            }
                            option.setSelect(!option.isSelect());
                            // Re-renders the whole question so that row colours and the Next
                            // button reflect the new selection.
                            renderQuestion(view, inflater, isMulti);
                        }
                    });
                }
            }
            llLayout.addView(inflate);
        }
    }

    /**
     * Returns true once any option is selected; a null option list shows a toast and counts as
     * nothing selected.
     */
    private boolean hasSelectedOption() {
        if (subject.getOptionInfoList() != null) {
            for (int j = 0; j < subject.getOptionInfoList().size(); j++) {
                EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean optionInfoListBean = subject.getOptionInfoList().get(j);
                if (optionInfoListBean.isSelect()) {
                    return true;
                }
            }
            return false;
        } else {
            Toast.makeText(getContext(), "选项为空", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * One listener serves every clickable view in the layout and dispatches by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The finish controls submit locally via submitExam for "imitate" and via
                // submitToServer for "exam"; other types do nothing.
                case R.id.ivComplete:
                case R.id.tvComplete:
                    if ("imitate".equals(type)) {
                        if (getActivity() instanceof AnswerActivity) {
                            ((AnswerActivity) getActivity()).submitExam();
                        }
                    } else {
                        if ("exam".equals(type)) {
                            if (getActivity() instanceof AnswerActivity) {
                                ((AnswerActivity) getActivity()).submitToServer();
                            }
                        }
                    }
                    break;
                case R.id.ivTitle:
                case R.id.tvTitle:
                    // The sheet receives a one-based current index.
                    AnswerNavDialog.newInstance(total, position + 1, type).show(getChildFragmentManager(), "tag");
                    break;
                case R.id.next:
                    // Exam and imitate questions cannot be left forward without an answer; online
                    // questions can.
                    if (!hasSelectedOption() && ("imitate".equals(type) || "exam".equals(type))) {
                        ToastUtils.show("请选择答案!");
                        break;
                    }
                    // On the last question Next submits instead of moving on; for online or other
                    // types it does nothing here and never calls onNext.
                    if (position + 1 == total) {
                        if (getActivity() instanceof AnswerActivity) {
                            AnswerActivity answerActivity = (AnswerActivity) getActivity();
                            if ("imitate".equals(type)) {
                                answerActivity.submitExam();
                            } else {
                                if ("exam".equals(type)) {
                                    answerActivity.submitToServer();
                                }
                            }
                        }
                        break;
                    } else {
                        if (getActivity() instanceof OnPrevNextListener) {
                            ((OnPrevNextListener) getActivity()).onNext(position);
                        }
                    }
                    break;
                // There is no first-question check here; prev is held back only by being made
                // non-clickable in updateNavButtons.
                case R.id.prev:
                    if (getActivity() instanceof OnPrevNextListener) {
                        ((OnPrevNextListener) getActivity()).onPrev(position);
                    }
                    break;
                case R.id.exitReview:
                    if ((getActivity() instanceof AnswerActivity)) {
                        ((AnswerActivity) getActivity()).handleExit();
                    }
                    break;
            }
        }
    };

    /**
     * The host activity implements this to change question; the int passed is the calling
     * fragment's zero-based position.
     */
    public interface OnPrevNextListener {
        void onPrev(int position);//上一题

        void onNext(int position);//下一题
    }

    /**
     * Draws the drawable with its top at the text's ascent plus the font leading, instead of
     * resting it on the baseline. With baseline y = 40, ascent = -30 and leading = 0, the image
     * top lands at 10.
     */
    public class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            canvas.save();
            int transY = y + fm.ascent;
            canvas.translate(x, transY + fm.leading);//渲染图片位置并做偏移
            b.draw(canvas);
            canvas.restore();
        }
    }
}
