/*
 * Shows an exam list screen by placing one ExamListFragment, created with argument "0", into the
 * layout's fragment container under a fixed title.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.gbxx.amodule.course.ExamListFragment;

/**
 * 我的考试列表
 */
public class GBXXMyExamListActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channelnewslist);
        setToolbarTitle("我的考试");

        //添加 fragment
        ExamListFragment fragment = ExamListFragment.newInstance("0");
        // replace fills the container with this fragment; committed during onCreate so the list
        // appears on first draw.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
    }

}
