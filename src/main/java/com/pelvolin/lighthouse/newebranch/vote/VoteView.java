/*
 * Compound view for one vote item, inflated from a layout that supplies three option texts, a
 * title prefix, a title and a commit button. Clicking an option selects it and clears the other
 * two, so this class never leaves more than one selected. Clicking commit reports the selected
 * index, 0 to 2, to the listener. setSelectPosition sets the selection from outside, and
 * setShowCommit switches between an editable state and a read-only one.
 */
package com.pelvolin.lighthouse.newebranch.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;

public class VoteView extends LinearLayout implements View.OnClickListener {

    /**
     * Each slot's index is the value later passed to onSubmit; initViews fills slots 0 to 2 from
     * the layout in a fixed order.
     */
    private final TextView[] optionViews = new TextView[3];
    private TextView titlePreView;
    private TextView titleView;
    private TextView commitView;

    private OnSubmitListener submitListener;

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation and view lookup run here, so every view field is set before any setter can be
        // called.
        initViews();
    }

    public VoteView(Context context) {
        this(context, null);
    }


    /**
     * Inflating with this view as root attaches the layout's children to this LinearLayout, which
     * is why findViewById finds them on this view.
     */
    private void initViews() {
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.activity_ebranch_orgdetail_vote_item, this);
        optionViews[0] = (TextView) findViewById(R.id.tv_agree);
        optionViews[1] = (TextView) findViewById(R.id.tv_oppose);
        optionViews[2] = (TextView) findViewById(R.id.tv_abstention);
        titlePreView = (TextView) findViewById(R.id.tv_title_pre);
        titleView = (TextView) findViewById(R.id.tv_title);
        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);
        for (TextView optionView : optionViews) {
            optionView.setOnClickListener(this);
        }
    }

    //0,1,2
    public void setSelectPosition(int position) {
        // Any position outside 0 to 2, such as -1, clears all three options.
        for (int i = 0; i < optionViews.length; i++) {
            if (i == position) {
                optionViews[i].setSelected(true);
            }else {
                optionViews[i].setSelected(false);
            }
        }
    }

    /**
     * Hiding commit also disables the options; disabled views get no clicks, so the choice can
     * then change only through setSelectPosition.
     */
    public void setShowCommit(boolean isShowCommit) {
        commitView.setVisibility(isShowCommit ? VISIBLE : GONE);
        for (int i = 0; i < optionViews.length; i++) {
            optionViews[i].setEnabled(isShowCommit);
        }
    }

    /**
     * titleIndex is zero-based: index 0 is shown as 1 after the fixed prefix, and the title gets
     * one of two fixed suffixes in parentheses, chosen by isRealName.
     */
    public void showVoteTitle(String title, boolean isRealName , int titleIndex) {
        titlePreView.setText("表决" + (titleIndex+1));
        titleView.setText(title + "(" + (isRealName ? "记名" : "不记名") + ")");
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        submitListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Submits the index of the first selected option. Nothing is sent when none is selected or
        // no listener is set.
        if (v == commitView) {
            if (submitListener != null) {
                for (int i = 0; i < optionViews.length; i++) {
                    if (optionViews[i].isSelected()) {
                        submitListener.onSubmit(i);
                        return;
                    }
                }
            }
        } else {
            // Any other click comes from an option, since only the commit view and the three
            // options have this listener; the clicked one becomes the only selected option.
            for (TextView optionView : optionViews) {
                if (optionView == v) {
                    optionView.setSelected(true);
                } else {
                    optionView.setSelected(false);
                }
            }
        }
    }

    /**
     * onSubmit receives the option index 0, 1 or 2, the same indexes setSelectPosition takes.
     */
    public interface OnSubmitListener {
        void onSubmit(int type);
    }
}
