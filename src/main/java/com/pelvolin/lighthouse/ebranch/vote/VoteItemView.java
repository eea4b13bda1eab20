/*
 * Shows one vote item: a numbered title, three option buttons and a commit button, inflated from a
 * layout into this LinearLayout. Tapping an option selects only that option, and commit reports
 * the selected index to the listener. setShowCommit switches between an editable state and a
 * read-only state by enabling the options and showing the button.
 */
package com.pelvolin.lighthouse.ebranch.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;

public class VoteItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Array order fixes the vote codes: 0 is tv_agree, 1 is tv_oppose and 2 is tv_abstention.
     */
    private TextView[] optionViews = new TextView[3];
    private TextView titlePrefix;
    private TextView titleView;
    private TextView commitButton;

    private OnSubmitListener submitListener;

    public VoteItemView(Context context) {
        this(context, null);
    }

    public VoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every view field is set in initViews, so the setters and onClick rely on it running in
        // each constructor.
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_ebranch_orgdetail_vote_item, this);
        optionViews[0] = (TextView) findViewById(R.id.tv_agree);
        optionViews[1] = (TextView) findViewById(R.id.tv_oppose);
        optionViews[2] = (TextView) findViewById(R.id.tv_abstention);
        titlePrefix = (TextView) findViewById(R.id.tv_title_pre);
        titleView = (TextView) findViewById(R.id.tv_title);
        commitButton = (TextView) findViewById(R.id.tv_commit);

        commitButton.setOnClickListener(this);
        for (TextView textView : optionViews) {
            textView.setOnClickListener(this);
        }
    }

    /**
     * 设置选项
     *
     * @param index 0--agree;1--oppose;2--abstention
     */
    public void setSelectPosition(int index) {
        // An index outside 0 to 2, such as -1, clears every option.
        for (int i = 0; i < optionViews.length; i++) {
            if (i == index) {
                optionViews[i].setSelected(true);
            } else {
                optionViews[i].setSelected(false);
            }
        }
    }

    public void setShowCommit(boolean showCommit) {
        commitButton.setVisibility(showCommit ? VISIBLE : GONE);
        for (int i = 0; i < optionViews.length; i++) {
            // Disabled options ignore taps, so a read-only item keeps whatever setSelectPosition
            // set.
            optionViews[i].setEnabled(showCommit);
        }
    }

    public void setVoteInfo(String title, boolean isDocument, int index) {
        // The shown number is one-based: index 0 gives "表决1".
        titlePrefix.setText("表决" + (index + 1));
        // With title "A" and isDocument true, the text reads "A(记名)".
        titleView.setText(title + "(" + (isDocument ? "记名" : "不记名") + ")");
    }

    public void setOnSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onClick(View v) {
        // Submits the first selected option. Nothing is sent when none is selected or no listener
        // is set.
        if (v == commitButton) {
            if (submitListener != null) {
                for (int i = 0; i < optionViews.length; i++) {
                    if (optionViews[i].isSelected()) {
                        submitListener.onSubmit(i);
                        return;
                    }
                }
            }
        } else {
            // Only the options and the commit button use this listener, so any other view here is
            // an option, and marking only it as selected keeps at most one selection.
            for (TextView textView : optionViews) {
                if (textView == v) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
            }
        }
    }

    /**
     * 提交的回调 0--agree;1--oppose;2--abstention
     */
    public interface OnSubmitListener {
        void onSubmit(int voteResult);
    }
}
