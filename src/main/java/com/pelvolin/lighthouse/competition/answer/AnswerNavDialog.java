/*
 * Bottom sheet that lists every question in a six-column grid so the user can jump to one. It
 * reads the total, the one-based current index and the type from its arguments, then gets the
 * question list from AnswerActivity.readActivityParams and hands both to AnswerAdapter with a
 * select callback. For "exam"/"imitate" the callback refuses a jump when any earlier question has
 * no selected option. Otherwise it asks the activity to go to that question and dismisses the
 * sheet.
 */
package com.pelvolin.lighthouse.competition.answer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.activity.AnswerActivity;
import com.pelvolin.lighthouse.competition.adapter.AnswerAdapter;
import com.pelvolin.lighthouse.competition.http.entity.EXAMBean;

import java.util.List;

public class AnswerNavDialog extends BottomSheetDialogFragment {
    private int total;
    /**
     * One-based, as passed in by AnswerItemFragment (position + 1).
     */
    private int currentIndex;
    private String type;
    private TextView titleView;
    private RecyclerView recyclerView;
    private AnswerActivity activity;

    public static AnswerNavDialog newInstance(int total, int currentIndex, String type) {
        AnswerNavDialog fragment = new AnswerNavDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("totalNum", total);
        bundle.putInt("currentIndex", currentIndex);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        total = bundle.getInt("totalNum", 0);
        currentIndex = bundle.getInt("currentIndex", 0);
        type = bundle.getString("type", "");
        // The host must be an AnswerActivity; the direct cast requires it.
        activity = ((AnswerActivity) getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_item_select, container, false);
        titleView = (TextView) contentView.findViewById(R.id.title);
        // Current question 3 of 10 shows "3/10".
        titleView.setText(currentIndex + "/" + total);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        //题目列表
        final List<EXAMBean.DataBean.SubjectInfoListBean> subjects = activity.readActivityParams();

        AnswerAdapter answerAdapter = new AnswerAdapter(getActivity(), total, currentIndex, subjects, new OnQuestionSelectListener() {
            @Override
            public boolean onQuestionSelect(int position) {
                //检查所选题目之前的题目是否都已选择答案
                boolean allQuestionComplete = true;
                // The position arrives one-based, so i starts at position - 2, the zero-based
                // index of the question just before the chosen one, and walks back to 0. Choosing
                // question 4 checks indices 2, 1 and 0; choosing question 1 checks nothing and is
                // always allowed.
                for (int i = position - 1 - 1; i >= 0; i--) {
                    EXAMBean.DataBean.SubjectInfoListBean subjectInfoListBean = subjects.get(i);

                    //任意一题没有选择答案，就返回false
                    boolean subjectComplete = false;
                    for (EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean optionInfoListBean : subjectInfoListBean.getOptionInfoList()) {
                        if (optionInfoListBean.isSelect()) {
                            subjectComplete = true;
                            break;
                        }
                    }

                    if (!subjectComplete) {
                        allQuestionComplete = false;
                        break;
                    }
                }

                // Online mode skips this gate and allows any jump.
                if (!allQuestionComplete && ("imitate".equals(type) || "exam".equals(type))) {
                    ToastUtils.show("该题之前有未选择题目，不允许跳到该题");
                    return false;
                } else {
                    titleView.setText(position + "/" + total);
                    // Converted back to the zero-based index the activity uses.
                    activity.gotoSubject(position - 1);
                    dismiss();
                    return true;
                }
            }
        });
        recyclerView.setAdapter(answerAdapter);
        return contentView;
    }

    /**
     * Returns true when the jump was made and false when it was refused.
     */
    public interface OnQuestionSelectListener {
        boolean onQuestionSelect(int position);
    }
}
