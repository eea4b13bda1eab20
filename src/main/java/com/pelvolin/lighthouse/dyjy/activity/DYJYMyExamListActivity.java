/*
 * Shows ExamListFragment, created with the argument "0", in a toolbar screen titled 我的考试; the
 * module's main screen uses the same fragment with "1".
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.fragment.ExamListFragment;

public class DYJYMyExamListActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channelnewslist);
        setToolbarTitle("我的考试");
        ExamListFragment fragment = ExamListFragment.newInstance("0");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
    }
}
